package com.rallevel.common.modules.metadata.ui;

import com.rallevel.common.entity.City;

import java.util.List;

/**
 * 城市列表加载完成; 加载失败且没有缓存时 cities 为 null
 */
public interface CityListListener extends MetadataListener {

    void onCityListLoaded(List<City> cities);
}
