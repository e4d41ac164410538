/*
 * Hands an address row's item click to WorkJobPublish.selectCity with the row position and view,
 * adding nothing of its own.
 */
package com.rallevel.beesmanager.modules.work.ui;

import android.view.View;

class AddressPositionListener implements ItemClickListener {

    final WorkJobPublish publish;

    AddressPositionListener(WorkJobPublish publish) {
        this.publish = publish;
    }

    @Override
    public void onItemClick(int position, View v) {
        publish.selectCity(position, v);
    }
}
