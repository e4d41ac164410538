/*
 * Runs on the UI thread after a city list arrives: it hides the loading indicator, caches the list
 * through CityCache, then hands it to WorkJobPublish.cities.
 */
package com.rallevel.beesmanager.modules.work.ui;

import com.iss.ua.common.util.log.LogUtil;
import com.rallevel.common.cache.CityCache;

import java.util.List;

class CityListUpdater implements  Runnable{

    final CityListCallback callback;
    final List cities;

    CityListUpdater(CityListCallback callback, List cities) {
        this.callback = callback;
        this.cities = cities;
    }

    @Override
    public void run() {
        LogUtil.debug("saveAllCityList");
        callback.publish.hideLoading();
        CityCache.saveAllCityList(callback.publish, cities);
        callback.publish.cities = cities;
    }
}
