/*
 * Receives the city and region the user picked in a CityRegionDialog.
 */
package com.rallevel.common.ui;

import com.rallevel.common.entity.City;
import com.rallevel.common.entity.Region;

/**
 * 城市区域对话框选中一个区域
 */
public interface OnCityRegionSelectedListener {

    void onSelected(City city, Region region);
}
