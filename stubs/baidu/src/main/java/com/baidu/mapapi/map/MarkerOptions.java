// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MarkerOptions: position of a marker to add
// (no marker is drawn here, so its icon is not kept).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions {
    LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }
}
