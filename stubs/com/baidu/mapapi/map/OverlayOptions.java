// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.OverlayOptions (what BaiduMap.addOverlay
// takes), written from this app's callers.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
