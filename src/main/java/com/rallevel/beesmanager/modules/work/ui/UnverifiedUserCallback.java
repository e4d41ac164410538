/*
 * Handles the user-list reply for WorkSignDetail. A 200 hands the list to showEmployers, and a 403
 * shows the empty state with a permission message. Other codes show the empty state and the server
 * error, and a null reply shows no-data with false.
 */
package com.rallevel.beesmanager.modules.work.ui;

import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.utils.log.LogUtil;
import com.rallevel.beesmanager.R;
import com.rallevel.common.callback.DataCallback;
import com.rallevel.common.entity.User;

/**
 * 获取未核对用户列表。
 */
class UnverifiedUserCallback implements DataCallback<User> {
    final WorkSignDetail detail;

    UnverifiedUserCallback(WorkSignDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onStart() {
        detail.showLoading();
    }

    @Override
    public void onResult(ResultEntityV2<User> resultEntity) {
        detail.hideLoading();
        // userTask is cleared on every reply, before the result is read.
        detail.userTask = null;
        if (resultEntity != null) {
            if (resultEntity.rcode==200) {
                detail.showEmployers(resultEntity.dataList);
            } else if (resultEntity.rcode==403) {
                detail.showNoData(true);
                detail.noDataContent.setText(R.string.work_permission_error);
            } else {
                detail.showNoData(true);
                LogUtil.debug("获取未核对用户列表失败-server");
                detail.showError(resultEntity);
            }
        } else {
            LogUtil.debug("获取未核对用户列表-error");
            detail.showNoData(false);
        }
    }
}
