package com.rallevel.beesmanager.modules.work.ui;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;

/**
 * Shows the tip at the device's location when a fix arrives.
 */
class MapLocationListener implements BDLocationListener {

    final WorkPersonAttendMapTab tab;

    MapLocationListener(WorkPersonAttendMapTab tab) {
        this.tab = tab;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // No fix, or the map is already destroyed.
        if (location == null || tab.mapView == null) {
            return;
        }
        tab.showLocationTip(new LatLng(location.getLatitude(), location.getLongitude()));
    }
}
