/*
 * Receives the outcome of the selection dialog: confirm with criteria, clear, or cancel.
 */
package com.rallevel.beesmanager.modules.work.ui;

import com.rallevel.common.entity.Job;

public interface IntelligentSelectCallback {

    public void onConfirm(Job job);

    public void onClear();

    public void onCancel();
}
