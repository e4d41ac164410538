/*
 * Dismisses the CheckPostDialog it was built with when the clicked view fires, going through the
 * dialog's self reference.
 */
package com.rallevel.beesmanager.modules.work.ui;

import android.view.View;

/**
 * 关闭Dialog
 */
class DialogDismissListener implements View.OnClickListener{

    final CheckPostDialog dialog;

    DialogDismissListener(CheckPostDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.self.dismiss();
    }
}
