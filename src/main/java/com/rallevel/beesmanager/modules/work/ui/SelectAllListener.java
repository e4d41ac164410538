package com.rallevel.beesmanager.modules.work.ui;

import android.widget.CompoundButton;

import com.rallevel.common.entity.User;

/**
 * Sets every user in the screen's list to the box's checked state and pushes the list to the
 * adapter.
 */
class SelectAllListener implements CompoundButton.OnCheckedChangeListener {
        final WorkScreening screen;
        SelectAllListener(WorkScreening screen) {
            this.screen = screen;
        }
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            for (int i = 0; i < screen.userList.size(); i++) {
                User user = (User) screen.userList.get(i);
                if (isChecked) {
                    user.isSelected = true;
                } else {
                    user.isSelected = false;
                }
                screen.screenAdapter.setData(screen.userList);
            }
        }
    }
