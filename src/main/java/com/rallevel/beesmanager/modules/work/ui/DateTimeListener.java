package com.rallevel.beesmanager.modules.work.ui;

import com.iss.ua.common.component.selectdatetimeview.OnDateTimeSelectedListener;
import com.iss.ua.common.util.date.DateUtil;

import java.util.Date;

/**
 * 报名截止日期选择后显示在表单上
 */
class DateTimeListener implements OnDateTimeSelectedListener {

    final WorkJobPublish publish;

    DateTimeListener(WorkJobPublish publish) {
        this.publish = publish;
    }

    @Override
    public void onDateTimeSelected(Date date) {
        publish.applyDeadline = date;
        publish.closeDateText.setText(DateUtil.format(date, "yyyy/MM/dd"));
    }
}
