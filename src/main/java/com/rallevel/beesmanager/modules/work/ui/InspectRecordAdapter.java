/*
 * Binds each InspectRecord to one line of formatted text in a list row, made from its creation
 * time and its count fields.
 */
package com.rallevel.beesmanager.modules.work.ui;

import android.content.Context;
import android.widget.TextView;

import com.iss.ua.common.intf.ui.BaseListAdapter;
import com.iss.ua.common.intf.ui.ViewHolder;
import com.rallevel.beesmanager.R;
import com.rallevel.common.entity.InspectRecord;
import com.rallevel.common.util.DateUtil;

import java.util.List;

/**
 * <p>文件描述：考勤-查岗纪录适配器
 */
public class InspectRecordAdapter extends BaseListAdapter<InspectRecord> {

    public InspectRecordAdapter(Context context, List<InspectRecord> resultRecords) {
        super(context, R.layout.work_check_post_item, resultRecords);
    }

    @Override
    public void convert(ViewHolder itemContainer, InspectRecord item, int position) {
        // Null counts become 0, so the arithmetic below never unboxes null.
        int inspect = item.inspectNum == null ? 0 : item.inspectNum;
        int signed = item.onDutyNum == null ? 0 : item.onDutyNum;
        int abnormal = item.exceptionNum == null ? 0 : item.exceptionNum;

        // Keeps only hour and minute from the full timestamp, e.g. a time part of 08:15:30 is
        // shown as 08:15.
        String time = DateUtil.convertFormat(item.targetCreateTime, "yyyy-MM-dd HH:mm:ss", "HH:mm");

        TextView description = (TextView) itemContainer.getView(R.id.tv_work_check_post_des);
        // The arguments are: time, inspected, signed plus abnormal, signed, abnormal, and the
        // remainder. E.g. inspect 10, signed 6 and abnormal 1 give 7 and 3; the remainder goes
        // negative if signed plus abnormal exceeds inspect.
        description.setText(getContext().getString(R.string.work_sign_ten_check_post_des,
                time, inspect, signed + abnormal, signed, abnormal, inspect - (signed + abnormal)));
    }
}
