/*
 * Closes the dialog, then starts city selection for the first work address whose city id is empty,
 * found by scanning the work address adapter's items in order.
 */
package com.rallevel.beesmanager.modules.work.ui;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.rallevel.common.entity.FullAddress;

import java.util.List;

/**
 * 去选择: opens the city choice of the first work address without a city.
 */
class SelectCityClickListener implements DialogInterface.OnClickListener {

    final WorkJobPublish publish;

    SelectCityClickListener(WorkJobPublish publish) {
        this.publish = publish;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        List<FullAddress> addresses = publish.workAddrAdapter.getItems();
        for (int i = 0; i < addresses.size(); i++) {
            // Only the first such address is handled; if every address has a city, the dialog just
            // closes.
            if (TextUtils.isEmpty(addresses.get(i).cityId)) {
                publish.selectCity(i, null);
                return;
            }
        }
    }
}
