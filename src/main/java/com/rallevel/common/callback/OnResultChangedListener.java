/*
 * The changed value is passed untyped, so receivers cast it.
 */
package com.rallevel.common.callback;

/**
 * 子界面修改了数据时通知宿主
 */
public interface OnResultChangedListener {

    void onResultChanged(Object result);
}
