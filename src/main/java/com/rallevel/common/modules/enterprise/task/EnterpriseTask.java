package com.rallevel.common.modules.enterprise.task;

import android.content.Context;

import com.rallevel.common.callback.DataCallback;
import com.rallevel.common.entity.Enterprise;
import com.rallevel.common.task.BaseTask;

/** Enterprise: 2 by userId, 3 by id, 4 create, 5 modify (with a licence: apply for certification). */
public class EnterpriseTask extends BaseTask<Enterprise, Enterprise> {

    public EnterpriseTask(Context context, DataCallback<Enterprise> callback, int op) {
        super(context, callback, op, "enterprise", Enterprise.class);
    }
}
