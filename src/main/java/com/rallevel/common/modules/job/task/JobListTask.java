package com.rallevel.common.modules.job.task;

import android.content.Context;

import com.rallevel.common.callback.DataCallback;
import com.rallevel.common.entity.Job;
import com.rallevel.common.task.BaseTask;

/** Jobs of the user's enterprise: 2 list by status, statusArray, overDue. */
public class JobListTask extends BaseTask<Job, Job> {

    public JobListTask(Context context, DataCallback<Job> callback, int op) {
        super(context, callback, op, "job", Job.class);
    }
}
