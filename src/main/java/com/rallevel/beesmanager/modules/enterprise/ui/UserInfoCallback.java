package com.rallevel.beesmanager.modules.enterprise.ui;

import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.LogUtil;
import com.rallevel.beesmanager.R;
import com.rallevel.common.cache.UserCache;
import com.rallevel.common.callback.DataCallback;
import com.rallevel.common.entity.User;

/**
 * Current user loaded for the enterprise page: cache it and fetch the enterprise; without a
 * user the page cannot show anything and closes.
 */
class UserInfoCallback implements DataCallback<User> {

	final EnterpriseDetail detail;

	UserInfoCallback(EnterpriseDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onStart() {
		detail.showLoading();
	}

	@Override
	public void onResult(ResultEntityV2<User> result) {
		detail.hideLoading();
		if (result != null && result.rcode == 200 && result.data != null) {
			UserCache.setUser(result.data);
			detail.fetchEnterprise();
		} else {
			LogUtil.error("获取用户信息失败");
			if (result != null) {
				detail.showError(result);
			} else {
				detail.showToast(R.string.common_error);
			}
			detail.finish();
		}
	}
}
