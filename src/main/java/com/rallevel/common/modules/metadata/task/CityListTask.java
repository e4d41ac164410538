/*
 * Runs BaseTask with City as request and result under the key "city"; MetadataManager starts it
 * with op 1 and an empty City.
 */
package com.rallevel.common.modules.metadata.task;

import android.content.Context;

import com.rallevel.common.callback.DataCallback;
import com.rallevel.common.entity.City;
import com.rallevel.common.task.BaseTask;

/** Cities with their regions. */
public class CityListTask extends BaseTask<City, City> {

    public CityListTask(Context context, DataCallback<City> callback, int op) {
        super(context, callback, op, "city", City.class);
    }
}
