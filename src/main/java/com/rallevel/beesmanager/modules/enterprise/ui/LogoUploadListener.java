package com.rallevel.beesmanager.modules.enterprise.ui;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.iss.ua.common.component.fileupload.FileUploadListener;
import com.iss.ua.common.util.log.LogUtil;
import com.rallevel.beesmanager.R;
import com.rallevel.common.modules.enterprise.task.EnterpriseTask;

/**
 * Logo uploaded: its url (the "data" of the server's answer) goes into the enterprise, then the
 * create (4) or modify (5) request is sent.
 */
class LogoUploadListener implements FileUploadListener {

	final EnterpriseCreate create;

	LogoUploadListener(EnterpriseCreate create) {
		this.create = create;
	}

	@Override
	public void onSuccess(String response) {
		LogUtil.info("logo upload response >> " + response);
		JSONObject answer = JSON.parseObject(response);
		if (answer == null || answer.getIntValue("rcode") != 200) {
			onFailure(response);
			return;
		}
		create.requestEntity.logo = answer.getString("data");
		create.task = new EnterpriseTask(create.context, create.enterpriseListener, create.requestType);
		create.task.start(create.requestEntity);
	}

	@Override
	public void onFailure(String error) {
		LogUtil.error("logo upload failed >> " + error);
		create.hideLoading();
		create.showToast(R.string.enterprise_logo_upload_error);
	}
}
