package com.rallevel.beesmanager.modules.work.ui;

import android.view.View;

/**
 * The title's right action opens the score filter dialog.
 */
class ScreenDialogClickListener implements View.OnClickListener {

    final WorkScreening screen;

    ScreenDialogClickListener(WorkScreening screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.showScreenDialog();
    }
}
