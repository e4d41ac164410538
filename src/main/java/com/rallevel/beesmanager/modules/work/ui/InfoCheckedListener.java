/*
 * Keeps the dialog's info score field in step with its checkbox. The field is enabled while the
 * box is checked, and disabled and emptied when it is unchecked, so confirm reads nothing for it.
 */
package com.rallevel.beesmanager.modules.work.ui;

import android.widget.CompoundButton;

class InfoCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final IntelligentSelectDialog dialog;

    InfoCheckedListener(IntelligentSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
            dialog.infoEdit.setEnabled(true);
        }else{
            dialog.infoEdit.setEnabled(false);
            dialog.infoEdit.setText("");
        }
    }
}
