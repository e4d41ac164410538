// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapView: a plain map-coloured view holding
// its BaiduMap; no tiles are drawn.
package com.baidu.mapapi.map;

import android.content.Context;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap();

    public MapView(Context context, BaiduMapOptions options) {
        super(context);
        setBackgroundColor(0xFFF5F3F0);
    }

    public BaiduMap getMap() {
        return map;
    }

    /** Drops the markers and info window of the map. */
    public void onDestroy() {
        map.clear();
    }
}
