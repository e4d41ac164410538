/*
 * Click handler that asks the owning WorkDateAdapter to remove the one WorkDate it captured when
 * it was created.
 */
package com.rallevel.beesmanager.modules.work.ui;

import android.view.View;

import com.rallevel.common.entity.WorkDate;

/**
 * click listener for work date 日期点击事件的监听
 */
class WorkDateClickListener implements View.OnClickListener {
    /**
     * Outer class reference
     */
    final WorkDateAdapter outer;
    /**
     * work date
     */
    final WorkDate workDate;

    WorkDateClickListener(WorkDateAdapter outer,
            WorkDate workDate) {
        this.outer = outer;
        this.workDate = workDate;
    }

    @Override
    public void onClick(View v) {
        // The WorkDate object itself is passed rather than an index, so the call does not depend
        // on the row's current position.
        outer.removeWorkDate(workDate);
    }
}
