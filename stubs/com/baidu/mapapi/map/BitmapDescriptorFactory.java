// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.BitmapDescriptorFactory, written from this
// app's callers.
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
