/*
 * Supplies the work fragment's job tabs to its ViewPager. It creates each tab with a job-type
 * argument and records it in the fragment's tabs array, where the page-change listener reaches it.
 */
package com.rallevel.beesmanager.modules.work.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.iss.ua.common.util.log.LogUtil;

 class WorkJobsPagerAdapter extends FragmentPagerAdapter {
     final WorkFragment fragment;

    WorkJobsPagerAdapter(WorkFragment fragment, FragmentManager fm){
        super(fm);
        this.fragment = fragment;
    }

    @Override
     public int getCount() {
        return WorkFragment.TAB_COUNT;
    }

    @Override
     public Fragment getItem(int index) {
        WorkJobsTab tab = null;
        Bundle args = new Bundle();
        boolean flag = true;
        LogUtil.debug(">>>>>>>>>>>>index = " + index);
        // Each index maps to the job type one above it, so index 0 sends "1" and index 3 sends
        // "4". Any other index clears flag, and getItem returns null without touching tabs.
        switch (index) {
            case 0:
                args.putString(WorkJobsTab.ARG_JOB_TYPE, "1");
                break;
            case 1:
                args.putString(WorkJobsTab.ARG_JOB_TYPE, "2");
                break;
            case 2:
                args.putString(WorkJobsTab.ARG_JOB_TYPE, "3");
                break;
            case 3:
                args.putString(WorkJobsTab.ARG_JOB_TYPE, "4");
                break;
            default:
                flag = false;
                break;
        }
        if (flag) {
            tab = WorkJobsTab.newInstance(args);
            // Stored so WorkTabIndicatorListener can call onResult on the tab at this position
            // when its page is selected.
            this.fragment.tabs[index] = tab;
        }

        return tab;
    }
}
