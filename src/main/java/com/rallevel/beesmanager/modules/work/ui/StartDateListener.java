/*
 * Stores each date picked in a date picker as a WorkKnotDialog's start date, replacing any earlier
 * choice.
 */
package com.rallevel.beesmanager.modules.work.ui;

import com.iss.ua.common.component.selectdatetimeview.OnDateSelectedListener;

import java.util.Date;

/**
 * 开始时间监听
 */
class StartDateListener implements OnDateSelectedListener
{

    final WorkKnotDialog dialog;

    StartDateListener(WorkKnotDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onDateSelected(Date date)
    {
        dialog.startDate = date;
    }
}
