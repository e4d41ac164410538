// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapStatusUpdate: a change of centre or zoom
// (a null part is left as it is).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
    final LatLng target;
    final Float zoom;

    MapStatusUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
