/*
 * Handles the reply to a request for a list of User entries for a WorkAttendanceDetail screen.
 * onStart shows the screen's loading view. onResult hides it, clears the screen's userQueryTask
 * reference, and then chooses one outcome from the result code.
 */
package com.rallevel.beesmanager.modules.work.ui;

import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.Logger;
import com.rallevel.beesmanager.R;
import com.rallevel.common.callback.DataCallback;
import com.rallevel.common.entity.User;

/**
 * <p>文件描述：获取未核对用户列表后处理逻辑
 */
class AttendanceDetailCallback implements DataCallback<User>{

    final WorkAttendanceDetail detail;

    AttendanceDetailCallback(WorkAttendanceDetail detail)
    {
        this.detail = detail;
    }

    @Override
    public void onStart()
    {
        this.detail.showLoading();
    }

    @Override
    public void onResult(ResultEntityV2<User> result)
    {
        this.detail.hideLoading();

        // The task reference is cleared before any branch runs, so the screen sees no running
        // query whatever the outcome.
        this.detail.userQueryTask = null;
        if (result != null) {
            //结果正确，现在把数据展现过来
            if (result.rcode == 200) {
                this.detail.showAttendance(result.dataList);
            } else if (result.rcode == 403) {
                this.detail.showEmptyOrError(false);
                this.detail.noDataContent.setText(R.string.work_permission_error);

            } else {
                this.detail.showEmptyOrError(false);
                Logger.debug(new String[]{"获取未核对用户列表失败-server"});
                this.detail.showError(result);
            }
        } else {
            this.detail.showEmptyOrError(false);
            Logger.debug(new String[]{"获取未核对用户列表-error"});
            this.detail.showToast(R.string.home_get_overview_error);
        }
    }
}
