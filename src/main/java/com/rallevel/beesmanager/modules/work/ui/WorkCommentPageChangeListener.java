/*
 * When a page is selected, slides the tab underline from the old tab to the new one and turns the
 * old tab black and the new one highlighted. It then records the new index on the page and
 * refreshes the new page's fragment, if the adapter has created it yet.
 */
package com.rallevel.beesmanager.modules.work.ui;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.rallevel.beesmanager.R;
import com.rallevel.common.callback.Refreshable;

/**
 * Moves the tab line and the tab colour to the selected page, then refreshes that page.
 */
class WorkCommentPageChangeListener implements ViewPager.OnPageChangeListener {

    final WorkCommentViewPage page;

    final TextView[] tabViews;

    /** One tab step: the line width plus its offset on both sides */
    int tabOffset;

    WorkCommentPageChangeListener(WorkCommentViewPage page, TextView[] tabViews) {
        this.page = page;
        this.tabViews = tabViews;
        // Example: a line width of 100 and an offset of 20 give a step of 140, so tab 1 sits 140
        // to the right of tab 0.
        tabOffset = WorkCommentViewPage.lineWidth + WorkCommentViewPage.lineOffset * 2;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // currentIndex still holds the old page here; the animation starts from it and the old tab
        // is recoloured through it, so it is only overwritten afterwards.
        Animation animation = new TranslateAnimation(tabOffset * page.currentIndex, tabOffset * position, 0, 0);
        animation.setFillAfter(true);
        animation.setDuration(200L);
        page.tabBottomImage.startAnimation(animation);
        tabViews[page.currentIndex].setTextColor(Color.BLACK);
        tabViews[position].setTextColor(page.getResources().getColor(R.color.c_F95631));
        page.currentIndex = position;
        if (page.fragments[position] != null) {
            ((Refreshable) page.fragments[position]).onResult(true, null);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
