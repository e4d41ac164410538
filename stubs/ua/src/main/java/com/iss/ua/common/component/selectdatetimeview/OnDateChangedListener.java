// Stand-in for the outside UI framework com.iss.ua.common: change of a date wheel.
package com.iss.ua.common.component.selectdatetimeview;

import java.util.Date;

public interface OnDateChangedListener {

    /** Called each time a wheel moves, with the date now shown. */
    void onDateChanged(Date date);
}
