// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapStatusUpdateFactory, written from this
// app's callers.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdateFactory {

    private MapStatusUpdateFactory() {
    }

    public static MapStatusUpdate newLatLng(LatLng latLng) {
        return new MapStatusUpdate(latLng, false, 0f);
    }

    public static MapStatusUpdate zoomTo(float zoom) {
        return new MapStatusUpdate(null, true, zoom);
    }
}
