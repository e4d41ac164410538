/*
 * On confirm, tells the detail screen to send the check-post request, then dismisses the dialog
 * that the click listener stored in hintDialog.
 */
package com.rallevel.beesmanager.modules.work.ui;

import com.rallevel.common.ui.ConfirmCallback;

class CheckPostConfirmCallback implements ConfirmCallback {
        final CheckPostClickListener parent;

        CheckPostConfirmCallback(CheckPostClickListener parent) {
            this.parent = parent;
        }

        @Override
        public void onConfirm() {
            parent.detail.sendCheckPost();
            parent.detail.hintDialog.dismiss();
        }
    }
