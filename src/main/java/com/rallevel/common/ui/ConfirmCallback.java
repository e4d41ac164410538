package com.rallevel.common.ui;

/**
 * Called when the user confirms a ProgressDialog.
 */
public interface ConfirmCallback {

    void onConfirm();
}
