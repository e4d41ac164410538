/*
 * Copies each date the end wheel reports into WorkDatePickerDialog.endDate, which the confirm
 * button later hands to the selection callback.
 */
package com.rallevel.beesmanager.modules.work.ui;

import com.iss.ua.common.component.selectdatetimeview.OnDateChangedListener;

import java.util.Date;

class EndDateChangeListener implements OnDateChangedListener {

	final WorkDatePickerDialog dialog;

	EndDateChangeListener(WorkDatePickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onDateChanged(Date date) {
		dialog.endDate = date;
	}
}
