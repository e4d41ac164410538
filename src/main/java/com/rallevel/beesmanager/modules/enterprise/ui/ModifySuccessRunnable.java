package com.rallevel.beesmanager.modules.enterprise.ui;

import android.app.Activity;

import com.rallevel.beesmanager.R;

/**
 * After the licence was saved (the enterprise is now being certified): tell the user and close
 * the page with OK.
 */
class ModifySuccessRunnable implements Runnable {

	final EnterpriseCertification certification;

	ModifySuccessRunnable(EnterpriseCertification certification) {
		this.certification = certification;
	}

	@Override
	public void run() {
		certification.showToast(R.string.enterprise_certification_success);
		certification.setResult(Activity.RESULT_OK);
		certification.finish();
	}
}
