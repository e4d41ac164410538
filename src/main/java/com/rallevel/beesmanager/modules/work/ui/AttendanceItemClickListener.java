/*
 * Opens the attendance detail screen for one day's summary row. It passes the adapter's job id and
 * that row's work date as the "workJobId" and "workDate" extras.
 */
package com.rallevel.beesmanager.modules.work.ui;

import android.content.Intent;
import android.view.View;

import com.rallevel.common.entity.DayWorkRecordSummary;

 class AttendanceItemClickListener implements View.OnClickListener{
     final WorkEmploymentStatisticsAdapter adapter;
     private  DayWorkRecordSummary summary;

    public AttendanceItemClickListener(WorkEmploymentStatisticsAdapter adapter,DayWorkRecordSummary t) {
        this.adapter = adapter;
        this.summary = t;
    }

    @Override
    public void onClick(View v) {
        // The adapter's context is used both to target the detail activity and to start it, so the
        // listener keeps no Context of its own.
        Intent intent = new Intent();
        intent.setClass(adapter.getContext(), WorkAttendanceDetail.class);
        intent.putExtra("workJobId", adapter.workJobId);
        intent.putExtra("workDate", summary.workDate);
        adapter.getContext().startActivity(intent);

    }
}
