/*
 * Enables the out and employ buttons in the accent colour while at least one user is selected.
 * When none are selected, it turns them grey and makes them unclickable. The selection is read
 * fresh from the screen on each call, so it can be run after any change.
 */
package com.rallevel.beesmanager.modules.work.ui;

import com.rallevel.beesmanager.R;

class ScreenButtonStyler implements OnSelectionChangedListener {
        final WorkScreening screen;

        ScreenButtonStyler(WorkScreening screen) {
            this.screen = screen;
        }

        @Override
        public void onSelectionChanged() {
            if (screen.getSelectedUserIds().size() > 0) {
                screen.outButton.setBackgroundResource(R.color.c_F95631);
                screen.outButton.setClickable(true);
                screen.employButton.setBackgroundResource(R.color.c_F95631);
                screen.employButton.setClickable(true);
            } else {
                screen.outButton.setBackgroundResource(R.color.dark_grey);
                screen.outButton.setClickable(false);
                screen.employButton.setBackgroundResource(R.color.dark_grey);
                screen.employButton.setClickable(false);
            }
        }
    }
