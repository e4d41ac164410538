// Stand-in for the outside UI framework com.iss.ua.common: result of SelectDateTimeDialog.
package com.iss.ua.common.component.selectdatetimeview;

import java.util.Date;

public interface OnDateTimeSelectedListener {

    /** Called when the dialog is confirmed, with the date (and time) picked. */
    void onDateTimeSelected(Date date);
}
