/*
 * Keeps the dialog's quality score field in step with its checkbox. The field is enabled while the
 * box is checked, and disabled and emptied when it is unchecked, so confirm reads nothing for it.
 */
package com.rallevel.beesmanager.modules.work.ui;

import android.widget.CompoundButton;

class QualityCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final IntelligentSelectDialog dialog;

    QualityCheckedListener(IntelligentSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
            dialog.qualityEdit.setEnabled(true);
        }else{
            dialog.qualityEdit.setEnabled(false);
            dialog.qualityEdit.setText("");
        }
    }
}
