package com.rallevel.beesmanager.modules.work.ui;

import android.view.View;

/**
 * Binds a fixed row position. A tap is forwarded only while the owner has a listener set.
 */
class PositionClickListener2 implements View.OnClickListener {

    final AddressAdapter owner;
    final int position;

    PositionClickListener2(AddressAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (owner.onItemClickListener != null) {
            owner.onItemClickListener.onItemClick(position, v);
        }
    }
}
