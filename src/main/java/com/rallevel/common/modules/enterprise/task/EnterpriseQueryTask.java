/*
 * Task subclass that fixes the resource name to enterprise and the entity type to Enterprise; the
 * caller passes the callback and the op code through to BaseTask.
 */
package com.rallevel.common.modules.enterprise.task;

import android.content.Context;

import com.rallevel.common.callback.DataCallback;
import com.rallevel.common.entity.Enterprise;
import com.rallevel.common.task.BaseTask;

/** Enterprise query: 2 the enterprise of userId. */
public class EnterpriseQueryTask extends BaseTask<Enterprise, Enterprise> {

    public EnterpriseQueryTask(Context context, DataCallback<Enterprise> callback, int op) {
        super(context, callback, op, "enterprise", Enterprise.class);
    }
}
