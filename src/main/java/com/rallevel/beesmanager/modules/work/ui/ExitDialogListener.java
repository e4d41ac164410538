/*
 * Handles a dialog button by dismissing the dialog and then finishing WorkJobPublish, whichever
 * button index was pressed.
 */
package com.rallevel.beesmanager.modules.work.ui;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener{

    final WorkJobPublish publish;

    ExitDialogListener(WorkJobPublish publish) {
        this.publish = publish;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        publish.finish();
    }
}
