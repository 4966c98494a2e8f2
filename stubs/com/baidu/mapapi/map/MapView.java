// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapView, written from this app's callers: a
// plain View (usable from XML layouts) that draws no map; its BaiduMap keeps markers and the map
// centre and zoom in fields. The lifecycle calls the callers forward have nothing to do.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {

    private final BaiduMap map = new BaiduMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
