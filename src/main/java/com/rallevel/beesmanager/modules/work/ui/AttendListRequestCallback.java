package com.rallevel.beesmanager.modules.work.ui;

import com.iss.ua.common.entity.ResultEntityV2;
import com.rallevel.common.callback.DataCallback;
import com.rallevel.common.entity.DayWorkRecord;

/**
 * 人员工作记录请求-回调: 4 获取工作记录, 6 提交考勤结果
 */
class AttendListRequestCallback implements DataCallback<DayWorkRecord> {

    final WorkPersonAttendListTab tab;

    private int requestType;

    AttendListRequestCallback(WorkPersonAttendListTab tab, int type) {
        this.tab = tab;
        requestType = type;
    }

    @Override
    public void onStart() {
        tab.showLoading();
    }

    @Override
    public void onResult(ResultEntityV2<DayWorkRecord> result) {
        tab.dismissLoading();
        switch (requestType) {
            case 4:
                tab.handleRecordResult(result);
                break;
            case 6:
                tab.handleCommitResult(result);
                break;
        }
    }
}
