/*
 * Opens a confirmation dialog when its view is tapped. The dialog is stored in the detail screen's
 * hintDialog so that the confirm callback can dismiss it later.
 */
package com.rallevel.beesmanager.modules.work.ui;

import android.view.View;

import com.rallevel.beesmanager.R;
import com.rallevel.common.ui.ProgressDialog;

 class CheckPostClickListener implements View.OnClickListener {
     final WorkSignDetail detail;

     CheckPostClickListener(WorkSignDetail detail) {
         this.detail = detail;
     }

     @Override
     public void onClick(View v) {
         detail.hintDialog = new ProgressDialog(detail.context, R.string.work_check_post_confirm, new CheckPostConfirmCallback(this));
         detail.hintDialog.show();
     }
 }
