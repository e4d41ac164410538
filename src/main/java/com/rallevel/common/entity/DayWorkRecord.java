/*
 * One person's attendance for one day: check-in and check-out status codes, the result code and
 * its work records. showResultDes maps the result code to a display string.
 */
package com.rallevel.common.entity;

import android.content.Context;

import com.rallevel.beesmanager.R;

import java.io.Serializable;

/**
 * 一个人一天的考勤
 */
public class DayWorkRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    public String jobId;

    public String userId;

    public String[] userIds;

    public String startDate;

    public String endDate;

    public String workDate;

    /** 0 未判定, 1 正常, 2 迟到, 3 早退, 4 旷工, 5 迟到早退 */
    public Integer result;

    public String mark;

    /** 0 灰, 1 绿, 2 红 */
    public Integer checkInStatus;

    public Integer checkOutStatus;

    public Integer lastInspectStatus;

    public WorkRecord[] workRecords;

    /** 考勤结果名称 */
    public String showResultDes(Context context) {
        // A null result is treated as 0, so both null and any code outside 1 to 5 show the
        // undetermined label.
        int value = result == null ? 0 : result.intValue();
        switch (value) {
        case 1:
            return context.getString(R.string.entity_attend_result_normal);
        case 2:
            return context.getString(R.string.entity_attend_result_late);
        case 3:
            return context.getString(R.string.entity_attend_result_leave_early);
        case 4:
            return context.getString(R.string.entity_attend_result_absent);
        case 5:
            return context.getString(R.string.entity_attend_result_late_leave_early);
        default:
            return context.getString(R.string.entity_attend_result_none);
        }
    }
}
