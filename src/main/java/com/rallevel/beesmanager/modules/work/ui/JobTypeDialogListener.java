/*
 * Maps the index chosen in WorkJobPublish's job-type list dialog to a label in typeText and a
 * numeric jobType, then closes the dialog.
 */
package com.rallevel.beesmanager.modules.work.ui;

import android.content.DialogInterface;

import com.rallevel.beesmanager.R;

class JobTypeDialogListener implements DialogInterface.OnClickListener{

    final WorkJobPublish publish;

    JobTypeDialogListener(WorkJobPublish publish) {
        this.publish = publish;
    }

	@Override
    public void onClick(DialogInterface dialog, int which) {
        // Index 0 clears the choice: the hint text returns and jobType becomes -1. Indexes 1 to 7
        // store the same number, so picking index 4 sets jobType to 4.
        switch (which) {
            case 0:
                publish.typeText.setText(R.string.job_publish_hint_type);
                publish.jobType = -1;
                break;
            case 1:
                publish.typeText.setText(R.string.job_type_send_order);
                publish.jobType = 1;
                break;
            case 2:
                publish.typeText.setText(R.string.job_type_call);
                publish.jobType = 2;
                break;
            case 3:
                publish.typeText.setText(R.string.job_type_market_survey);
                publish.jobType = 3;
                break;
            case 4:
                publish.typeText.setText(R.string.job_type_etiquette);
                publish.jobType = 4;
                break;
            case 5:
                publish.typeText.setText(R.string.job_type_activity);
                publish.jobType = 5;
                break;
            case 6:
                publish.typeText.setText(R.string.job_type_shopping_guide);
                publish.jobType = 6;
                break;
            case 7:
                publish.typeText.setText(R.string.job_type_exhibition);
                publish.jobType = 7;
                break;
            // The last entry breaks the pattern: index 8 stores 99, not 8.
            case 8:
                publish.typeText.setText(R.string.job_type_other);
                publish.jobType = 99;
                break;
        }
        // The dialog is dismissed for every index, including any outside 0 to 8, which change
        // nothing.
        dialog.dismiss();
    }
}
