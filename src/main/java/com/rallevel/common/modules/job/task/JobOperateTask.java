/*
 * A BaseTask whose request and result are both Job, under the key "job"; the op code given by the
 * caller goes to BaseTask unchanged.
 */
package com.rallevel.common.modules.job.task;

import android.content.Context;

import com.rallevel.common.callback.DataCallback;
import com.rallevel.common.entity.Job;
import com.rallevel.common.task.BaseTask;

/** Job operations: 15 knot. */
public class JobOperateTask extends BaseTask<Job, Job> {

    public JobOperateTask(Context context, DataCallback<Job> callback, int op) {
        super(context, callback, op, "job", Job.class);
    }
}
