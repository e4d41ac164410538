/*
 * Copies each date the start wheel reports into WorkDatePickerDialog.startDate, which the confirm
 * button later hands to the selection callback.
 */
package com.rallevel.beesmanager.modules.work.ui;

import com.iss.ua.common.component.selectdatetimeview.OnDateChangedListener;

import java.util.Date;

class StartDateChangeListener implements OnDateChangedListener {

	final WorkDatePickerDialog dialog;

	StartDateChangeListener(WorkDatePickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onDateChanged(Date date) {
		dialog.startDate = date;
	}
}
