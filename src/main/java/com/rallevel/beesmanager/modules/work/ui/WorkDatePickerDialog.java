/*
 * Shows a dialog with two date wheels, one for a start date and one for an end date, built in
 * onCreate from optional seed dates. Each wheel reports changes through StartDateChangeListener or
 * EndDateChangeListener into startDate and endDate, which are first filled from the wheels'
 * initial values. The confirm button passes both dates to the WorkDateSelectListener given at
 * construction, while cancel only dismisses.
 */
package com.rallevel.beesmanager.modules.work.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.iss.ua.common.component.selectdatetimeview.OnDateChangedListener;
import com.iss.ua.common.component.selectdatetimeview.wheeltime.WheelTime;
import com.rallevel.beesmanager.R;
import com.rallevel.common.ui.BaseDialog;

import java.util.Calendar;
import java.util.Date;

public class WorkDatePickerDialog extends BaseDialog implements View.OnClickListener {

	private LayoutInflater inflater;

	/**
	 * This holds the current start value and is kept up to date by startListener; it is
	 * package-private so that listener can write it.
	 */
	Date startDate;

	Date endDate;

	private Date initialStart;

	private Date initialEnd;

	private WorkDateSelectListener selectCallback;

	OnDateChangedListener startListener = new StartDateChangeListener(this);

	OnDateChangedListener endListener = new EndDateChangeListener(this);

	/**
	 * start and end only seed the wheels. WorkDateEditListener passes null for both.
	 */
	public WorkDatePickerDialog(Context context, Date start, Date end, WorkDateSelectListener callback) {
		super(context);
		initialStart = start;
		initialEnd = end;
		selectCallback = callback;
	}

	/**
	 * This must run after onCreate sets inflater. The wheel's year range ends four years after the
	 * current year.
	 */
	private WheelTime createWheelPicker(Date initValue, OnDateChangedListener listener) {
		Calendar c = Calendar.getInstance();
		int curYear = c.get(Calendar.YEAR);
		View layout = inflater.inflate(R.layout.ua_selectdatetimeview_wheel_picker, null);
		WheelTime wheelTime = new WheelTime(getContext(), layout, 1, initValue, listener);
		wheelTime.setTextSize(35);
		wheelTime.setCurrentYear(curYear);
		wheelTime.setVisibleItems(5);
		wheelTime.setEndYear(curYear + 4);
		wheelTime.getView();
		return wheelTime;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_common_dialog_double_left:
				this.dismiss();
				break;
			case R.id.btn_common_dialog_double_right:
				// With a null callback, confirm still closes the dialog.
				if (selectCallback != null) {
					selectCallback.onDatesSelected(startDate, endDate);
				}
				this.dismiss();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 在window加载layout等资源
		inflater = LayoutInflater.from(getContext());
		setDialogTitle(R.string.job_publish_label_work_date);

		WheelTime startPicker = createWheelPicker(initialStart, startListener);
		WheelTime endPicker = createWheelPicker(initialEnd, endListener);
		// The dates are read back once, so a confirm without any wheel movement still returns the
		// values shown.
		startDate = startPicker.getDate();
		endDate = endPicker.getDate();

		View contentView = inflater.inflate(R.layout.job_publish_work_date_dialog, null);
		LinearLayout startLay = (LinearLayout) contentView.findViewById(R.id.ll_job_publish_work_date_start);
		startLay.addView(startPicker.getView());

		LinearLayout endLay = (LinearLayout) contentView.findViewById(R.id.ll_job_publish_work_date_end);
		endLay.addView(endPicker.getView());

		setDialogContent(contentView);

		initButtons();

		setDoubleButtons(R.string.cancel, R.string.conform);
		// Both buttons route to onClick, which tells them apart by view id.
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
	}
}
