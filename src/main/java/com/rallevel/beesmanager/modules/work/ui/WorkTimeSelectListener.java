package com.rallevel.beesmanager.modules.work.ui;

import java.util.Date;

/**
 * 上班时间选择监听
 */
public interface WorkTimeSelectListener {

    /**
     * 选择时间回调
     * @param startTime 上班时间
     * @param endTime 下班时间
     */
    void onTimeSelected(Date startTime, Date endTime);
}
