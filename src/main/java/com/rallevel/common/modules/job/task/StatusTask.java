package com.rallevel.common.modules.job.task;

import android.content.Context;

import com.rallevel.common.callback.DataCallback;
import com.rallevel.common.entity.DayWorkRecordSummary;
import com.rallevel.common.task.BaseTask;

/** Day summaries: 1 of a day, 2 daily over the job's work dates. */
public class StatusTask extends BaseTask<DayWorkRecordSummary, DayWorkRecordSummary> {

    public StatusTask(Context context, DataCallback<DayWorkRecordSummary> callback, int op) {
        super(context, callback, op, "status", DayWorkRecordSummary.class);
    }
}
