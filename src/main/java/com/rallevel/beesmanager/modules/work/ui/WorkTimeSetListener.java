/*
 * Accepts a start and end time from a time picker for WorkJobPublish, storing them as "HH:mm" in a
 * new selectedWorkTime and showing "start - end" in workTimeText.
 */
package com.rallevel.beesmanager.modules.work.ui;

import com.iss.ua.common.util.date.DateUtil;
import com.rallevel.beesmanager.R;
import com.rallevel.common.entity.WorkTime;

import java.util.Date;

class WorkTimeSetListener implements WorkTimeSelectListener {

    final WorkJobPublish publish;

    WorkTimeSetListener(WorkJobPublish publish) {
        this.publish = publish;
    }

    @Override
    public void onTimeSelected(Date startTime, Date endTime) {
        // Full timestamps are compared, so equal times pass; a rejected pair leaves the earlier
        // selection untouched.
        if (startTime.getTime() > endTime.getTime()) {
            publish.showToast(R.string.job_publish_work_time_error);
            return;
        }
        publish.selectedWorkTime = new WorkTime();
        publish.selectedWorkTime.startTime = DateUtil.format(startTime, "HH:mm");
        publish.selectedWorkTime.endTime = DateUtil.format(endTime, "HH:mm");
        publish.workTimeText.setText(publish.selectedWorkTime.startTime + " - " + publish.selectedWorkTime.endTime);
    }
}
