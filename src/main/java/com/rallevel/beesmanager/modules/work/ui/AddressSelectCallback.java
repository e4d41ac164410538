/*
 * Writes a chosen city and region into the FullAddress at a fixed row of WorkJobPublish's address
 * adapter, then redraws the list.
 */
package com.rallevel.beesmanager.modules.work.ui;

import com.rallevel.common.entity.City;
import com.rallevel.common.entity.FullAddress;
import com.rallevel.common.entity.Region;
import com.rallevel.common.ui.OnCityRegionSelectedListener;

class AddressSelectCallback implements OnCityRegionSelectedListener {

    final WorkJobPublish publish;
    final int position;

    AddressSelectCallback(WorkJobPublish publish, int position) {
        this.publish = publish;
        this.position = position;
    }

    @Override
    public void onSelected(City city, Region region) {
        // The row is looked up when the callback fires, so position must still be a valid index
        // into the adapter's list at that moment.
        FullAddress fa = publish.workAddrAdapter.getItems().get(this.position);
        fa.cityName = city.name;
        fa.cityId = city.id;
        fa.regionName = region.name;
        fa.regionId = region.id;

        // The fields are edited in place, so the list only redraws after this call.
        publish.workAddrAdapter.notifyDataSetChanged();
    }
}
