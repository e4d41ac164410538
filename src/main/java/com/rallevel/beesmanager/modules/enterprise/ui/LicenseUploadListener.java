package com.rallevel.beesmanager.modules.enterprise.ui;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.iss.ua.common.component.fileupload.FileUploadListener;
import com.iss.ua.common.util.log.LogUtil;
import com.rallevel.beesmanager.R;
import com.rallevel.common.modules.enterprise.task.EnterpriseTask;

/**
 * Licence photo uploaded: its url (the "data" of the server's answer) goes with the licence
 * number into a modify request (5), which puts the enterprise under certification.
 */
class LicenseUploadListener implements FileUploadListener {

	final EnterpriseCertification certification;

	LicenseUploadListener(EnterpriseCertification certification) {
		this.certification = certification;
	}

	@Override
	public void onSuccess(String response) {
		LogUtil.info("license upload response >> " + response);
		JSONObject answer = JSON.parseObject(response);
		if (answer == null || answer.getIntValue("rcode") != 200) {
			onFailure(response);
			return;
		}
		certification.requestEntity.licensePic = answer.getString("data");
		certification.task = new EnterpriseTask(certification.context,
				new EnterpriseTaskCallback(certification, 5), 5);
		certification.task.start(certification.requestEntity);
	}

	@Override
	public void onFailure(String error) {
		LogUtil.error("license upload failed >> " + error);
		certification.hideLoading();
		certification.showToast(R.string.enterprise_certification_error);
	}
}
