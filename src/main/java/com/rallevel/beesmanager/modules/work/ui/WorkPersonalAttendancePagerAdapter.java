/*
 * Supplies the attendance screen's pager with PAGE_COUNT fragments, each made on request with a
 * new Bundle holding the screen's user and job under the keys user and workJob.
 */
package com.rallevel.beesmanager.modules.work.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.rallevel.common.ui.PTBaseFragmentTab;

/*
 * ViewPager适配器
 */
class WorkPersonalAttendancePagerAdapter extends FragmentPagerAdapter
{
	final WorkPersonalAttendance attendance;
	
	WorkPersonalAttendancePagerAdapter(WorkPersonalAttendance attendance,
			FragmentManager fm)
	{
		super(fm);
		this.attendance = attendance;
	}

	@Override
	public int getCount()
	{
		return WorkPersonalAttendance.PAGE_COUNT;
	}

	@Override
	public Fragment getItem(int position)
	{

		PTBaseFragmentTab fragment = null;
		Bundle arg = new Bundle();
		arg.putSerializable("user", attendance.user);
		arg.putSerializable("workJob", attendance.job);

		switch (position)
		{
			case 0:
				fragment = WorkPersonAttendListTab.newInstance(arg);
				break;
			case 1:
				fragment = WorkPersonAttendMapTab.newInstance(arg);
				break;

		}
		// Only positions 0 and 1 build a fragment; any other position returns null, so PAGE_COUNT
		// has to stay within those two.
		return fragment;
	}
}
