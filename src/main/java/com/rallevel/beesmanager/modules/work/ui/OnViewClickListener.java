/*
 * Callback that receives a clicked view together with its index.
 */
package com.rallevel.beesmanager.modules.work.ui;

import android.view.View;

/**
 * <p>文件描述：自定义接口，处理被监听View触发的事件
 */
interface OnViewClickListener
{
    void onViewClick(int index, View view);
}
