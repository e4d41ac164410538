/*
 * Hosts a person's attendance list and map tabs in a two-page ViewPager, with text tabs, a sliding
 * underline, and a flag that reports changes back to the caller. onCreate reads the User and Job
 * extras and builds the views only when a User is present. The list tab calls onResultChanged
 * after a successful commit, and leaving through back then sets RESULT_OK.
 */
package com.rallevel.beesmanager.modules.work.ui;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.utils.log.LogUtil;
import com.rallevel.beesmanager.R;
import com.rallevel.common.callback.OnResultChangedListener;
import com.rallevel.common.entity.DayWorkRecord;
import com.rallevel.common.entity.Job;
import com.rallevel.common.entity.User;
import com.rallevel.common.ui.PTBaseActivity;

import java.io.Serializable;

/**
 * 工作考勤, 人员考勤<br><br>
 *
 * 子页面提交考勤结果后, 返回时通知上级界面数据已修改
 */
public class WorkPersonalAttendance extends PTBaseActivity<DayWorkRecord> implements OnResultChangedListener {

	/**
	 * Intent key for the User; the Job is read under "workJob".
	 */
	public static final String EXTRA_USER = "user";
	/** tab页数量 */
	static final int PAGE_COUNT = 0X02;

	@ViewInject(id = R.id.tv_work_personal_map, click = "onMap")
	private TextView mapTab;
	@ViewInject(id=R.id.tv_work_personal_list, click = "onList")
	private TextView listTab;
	/** 底端横线图片的宽度 */
	static int lineWidth = 0X00;
	/** 底端横线的初始偏移量 */
	static int lineOffset = 0X00;
	private ViewPager viewPager;
	User user;
	Job job;
	/**
	 * Underline image under the tabs, positioned by initIndicator.
	 */
	ImageView tabIndicator = null;
	/** 默认首页 */
	int currentPage = 0X00;
	/** 标记此界面中的数据是否做过修改 */
	private boolean resultChanged = false;

	private void initTitleBar() {
		setTitleButtons(R.drawable.icon_back_arrow, 0, 0, 0);
		setTitleText(R.string.work_personal_attendance_title);
		titleRightButton.setVisibility(View.GONE);
	}

	private void initViews() {
		initTitleBar();
		viewPager = (ViewPager) findViewById(R.id.vPager);
		initIndicator();
		// The order list then map matches pages 0 and 1 used by onList and onMap.
		TextView[] tabItems = new TextView[] { listTab, mapTab };
		viewPager.setAdapter(new WorkPersonalAttendancePagerAdapter(this, getSupportFragmentManager()));
		viewPager.setOnPageChangeListener(new TabPageChangeListener(this, tabItems));
	}

	private void initIndicator() {
		tabIndicator = (ImageView) findViewById(R.id.iv_tab_bottom_img);

		// The bitmap is decoded only to measure the underline's width.
		lineWidth = BitmapFactory.decodeResource(getResources(), R.drawable.ic_red_line).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;

		Matrix matrix = new Matrix();
		// Centers the underline under the first tab. Example: screen width 1080 and line width 200
		// give (1080/2 - 200)/2 = 170 pixels.
		lineOffset = (int) ((screenW / (float) PAGE_COUNT - lineWidth) / (float) PAGE_COUNT);
		matrix.postTranslate(lineOffset, 0.0f);
		tabIndicator.setImageMatrix(matrix);
	}

    @Override
    public void onResultChanged(Object result) {
        // Any call marks the data as changed; the argument is ignored.
        resultChanged = true;
    }

	@Override
	public void onBackClick() {
		// RESULT_OK is set only when a child tab reported a change; otherwise the default result
		// stands.
		if (resultChanged) {
			setResult(Activity.RESULT_OK);
		}
		super.onBackClick();
	}

	@Override
	public void onBackPressed() {
		// Back goes through onBackClick so the result above is set before finishing.
		onBackClick();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.work_personal_attendance_viewpager);
		Serializable userExtra = getIntent().getSerializableExtra(EXTRA_USER);
		job = (Job) getIntent().getSerializableExtra("workJob");
		// Without a User the views are never set up.
		if (userExtra instanceof User) {
			user = (User) userExtra;
			initViews();
		} else {
			LogUtil.error("user is null");
		}
	}

	public void onList(View v) {
		// Page 0 is the list tab; it switches only when not already there.
		if (viewPager.getCurrentItem() != 0x00) {
			viewPager.setCurrentItem(0x00);
		}
	}

    public void onMap(View v) {
		// Page 1 is the map tab.
		if (viewPager.getCurrentItem() != 0x01) {
			viewPager.setCurrentItem(0x01);
		}
	}

}
