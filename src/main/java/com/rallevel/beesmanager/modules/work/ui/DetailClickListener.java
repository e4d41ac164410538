package com.rallevel.beesmanager.modules.work.ui;

import android.view.View;

/**
 * A tap on a row's detail address goes to the owner's map listener (onItemDeleteListener).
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
        if (adapter.onItemDeleteListener != null) {
            adapter.onItemDeleteListener.onViewClick(position, v);
        }
    }
}
