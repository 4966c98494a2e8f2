// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.BitmapDescriptor (a marker image), written
// from this app's callers: the drawable it was made from.
package com.baidu.mapapi.map;

public class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
