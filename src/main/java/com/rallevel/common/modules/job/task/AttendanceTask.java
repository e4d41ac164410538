/*
 * Task subclass that fixes the resource name to attendance and the entity type to WorkRecord,
 * passing the callback and the op code through.
 */
package com.rallevel.common.modules.job.task;

import android.content.Context;

import com.rallevel.common.callback.DataCallback;
import com.rallevel.common.entity.WorkRecord;
import com.rallevel.common.task.BaseTask;

/** Attendance commands: 2 check post. */
public class AttendanceTask extends BaseTask<WorkRecord, WorkRecord> {

    public AttendanceTask(Context context, DataCallback<WorkRecord> callback, int op) {
        super(context, callback, op, "attendance", WorkRecord.class);
    }
}
