package com.rallevel.common.modules.job.task;

import android.content.Context;

import com.rallevel.common.callback.DataCallback;
import com.rallevel.common.entity.Job;
import com.rallevel.common.task.BaseTask;

/** Jobs: 1 by enterprise, 2 list, 3 by id, 4 save draft, 5 publish, 9 stop, 15 knot. */
public class JobTask extends BaseTask<Job, Job> {

    public JobTask(Context context, DataCallback<Job> callback, int op) {
        super(context, callback, op, "job", Job.class);
    }
}
