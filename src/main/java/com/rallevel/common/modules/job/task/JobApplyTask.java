/*
 * Task subclass that fixes the resource name to apply and the entity type to JobApply; callers
 * pass the op code that picks the action.
 */
package com.rallevel.common.modules.job.task;

import android.content.Context;

import com.rallevel.common.callback.DataCallback;
import com.rallevel.common.entity.JobApply;
import com.rallevel.common.task.BaseTask;

/** Applications: 2 employ, 3 out, 6 agree to termination, 8 dismiss, 9 cancel dismissal. */
public class JobApplyTask extends BaseTask<JobApply, JobApply> {

    public JobApplyTask(Context context, DataCallback<JobApply> callback, int op) {
        super(context, callback, op, "apply", JobApply.class);
    }
}
