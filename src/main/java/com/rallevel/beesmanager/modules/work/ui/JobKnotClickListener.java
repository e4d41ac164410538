/*
 * Opens a WorkKnotDialog for a row's job and stores it in adapter.knotDialog, so
 * JobOperationCallback can dismiss it after the reason is confirmed.
 */
package com.rallevel.beesmanager.modules.work.ui;

import android.view.View;

import com.rallevel.common.entity.Job;

class JobKnotClickListener implements View.OnClickListener{

    final WorkJobAdapter adapter;
    final Job job;

    JobKnotClickListener(WorkJobAdapter adapter, Job job) {
        this.adapter = adapter;
        this.job = job;
    }

    @Override
    public void onClick(View v) {
        adapter.knotDialog = new WorkKnotDialog(adapter.getContext(), new JobOperationCallback(adapter, job));
        adapter.knotDialog.show();
    }
}
