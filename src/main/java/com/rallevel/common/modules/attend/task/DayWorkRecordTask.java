package com.rallevel.common.modules.attend.task;

import android.content.Context;

import com.rallevel.common.callback.DataCallback;
import com.rallevel.common.entity.DayWorkRecord;
import com.rallevel.common.task.BaseTask;

/** A worker's day records: 4 get (with work records), 6 commit result and mark. */
public class DayWorkRecordTask extends BaseTask<DayWorkRecord, DayWorkRecord> {

    public DayWorkRecordTask(Context context, DataCallback<DayWorkRecord> callback, int op) {
        super(context, callback, op, "dayrecord", DayWorkRecord.class);
    }
}
