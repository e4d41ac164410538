package com.rallevel.beesmanager.modules.work.ui;

import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.utils.log.LogUtil;
import com.rallevel.beesmanager.R;
import com.rallevel.common.callback.RequestCallback;
import com.rallevel.common.entity.DayWorkRecord;

/**
 * 人员当日工作流水-回调; 第一条记录的考勤点标到地图上
 */
class MapRecordCallback implements RequestCallback<DayWorkRecord> {

    final WorkPersonAttendMapTab tab;

    MapRecordCallback(WorkPersonAttendMapTab tab) {
        this.tab = tab;
    }

    @Override
    public void onStart() {
        tab.showLoading();
    }

    @Override
    public void onResult(ResultEntityV2<DayWorkRecord> result) {
        tab.dismissLoading();
        if (result == null) {
            LogUtil.debug("获取当日工作流水失败-result null");
            tab.showToast(R.string.common_error);
        } else if (result.rcode == 200) {
            if (result.dataList != null && result.dataList.size() > 0) {
                tab.handleRecordResult(result.dataList.get(0));
            }
        } else if (result.rcode == 404) {
            tab.showToast(R.string.no_data);
        } else {
            tab.handleErrorResult(result);
        }
    }
}
