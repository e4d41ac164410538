/*
 * Loads the city list for a listener. Unless forced, it serves a non-empty cache at once;
 * otherwise it runs CityListTask, whose CityLoadCallback caches the reply and calls back
 * notifyCities. init must run before loadCities, because both the cache read and the task use the
 * stored context.
 */
package com.rallevel.common.modules.metadata.ui;

import android.content.Context;

import com.rallevel.common.cache.CityCache;
import com.rallevel.common.entity.City;
import com.rallevel.common.modules.metadata.task.CityListTask;

import java.util.List;

/**
 * 元数据(城市和区域)的加载, 结果保存到 CityCache
 */
public class MetadataManager {

    private static MetadataManager instance;

    /** 应用的 Context, 由 init 设置 */
    Context context;

    public static synchronized MetadataManager getInstance() {
        if (instance == null) {
            instance = new MetadataManager();
        }
        return instance;
    }

    /** 应用启动时调用一次 */
    public void init(Context context) {
        // Keeps the application context, so the long-lived singleton holds no activity.
        this.context = context.getApplicationContext();
    }

    /**
     * 加载城市列表; 不强制时先用缓存. 结果交给 CityListListener 类型的监听者.
     */
    public void loadCities(boolean force, MetadataListener listener) {
        if (!force) {
            List<City> cached = CityCache.getAllCityList(context);
            // An empty cache counts as a miss, so the request still runs.
            if (cached != null && cached.size() > 0) {
                notifyCities(listener, cached);
                return;
            }
        }
        new CityListTask(context, new CityLoadCallback(this, listener), 1).start(new City());
    }

    /**
     * Listeners that are not CityListListener receive nothing; cities is passed on as given, even
     * when null.
     */
    void notifyCities(MetadataListener listener, List<City> cities) {
        if (listener instanceof CityListListener) {
            ((CityListListener) listener).onCityListLoaded(cities);
        }
    }
}
