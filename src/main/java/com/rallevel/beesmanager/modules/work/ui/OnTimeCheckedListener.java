/*
 * Keeps the dialog's on-time score field in step with its checkbox. The field is enabled while the
 * box is checked, and disabled and emptied when it is unchecked, so confirm reads nothing for it.
 */
package com.rallevel.beesmanager.modules.work.ui;

import android.widget.CompoundButton;

class OnTimeCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final IntelligentSelectDialog dialog;

    OnTimeCheckedListener(IntelligentSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
            dialog.onTimeEdit.setEnabled(true);
        }else{
            dialog.onTimeEdit.setEnabled(false);
            dialog.onTimeEdit.setText("");
        }
    }
}
