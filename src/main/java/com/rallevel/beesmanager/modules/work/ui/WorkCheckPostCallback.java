/*
 * Handles the reply to the check-post request sent from WorkSignDetail. A 200 logs and toasts
 * success, and a 403 puts a permission message in noDataContent. Other codes pass the reply to
 * showError, and a null reply toasts failure.
 */
package com.rallevel.beesmanager.modules.work.ui;

import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.utils.log.LogUtil;
import com.rallevel.beesmanager.R;
import com.rallevel.common.callback.DataCallback;
import com.rallevel.common.entity.WorkRecord;

class WorkCheckPostCallback implements DataCallback<WorkRecord> {

    final WorkSignDetail detail;

    WorkCheckPostCallback(WorkSignDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onStart() {
        detail.showLoading();
    }

    @Override
    public void onResult(ResultEntityV2<WorkRecord> data) {
        detail.hideLoading();
        // checkPostTask is cleared on every reply, before the result is checked.
        detail.checkPostTask = null;
        if (data != null) {
            if (data.rcode == 200) {
                LogUtil.debug("查岗指令下发成功");
                detail.showToast(R.string.work_check_post_sucess);
            } else if (data.rcode == 403) {
                // Only the text changes here; unlike the user-list 403 case, showNoData is not
                // called.
                detail.noDataContent.setText(R.string.work_permission_error);
            } else {
                LogUtil.debug("查岗指令下发失败-server");
                detail.showError(data);
            }
        } else {
            LogUtil.debug("查岗指令下发失败-error");
            detail.showToast(R.string.work_check_post_fail);
        }
    }
}
