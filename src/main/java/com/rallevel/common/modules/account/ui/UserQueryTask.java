package com.rallevel.common.modules.account.ui;

import android.content.Context;

import com.rallevel.common.callback.DataCallback;
import com.rallevel.common.entity.User;
import com.rallevel.common.task.BaseTask;

/**
 * Users: 5 current user, 10 workers of a job with day records, 11 by apply status, 12 comment
 * candidates, 13 resume.
 */
public class UserQueryTask extends BaseTask<User, User> {

    public UserQueryTask(Context context, DataCallback<User> callback, int op) {
        super(context, callback, op, "user", User.class);
    }
}
