// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapStatusUpdate, written from this app's
// callers: a new map centre or a new zoom level, applied by BaiduMap.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {

    final LatLng target;
    final boolean hasZoom;
    final float zoom;

    MapStatusUpdate(LatLng target, boolean hasZoom, float zoom) {
        this.target = target;
        this.hasZoom = hasZoom;
        this.zoom = zoom;
    }
}
