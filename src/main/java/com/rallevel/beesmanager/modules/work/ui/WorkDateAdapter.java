/*
 * List adapter for work date ranges. Each row shows "start - end"; a tap on the dates reports the
 * row's position to the set listener, and a tap on delete removes that WorkDate from the items and
 * redraws the list.
 */
package com.rallevel.beesmanager.modules.work.ui;

import android.content.Context;
import android.widget.TextView;

import com.iss.ua.common.intf.ui.BaseListAdapter;
import com.iss.ua.common.intf.ui.ViewHolder;
import com.rallevel.beesmanager.R;
import com.rallevel.common.entity.WorkDate;

import java.util.List;

/**
 * 工作日期适配器: 点击日期修改该行, 点击删除移除该行
 */
public class WorkDateAdapter extends BaseListAdapter<WorkDate> {

    /**
     * Told the position of the row whose dates are tapped
     */
    OnPositionSelectedListener positionSelectedListener;

    public WorkDateAdapter(Context context, List<WorkDate> workDates) {
        super(context, R.layout.job_publish_work_date_item, workDates);
    }

    public void setOnPositionSelectedListener(OnPositionSelectedListener listener) {
        this.positionSelectedListener = listener;
    }

    /**
     * 删除所选的工作日期
     */
    void removeWorkDate(WorkDate workDate) {
        // WorkDate does not override equals, so this removes the exact instance bound to the row,
        // even if another entry has the same dates.
        getItems().remove(workDate);
        notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder holder, WorkDate workDate, int position) {
        TextView dateView = (TextView) holder.getView(R.id.tv_job_publish_work_date_item);
        TextView delView = (TextView) holder.getView(R.id.tv_job_publish_work_date_item_del);
        // An entry with null dates shows as "null - null".
        dateView.setText(workDate.startDate + " - " + workDate.endDate);
        // New listeners on every bind, so each carries the row now shown.
        dateView.setOnClickListener(new PositionClickListener(this, position));
        delView.setOnClickListener(new WorkDateClickListener(this, workDate));
    }
}
