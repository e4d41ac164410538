/*
 * Validates a start and end date picked in WorkDatePickerDialog and stores them in
 * WorkJobPublish's work-date list. Neither date may fall before the start of today, start must
 * precede end as judged by publish.isStartBeforeEnd, and a new entry may not repeat an existing
 * start day. When publish.editingWorkDate is set, the entry at publish.selectedIndex is
 * overwritten; otherwise a new entry is appended.
 */
package com.rallevel.beesmanager.modules.work.ui;

import com.iss.ua.common.util.date.DateUtil;
import com.iss.ua.common.util.log.LogUtil;
import com.rallevel.beesmanager.R;
import com.rallevel.common.entity.WorkDate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class WorkDateSetListener implements WorkDateSelectListener {

    final WorkJobPublish publish;

    WorkDateSetListener(WorkJobPublish publish) {
        this.publish = publish;
    }

    @Override
    public void onDatesSelected(Date startWorkDate, Date endWorkDate) {
        // Formatting today and parsing it back drops the time of day, so a date picked for today
        // passes the check even if its time is earlier than now.
        String curDateTime = DateUtil.format(new Date(), "yyyy/MM/dd");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
        try {
			long current = sdf.parse(curDateTime).getTime();
	        long start = startWorkDate.getTime();
	        long end = endWorkDate.getTime();

	        String workStart = DateUtil.format(startWorkDate, "yyyy-MM-dd");
	        String workEnd = DateUtil.format(endWorkDate, "yyyy-MM-dd");
	        if(start<current || end<current){
	        	publish.showToast(R.string.job_publish_work_date_error_big_currtime);//所选择的时间要大于等于当前时间
	        	return;
	        }
	        if (!publish.isStartBeforeEnd(workStart, workEnd)) {
	            publish.showToast(R.string.job_publish_work_date_error_start_big_end);
	            return;
	        }

	        if (!publish.editingWorkDate) {
	            for (WorkDate wd : publish.workDateAdapter.getItems()) {
	                // Days are compared as "yyyy-MM-dd" strings, so two entries on the same day
	                // clash whatever their times; this check is skipped while editing.
	                if (workStart.equals(wd.startDate)) {
	                    publish.showToast(R.string.job_publish_work_date_same_day);
	                    return;
	                }
	            }
	        }

	        WorkDate date = new WorkDate();
	        date.startDate = workStart;
	        date.endDate = workEnd;

	        if (publish.editingWorkDate) {
	            List<WorkDate> currentWorkDates = publish.workDateAdapter.getItems();
	            WorkDate currDate = currentWorkDates.get(publish.selectedIndex);
	            currDate.startDate = date.startDate;
	            currDate.endDate = date.endDate;
	            // currDate is the object already held in the list, so the set call puts it back at
	            // the same index.
	            currentWorkDates.set(publish.selectedIndex, currDate);

	            publish.workDateAdapter.notifyDataSetChanged();
	        } else {
	            publish.workDateAdapter.addItem(date);
	        }
		} catch (ParseException e) {
			LogUtil.error(e);
		}
    }
}
