/*
 * Relays a click on an AddressAdapter row to the adapter's onItemClickListener, using the position
 * fixed at construction.
 */
package com.rallevel.beesmanager.modules.work.ui;

import android.view.View;

class AddressCityClickListener implements View.OnClickListener {

    final AddressAdapter owner;
    final int position;

    AddressCityClickListener(AddressAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, the click is dropped.
        if (owner.onItemClickListener != null) {
            owner.onItemClickListener.onItemClick(position, v);
        }
    }
}
