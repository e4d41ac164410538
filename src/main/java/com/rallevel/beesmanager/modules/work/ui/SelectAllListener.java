/*
 * Changes the User objects held by the adapter in place rather than building a new list.
 */
package com.rallevel.beesmanager.modules.work.ui;

import android.widget.CompoundButton;

import com.rallevel.common.entity.User;

/**
 * Sets every user the grid shows to the box's checked state and restyles the action buttons.
 */
class SelectAllListener implements CompoundButton.OnCheckedChangeListener {
        final WorkScreening screen;
        SelectAllListener(WorkScreening screen) {
            this.screen = screen;
        }
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The adapter null check sits in the loop condition. With no adapter or zero items,
            // only the button restyle runs.
            for (int i = 0; screen.screenAdapter != null && i < screen.screenAdapter.getCount(); i++) {
                User user = screen.screenAdapter.getItem(i);
                if (isChecked) {
                    user.isSelected = true;
                } else {
                    user.isSelected = false;
                }
                // The adapter is notified once for each item, inside the loop.
                screen.screenAdapter.notifyDataSetChanged();
            }
            new ScreenButtonStyler(screen).onSelectionChanged();
        }
    }
