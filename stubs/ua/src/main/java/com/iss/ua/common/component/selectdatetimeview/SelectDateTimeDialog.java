// Stand-in for the outside UI framework com.iss.ua.common: date-time picking dialog.
package com.iss.ua.common.component.selectdatetimeview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;

import com.iss.ua.common.component.selectdatetimeview.wheeltime.WheelTime;

import java.util.Date;

/**
 * A dialog with the title and WheelTime wheels (mode as for WheelTime); 确定 hands the date shown
 * to the listener, 取消 drops it. The setters take effect at show().
 */
public class SelectDateTimeDialog {

    private final Context context;
    private final String title;
    private final OnDateTimeSelectedListener listener;
    private Date initialDate;
    private int mode;
    private int textSize;
    private int startYear;
    private int visibleItems;
    private int endYear;

    public SelectDateTimeDialog(Context context, String title, OnDateTimeSelectedListener listener) {
        this.context = context;
        this.title = title;
        this.listener = listener;
    }

    public void setInitialDate(Date date) {
        initialDate = date;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setTextSize(int size) {
        textSize = size;
    }

    public void setStartYear(int year) {
        startYear = year;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
    }

    public void setEndYear(int year) {
        endYear = year;
    }

    public void show() {
        LinearLayout content = new LinearLayout(context);
        final WheelTime wheelTime = new WheelTime(context, content, mode, initialDate, null);
        if (textSize > 0) {
            wheelTime.setTextSize(textSize);
        }
        if (startYear > 0) {
            wheelTime.setCurrentYear(startYear);
        }
        if (endYear > 0) {
            wheelTime.setEndYear(endYear);
        }
        wheelTime.setVisibleItems(visibleItems);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(wheelTime.getView())
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onDateTimeSelected(wheelTime.getDate());
                        }
                    }
                })
                .show();
    }
}
