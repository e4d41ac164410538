package com.rallevel.beesmanager.modules.work.ui;

import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;

/**
 * A tap on the location tip centres the map on that location and closes the tip.
 */
class LocationTipWindowListener implements InfoWindow.OnInfoWindowClickListener {

    final WorkPersonAttendMapTab tab;

    final LatLng latLng;

    LocationTipWindowListener(WorkPersonAttendMapTab tab, LatLng latLng) {
        this.tab = tab;
        this.latLng = latLng;
    }

    @Override
    public void onInfoWindowClick() {
        tab.baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
        tab.baiduMap.hideInfoWindow();
    }
}
