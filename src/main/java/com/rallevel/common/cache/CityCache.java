/*
 * Keeps the full city list in a static field and mirrors it as JSON in private shared preferences,
 * so a new process can reload it lazily on its first read.
 */
package com.rallevel.common.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.rallevel.common.entity.City;

import java.util.List;

/**
 * 城市列表: 内存中一份, SharedPreferences 中存 JSON
 */
public class CityCache {

    private static final String PREFS_NAME = "city_cache";

    private static final String KEY_ALL_CITY = "all_city_list";

    private static List<City> allCityList;

    public static void saveAllCityList(Context context, List<City> cities) {
        allCityList = cities;
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // apply writes in the background, but the in-memory copy is already set, so reads in this
        // process see the new list at once.
        prefs.edit().putString(KEY_ALL_CITY, JSON.toJSONString(cities)).apply();
    }

    /** 没有保存过时返回 null */
    public static List<City> getAllCityList(Context context) {
        if (allCityList == null) {
            String json = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                    .getString(KEY_ALL_CITY, null);
            if (json != null) {
                allCityList = JSON.parseArray(json, City.class);
            }
        }
        return allCityList;
    }
}
