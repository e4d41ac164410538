package com.rallevel.beesmanager.modules.work.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Two pages for the job: 0 the users still to comment, 1 the comments made.
 */
class WorkCommentPagerAdapter extends FragmentPagerAdapter {

    final WorkCommentViewPage page;

    WorkCommentPagerAdapter(WorkCommentViewPage page, FragmentManager fm) {
        super(fm);
        this.page = page;
    }

    @Override
    public int getCount() {
        return WorkCommentViewPage.PAGE_COUNT;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        args.putSerializable("workJob", page.job);
        // The filter follows User.filter: 0 to comment, 1 commented.
        args.putInt(WorkCommentToTab.FILTER_TYPE, position);
        Fragment fragment;
        if (position == 0) {
            fragment = WorkCommentToTab.newInstance(args);
        } else {
            fragment = WorkCommentedTab.newInstance(args);
        }
        // Kept so that page selection can refresh the page.
        page.fragments[position] = fragment;
        return fragment;
    }
}
