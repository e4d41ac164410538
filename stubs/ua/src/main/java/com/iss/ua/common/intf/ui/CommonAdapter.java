// Stand-in for the outside UI framework com.iss.ua.common: list adapter of the framework's second form.
package com.iss.ua.common.intf.ui;

import android.content.Context;

import java.util.List;

/**
 * Same rows and items as BaseListAdapter; appending is also called addData.
 */
public abstract class CommonAdapter<T> extends BaseListAdapter<T> {

    public CommonAdapter(Context context, int layoutId, List<T> items) {
        super(context, layoutId, items);
    }

    public void addData(List<T> data) {
        addAll(data);
    }
}
