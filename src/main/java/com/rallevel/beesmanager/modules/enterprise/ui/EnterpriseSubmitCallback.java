package com.rallevel.beesmanager.modules.enterprise.ui;

import android.app.Activity;
import android.content.Intent;

import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.LogUtil;
import com.rallevel.beesmanager.R;
import com.rallevel.common.cache.UserCache;
import com.rallevel.common.callback.DataCallback;
import com.rallevel.common.entity.Enterprise;

/**
 * Result of creating (4) or modifying (5) the enterprise. A new enterprise goes on to the
 * certification page (request 402, whose OK also closes the form); a modified one closes the form.
 */
class EnterpriseSubmitCallback implements DataCallback<Enterprise> {

	final EnterpriseCreate create;

	EnterpriseSubmitCallback(EnterpriseCreate create) {
		this.create = create;
	}

	@Override
	public void onStart() {
		create.showLoading();
	}

	@Override
	public void onResult(ResultEntityV2<Enterprise> result) {
		create.hideLoading();
		create.task = null;
		if (result == null) {
			LogUtil.error("提交企业信息失败-error");
			create.showToast(R.string.common_error);
		} else if (result.rcode != 200) {
			LogUtil.error("提交企业信息失败-server");
			create.showError(result);
		} else if (create.requestType == 4 && result.data != null) {
			UserCache.setEnterprise(result.data);
			create.showToast(R.string.enterprise_save_success);
			Intent intent = new Intent(create, EnterpriseCertification.class);
			intent.putExtra("enterprise", result.data);
			create.startActivityForResult(intent, 402);
		} else {
			create.showToast(R.string.enterprise_save_success);
			create.setResult(Activity.RESULT_OK);
			create.finish();
		}
	}
}
