package com.rallevel.beesmanager.modules.enterprise.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The three enterprise pages: 0 profile, 1 comments, 2 jobs, each given the loaded enterprise.
 */
class EnterprisePagerAdapter extends FragmentPagerAdapter {

	final EnterpriseDetail detail;

	EnterprisePagerAdapter(EnterpriseDetail detail, FragmentManager fm) {
		super(fm);
		this.detail = detail;
	}

	@Override
	public Fragment getItem(int position) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("enterprise", detail.enterprise);
		switch (position) {
		case 0:
			detail.profileTab = EnterpriseProfileTab.newInstance(bundle);
			return detail.profileTab;
		case 1:
			detail.commentTab = EnterpriseCommentTab.newInstance(bundle);
			return detail.commentTab;
		default:
			detail.jobTab = EnterpriseJobTab.newInstance(bundle);
			return detail.jobTab;
		}
	}

	@Override
	public int getCount() {
		return 3;
	}
}
