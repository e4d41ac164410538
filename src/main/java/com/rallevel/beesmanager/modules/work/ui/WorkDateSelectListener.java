package com.rallevel.beesmanager.modules.work.ui;

import java.util.Date;

/**
 * 任务时间选择监听
 */
public interface WorkDateSelectListener {

    /**
     * 选择日期回调
     * @param startWorkDate 开始时间
     * @param endWorkDate 结束时间
     */
    void onDatesSelected(Date startWorkDate, Date endWorkDate);
}
