/*
 * Keeps the tab strip in step with the pager: each page selection slides the indicator from the
 * old tab's slot to the new one, recolours both tab labels and records the new page on the
 * attendance screen.
 */
package com.rallevel.beesmanager.modules.work.ui;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.rallevel.beesmanager.R;

/*
 * 切换滚动事件监听类
 */
class TabPageChangeListener implements ViewPager.OnPageChangeListener
{
	// 外部类引用
	final WorkPersonalAttendance attendance;

	// 切换栏引用数组
	final TextView[] tabViews;

	// 每次切换时的偏移量
	int tabOffset;

	TabPageChangeListener(WorkPersonalAttendance attendance,
			TextView[] tabViews)
	{
		this.attendance = attendance;
		this.tabViews = tabViews;
		// One tab slot's width in pixels is the line plus its margin on both sides; with lineWidth
		// 100 and lineOffset 20 it is 140, so page 0 to page 1 slides from x 0 to x 140.
		tabOffset = WorkPersonalAttendance.lineWidth
				+ WorkPersonalAttendance.lineOffset * 2;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels)
	{

	}

	// 页面被选择的状态
	@Override
	public void onPageSelected(int position)
	{

		Animation animation = new TranslateAnimation(tabOffset
				* attendance.currentPage, tabOffset * position, 0, 0);
		animation.setFillAfter(true);// True:图片停在动画结束位置
		animation.setDuration(200L);
		attendance.tabIndicator.startAnimation(animation);

		// 改变文本颜色
		tabViews[attendance.currentPage].setTextColor(Color.BLACK);
		tabViews[position].setTextColor(attendance.getResources().getColor(
				R.color.c_F95631));
		// Updated last because the animation start and the black reset above both read the
		// previous page.
		attendance.currentPage = position;
	}

	// 页面滚动状态的改变
	@Override
	public void onPageScrollStateChanged(int state)
	{

	}

}
