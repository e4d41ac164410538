package com.rallevel.beesmanager.modules.enterprise.ui;

import com.iss.ua.common.entity.ResultEntityV2;
import com.rallevel.common.callback.DataCallback;
import com.rallevel.common.entity.Enterprise;

/**
 * Hands an EnterpriseTask result to the certification page by request type: 2 base info,
 * 5 modify (the licence is sent as a modify), any other type an apply.
 */
class EnterpriseTaskCallback implements DataCallback<Enterprise> {

	final EnterpriseCertification certification;
	final int requestType;

	EnterpriseTaskCallback(EnterpriseCertification certification, int requestType) {
		this.certification = certification;
		this.requestType = requestType;
	}

	@Override
	public void onStart() {
		certification.showLoading();
	}

	@Override
	public void onResult(ResultEntityV2<Enterprise> result) {
		certification.hideLoading();
		certification.task = null;
		switch (requestType) {
		case 2:
			certification.handleGetBaseResult(result);
			break;
		case 5:
			certification.handleModifyResult(result);
			break;
		default:
			certification.handleApplyResult(result);
			break;
		}
	}
}
