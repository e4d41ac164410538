/*
 * Binds BaseTask to JobComment as both request and result under the key "comment"; the caller's op
 * number is passed through unchanged to pick the operation.
 */
package com.rallevel.common.modules.job.task;

import android.content.Context;

import com.rallevel.common.callback.DataCallback;
import com.rallevel.common.entity.JobComment;
import com.rallevel.common.task.BaseTask;

/** Comments: 1 submit, 2 list, 3 get one. */
public class JobCommentTask extends BaseTask<JobComment, JobComment> {

    public JobCommentTask(Context context, DataCallback<JobComment> callback, int op) {
        super(context, callback, op, "comment", JobComment.class);
    }
}
