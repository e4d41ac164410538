/*
 * Receives the loaded city list and, when it is non-empty, posts a CityListUpdater to
 * WorkJobPublish's UI thread to store it.
 */
package com.rallevel.beesmanager.modules.work.ui;

import com.rallevel.common.entity.City;
import com.rallevel.common.modules.metadata.ui.CityListListener;

import java.util.List;

/**
 * 城市列表获取回调
 */
class CityListCallback implements CityListListener {

    final WorkJobPublish publish;

    CityListCallback(WorkJobPublish publish) {
        this.publish = publish;
    }

    @Override
    public void onCityListLoaded(List<City> cities) {
        // A null or empty list posts no update.
        if (cities != null && cities.size() > 0) {
            publish.runOnUiThread(new CityListUpdater(this, cities));
        }
    }
}
