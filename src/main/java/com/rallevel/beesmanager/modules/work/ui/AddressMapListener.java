/*
 * Opens the map picker for one work-address row of WorkJobPublish once that row has a city, and
 * shows a warning toast otherwise.
 */
package com.rallevel.beesmanager.modules.work.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.rallevel.beesmanager.R;
import com.rallevel.common.entity.FullAddress;
import com.rallevel.common.modules.metadata.ui.PositionMapActivity;

class AddressMapListener implements OnViewClickListener {

    final WorkJobPublish publish;

    AddressMapListener(WorkJobPublish publish) {
        this.publish = publish;
    }

    @Override
    public void onViewClick(int position, View view) {
        // This is stored even when no city is set, so the index always points at the last row
        // tapped.
        publish.selectedAddressIndex = position;
        FullAddress fa = publish.workAddrAdapter.getItems().get(position);
        // A row without a cityName cannot seed the map, which is started with that city passed as
        // the "city" extra.
        if (!TextUtils.isEmpty(fa.cityName)) {
            Intent mapIntent = new Intent(publish, PositionMapActivity.class);
            mapIntent.putExtra("city", fa.cityName);
            publish.startActivityForResult(mapIntent, WorkJobPublish.REQUEST_ADDRESS_PICK);
        } else {
            publish.showToast(R.string.job_publish_work_addr_two_warn);
        }

    }
}
