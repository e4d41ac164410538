/*
 * Stores each date picked in a date picker as a WorkKnotDialog's end date, replacing any earlier
 * choice; a null date is stored as is.
 */
package com.rallevel.beesmanager.modules.work.ui;

import com.iss.ua.common.component.selectdatetimeview.OnDateSelectedListener;

import java.util.Date;

/**
 * 结束时间监听
 */
class EndDateListener implements OnDateSelectedListener
{

    final WorkKnotDialog dialog;

    EndDateListener(WorkKnotDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onDateSelected(Date date)
    {
        dialog.endDate = date;
    }
}
