/*
 * Lets the user pick a city and then one of its regions from two single-choice lists; picking a
 * region reports the current city and that region to the listener and closes the dialog. Clicking
 * a city refills the regions and regionNames lists, which back the region list's adapter, so a
 * position in that list indexes straight into regions. On open, the given city and region are
 * matched by id and shown checked. The preselected region is used only for that first check.
 */
package com.rallevel.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.rallevel.beesmanager.R;
import com.rallevel.common.entity.City;
import com.rallevel.common.entity.Region;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市和区域: 左边城市列表, 右边所选城市的区域列表; 点击区域即完成选择
 */
public class CityRegionDialog extends Dialog implements AdapterView.OnItemClickListener {

    private final List<City> cities;

    private City selectedCity;

    private final Region selectedRegion;

    private final OnCityRegionSelectedListener listener;

    private ListView cityList;

    private ListView regionList;

    /** 当前城市的区域 */
    private final List<Region> regions = new ArrayList<Region>();

    private final List<String> regionNames = new ArrayList<String>();

    private ArrayAdapter<String> regionAdapter;

    public CityRegionDialog(Context context, List<City> cities, City selectedCity, Region selectedRegion,
            OnCityRegionSelectedListener listener) {
        super(context);
        // A null city list is taken as empty, so onCreate shows no cities.
        this.cities = cities != null ? cities : new ArrayList<City>();
        this.selectedCity = selectedCity;
        this.selectedRegion = selectedRegion;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.city_region_dialog_title);
        setContentView(R.layout.common_city_region_dialog);
        cityList = (ListView) findViewById(R.id.lv_city_region_dialog_city);
        regionList = (ListView) findViewById(R.id.lv_city_region_dialog_region);

        List<String> cityNames = new ArrayList<String>();
        int cityIndex = -1;
        for (int i = 0; i < cities.size(); i++) {
            City city = cities.get(i);
            cityNames.add(city.name);
            // Matches by id, not by object; a city without an id never matches, and if several
            // cities share the id, the last one is checked.
            if (selectedCity != null && city.id != null && city.id.equals(selectedCity.id)) {
                cityIndex = i;
            }
        }
        cityList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        cityList.setAdapter(new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_list_item_single_choice, cityNames));
        cityList.setOnItemClickListener(this);

        // The adapter is handed regionNames itself, so showRegions can change that list in place
        // and then just call notifyDataSetChanged.
        regionAdapter = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_list_item_single_choice, regionNames);
        regionList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        regionList.setAdapter(regionAdapter);
        regionList.setOnItemClickListener(this);

        // 打开时显示已选的城市和区域
        if (cityIndex >= 0) {
            // With no matching city, the region list stays empty until the user clicks a city.
            cityList.setItemChecked(cityIndex, true);
            showRegions(cities.get(cityIndex));
            for (int i = 0; i < regions.size(); i++) {
                if (selectedRegion != null && regions.get(i).id != null
                        && regions.get(i).id.equals(selectedRegion.id)) {
                    regionList.setItemChecked(i, true);
                }
            }
        }
    }

    /** 列出城市的区域 */
    private void showRegions(City city) {
        // Keeps selectedCity in step with the regions shown, so a region click reports the city
        // that region came from.
        selectedCity = city;
        regions.clear();
        regionNames.clear();
        if (city.regions != null) {
            regions.addAll(city.regions);
        }
        for (Region region : regions) {
            regionNames.add(region.name);
        }
        // Clears the old check, whose position would otherwise mark an unrelated region of the new
        // city.
        regionList.clearChoices();
        regionAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both lists share this listener, and the parent tells them apart.
        if (parent == cityList) {
            showRegions(cities.get(position));
        } else {
            listener.onSelected(selectedCity, regions.get(position));
            dismiss();
        }
    }
}
