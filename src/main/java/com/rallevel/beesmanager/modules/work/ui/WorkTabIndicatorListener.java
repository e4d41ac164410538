/*
 * Slides the tab underline and recolours the tab labels when the work fragment's pager changes
 * page. It then tells the newly selected tab to refresh its result.
 */
package com.rallevel.beesmanager.modules.work.ui;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.rallevel.beesmanager.R;

 class WorkTabIndicatorListener implements ViewPager.OnPageChangeListener{
     final WorkFragment fragment;
    int itemWidth;
    final TextView[] indicators;

    WorkTabIndicatorListener(WorkFragment fragment, TextView[] textTabs) {
        this.fragment = fragment;
        indicators = textTabs;
        // Each tab slot is the line width plus one offset on each side. For example, offset 10 and
        // width 100 give 120, so moving from tab 0 to tab 2 slides from x 0 to 240.
        itemWidth = WorkFragment.tabLineOffset * 2 + WorkFragment.tabLineWidth;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        Animation animation = new TranslateAnimation(itemWidth * fragment.currentTab, itemWidth * position, 0, 0);
        // fillAfter keeps the underline at its end position once the 400 ms slide finishes.
        animation.setFillAfter(true);
        animation.setDuration(400);
        fragment.bottomImage.startAnimation(animation);
        indicators[fragment.currentTab].setTextColor(Color.BLACK);
        indicators[position].setTextColor(fragment.getResources().getColor(R.color.c_F95631));
        // currentTab changes only after it has served as the slide's start and as the label to
        // reset. Changing it earlier would slide from the new tab and leave the old label
        // highlighted.
        fragment.currentTab = position;
        fragment.tabs[position].onResult(true, null);
    }
}
