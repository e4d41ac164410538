package com.rallevel.common.modules.attend.task;

import android.content.Context;

import com.rallevel.common.callback.DataCallback;
import com.rallevel.common.entity.DayWorkRecord;
import com.rallevel.common.task.BaseTask;

/** Attendance results of a day: 4 get, 6 commit result and mark. */
public class AttendResultTask extends BaseTask<DayWorkRecord, DayWorkRecord> {

    public AttendResultTask(Context context, DataCallback<DayWorkRecord> callback, int op) {
        super(context, callback, op, "dayrecord", DayWorkRecord.class);
    }
}
