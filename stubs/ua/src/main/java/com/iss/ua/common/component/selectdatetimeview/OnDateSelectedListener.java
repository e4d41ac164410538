// Stand-in for the outside UI framework com.iss.ua.common: a date picked by the user.
package com.iss.ua.common.component.selectdatetimeview;

import java.util.Date;

public interface OnDateSelectedListener {

    void onDateSelected(Date date);
}
