package com.rallevel.common.modules.job.task;

import android.content.Context;

import com.rallevel.common.callback.DataCallback;
import com.rallevel.common.entity.Job;
import com.rallevel.common.entity.User;
import com.rallevel.common.task.BaseTask;

/** Saves the score filter of a job; answers the applicants left after it. */
public class JobSaveTask extends BaseTask<Job, User> {

    public JobSaveTask(Context context, DataCallback<User> callback) {
        super(context, callback, 1, "jobsave", User.class);
    }
}
