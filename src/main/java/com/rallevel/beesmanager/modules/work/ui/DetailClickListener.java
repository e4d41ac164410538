package com.rallevel.beesmanager.modules.work.ui;

import android.view.View;

/**
 * A tap on a row's detail address goes to the owner's map listener (onDetailClickListener).
 */
class DetailClickListener implements View.OnClickListener {

    final AddressAdapter adapter;

    final int position;

    DetailClickListener(AddressAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.onDetailClickListener != null) {
            adapter.onDetailClickListener.onViewClick(position, v);
        }
    }
}
