package com.rallevel.beesmanager.modules.enterprise.ui;

import android.app.Activity;
import android.view.View;

/**
 * Title action of the certification page: leave certification for later and go on (OK).
 */
class TitleRightClickListener implements View.OnClickListener {

	final EnterpriseCertification certification;

	TitleRightClickListener(EnterpriseCertification certification) {
		this.certification = certification;
	}

	@Override
	public void onClick(View v) {
		certification.setResult(Activity.RESULT_OK);
		certification.finish();
	}
}
