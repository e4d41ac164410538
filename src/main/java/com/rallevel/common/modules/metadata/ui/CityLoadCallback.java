/*
 * Handles the reply to the city request that MetadataManager starts: a usable list is cached and
 * then forwarded through notifyCities, and anything else falls back to the cached list.
 */
package com.rallevel.common.modules.metadata.ui;

import com.iss.ua.common.entity.ResultEntityV2;
import com.rallevel.common.cache.CityCache;
import com.rallevel.common.callback.DataCallback;
import com.rallevel.common.entity.City;

/**
 * 城市列表请求的结果: 成功时存入缓存, 失败时用已有缓存
 */
class CityLoadCallback implements DataCallback<City> {

    final MetadataManager manager;

    final MetadataListener listener;

    CityLoadCallback(MetadataManager manager, MetadataListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResult(ResultEntityV2<City> result) {
        // Success needs a result, rcode 200 and a non-null list; an empty list still counts and is
        // saved.
        if (result != null && result.rcode == 200 && result.dataList != null) {
            CityCache.saveAllCityList(manager.context, result.dataList);
            manager.notifyCities(listener, result.dataList);
        } else {
            // A null result, another rcode or a missing list gives the listener whatever the cache
            // holds, not an error.
            manager.notifyCities(listener, CityCache.getAllCityList(manager.context));
        }
    }
}
