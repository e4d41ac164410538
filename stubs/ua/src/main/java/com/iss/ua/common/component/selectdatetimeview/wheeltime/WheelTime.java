// Stand-in for the outside UI framework com.iss.ua.common: date wheels built from NumberPickers.
package com.iss.ua.common.component.selectdatetimeview.wheeltime;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.iss.ua.common.component.selectdatetimeview.OnDateChangedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Year, month and day wheels (mode 1), hour and minute wheels (mode 2), or all five (any other
 * mode), put into the given view (a ViewGroup). Each move is reported to the listener. Fields that no wheel
 * shows keep the values of the initial date.
 */
public class WheelTime {

    /** Year, month and day only. */
    private static final int MODE_DATE = 1;

    /** Hour and minute only. */
    private static final int MODE_TIME = 2;

    private final View view;
    private final OnDateChangedListener listener;
    private final Calendar base = Calendar.getInstance();
    private final List<NumberPicker> wheels = new ArrayList<NumberPicker>();
    private NumberPicker year;
    private NumberPicker month;
    private NumberPicker day;
    private NumberPicker hour;
    private NumberPicker minute;
    private int visibleItems;

    public WheelTime(Context context, View view, int mode, Date date, OnDateChangedListener listener) {
        this.view = view;
        this.listener = listener;
        if (date != null) {
            base.setTime(date);
        }
        if (view instanceof LinearLayout) {
            ((LinearLayout) view).setOrientation(LinearLayout.HORIZONTAL);
        }
        ViewGroup group = (ViewGroup) view;
        if (mode != MODE_TIME) {
            year = addWheel(context, group, 1900, 2100, base.get(Calendar.YEAR));
            month = addWheel(context, group, 1, 12, base.get(Calendar.MONTH) + 1);
            day = addWheel(context, group, 1, base.getActualMaximum(Calendar.DAY_OF_MONTH),
                    base.get(Calendar.DAY_OF_MONTH));
        }
        if (mode != MODE_DATE) {
            hour = addWheel(context, group, 0, 23, base.get(Calendar.HOUR_OF_DAY));
            minute = addWheel(context, group, 0, 59, base.get(Calendar.MINUTE));
        }
    }

    private NumberPicker addWheel(Context context, ViewGroup group, int min, int max, int value) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setValue(value);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (picker == year || picker == month) {
                    updateDays();
                }
                if (listener != null) {
                    listener.onDateChanged(getDate());
                }
            }
        });
        group.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        wheels.add(wheel);
        return wheel;
    }

    /** Days of the month now shown, e.g. 29 for February 2024. */
    private void updateDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year.getValue(), month.getValue() - 1, 1);
        day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /** Text size of the wheels in pixels. */
    public void setTextSize(int size) {
        for (NumberPicker wheel : wheels) {
            wheel.setTextSize(size);
        }
        setVisibleItems(visibleItems);
    }

    /** The first year offered. */
    public void setCurrentYear(int startYear) {
        year.setMinValue(startYear);
        updateDays();
    }

    public void setEndYear(int endYear) {
        year.setMaxValue(endYear);
        updateDays();
    }

    /**
     * Makes the wheels tall enough for count rows of their text. NumberPicker itself always
     * draws three rows, spread over that height.
     */
    public void setVisibleItems(int count) {
        visibleItems = count;
        if (count <= 0) {
            return;
        }
        for (NumberPicker wheel : wheels) {
            ViewGroup.LayoutParams lp = wheel.getLayoutParams();
            lp.height = (int) (count * wheel.getTextSize() * 1.2f);
            wheel.setLayoutParams(lp);
        }
    }

    public View getView() {
        return view;
    }

    /** The date the wheels show. */
    public Date getDate() {
        Calendar c = (Calendar) base.clone();
        if (year != null) {
            c.set(Calendar.YEAR, year.getValue());
            c.set(Calendar.MONTH, month.getValue() - 1);
            c.set(Calendar.DAY_OF_MONTH, day.getValue());
        }
        if (hour != null) {
            c.set(Calendar.HOUR_OF_DAY, hour.getValue());
            c.set(Calendar.MINUTE, minute.getValue());
            c.set(Calendar.SECOND, 0);
        }
        return c.getTime();
    }
}
