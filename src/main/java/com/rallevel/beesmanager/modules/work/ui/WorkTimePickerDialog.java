package com.rallevel.beesmanager.modules.work.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.iss.ua.common.component.selectdatetimeview.wheeltime.WheelTime;
import com.rallevel.beesmanager.R;
import com.rallevel.common.ui.BaseDialog;

import java.util.Date;

/**
 * Two hour and minute wheels, one for the start and one for the end of work. Confirm hands both
 * times to the listener, and cancel drops them.
 */
public class WorkTimePickerDialog extends BaseDialog implements View.OnClickListener {

	/** WheelTime mode showing hours and minutes */
	private static final int MODE_TIME = 2;

	private Date initialStart;

	private Date initialEnd;

	private WorkTimeSelectListener selectCallback;

	private WheelTime startPicker;

	private WheelTime endPicker;

	public WorkTimePickerDialog(Context context, Date start, Date end, WorkTimeSelectListener callback) {
		super(context);
		initialStart = start;
		initialEnd = end;
		selectCallback = callback;
	}

	private WheelTime createWheelPicker(LayoutInflater inflater, Date initValue) {
		View layout = inflater.inflate(R.layout.ua_selectdatetimeview_wheel_picker, null);
		WheelTime wheelTime = new WheelTime(getContext(), layout, MODE_TIME, initValue, null);
		wheelTime.setTextSize(35);
		wheelTime.setVisibleItems(5);
		return wheelTime;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_common_dialog_double_left:
				this.dismiss();
				break;
			case R.id.btn_common_dialog_double_right:
				// The wheels are read on confirm, so untouched wheels give their initial times.
				if (selectCallback != null) {
					selectCallback.onTimeSelected(startPicker.getDate(), endPicker.getDate());
				}
				this.dismiss();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		setDialogTitle(R.string.job_publish_label_work_time);

		startPicker = createWheelPicker(inflater, initialStart);
		endPicker = createWheelPicker(inflater, initialEnd);

		// The date dialog's layout serves: one container for each wheel.
		View contentView = inflater.inflate(R.layout.job_publish_work_date_dialog, null);
		LinearLayout startLay = (LinearLayout) contentView.findViewById(R.id.ll_job_publish_work_date_start);
		startLay.addView(startPicker.getView());
		LinearLayout endLay = (LinearLayout) contentView.findViewById(R.id.ll_job_publish_work_date_end);
		endLay.addView(endPicker.getView());
		setDialogContent(contentView);

		initButtons();
		setDoubleButtons(R.string.cancel, R.string.conform);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
	}
}
