package com.rallevel.beesmanager.modules.work.ui;

import com.baidu.mapapi.map.InfoWindow;

/**
 * A tap on the shown info window closes it.
 */
class MapInfoWindowListener implements InfoWindow.OnInfoWindowClickListener {

    final WorkPersonAttendMapTab tab;

    MapInfoWindowListener(WorkPersonAttendMapTab tab) {
        this.tab = tab;
    }

    @Override
    public void onInfoWindowClick() {
        tab.baiduMap.hideInfoWindow();
    }
}
