/*
 * Turns a confirmed knot reason into a request: a fresh Job carrying only the id and operMark is
 * sent through owner.knot, then the adapter's knot dialog is closed.
 */
package com.rallevel.beesmanager.modules.work.ui;

import com.rallevel.common.entity.Job;

class JobOperationCallback implements KnotReasonListener {

    final WorkJobAdapter owner;

    private Job job;

    public JobOperationCallback(WorkJobAdapter owner, Job job) {
        this.owner = owner;
        this.job = job;
    }

    @Override
    public void onReasonConfirmed(String reason) {
        Job tmp = new Job();
        tmp.id = job.id;
        tmp.operMark = reason;
        owner.knot(tmp);
        owner.knotDialog.dismiss();
    }
}
