/*
 * Binds each day's attendance summary into a list row: a short date, a title from the worker
 * count, a summary line, an optional breakdown line, and a click handler that opens that day's
 * detail.
 */
package com.rallevel.beesmanager.modules.work.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iss.ua.common.intf.ui.CommonAdapter;
import com.iss.ua.common.intf.ui.ViewHolder;
import com.rallevel.beesmanager.R;
import com.rallevel.common.entity.DayWorkRecordSummary;
import com.rallevel.common.util.DateUtil;

import java.util.List;

/**
 * @Description: 考勤统计adapter
 */
public class WorkEmploymentStatisticsAdapter extends CommonAdapter<DayWorkRecordSummary> {


    /**
     * Job id that each row's click listener passes on to the detail screen.
     */
    String workJobId;


    public WorkEmploymentStatisticsAdapter(Context context, List<DayWorkRecordSummary> list,
                                           String workJobId) {
        super(context, R.layout.work_employ_statistics_item, list);

        this.workJobId = workJobId;
    }

    /**
     * Every row is rebound in full, including visibility and listener, because the ViewHolder
     * pattern reuses row views between items.
     */
    @Override
    public void convert(ViewHolder helper, DayWorkRecordSummary t, int position) {
        LinearLayout llItemView = (LinearLayout) helper.getView(R.id.ll_item_view);
        TextView tvWorkEmployDate = (TextView) helper.getView(R.id.tv_work_employ_date);
        TextView tvWorkEmployItemTitle = (TextView) helper.getView(R.id.tv_work_employ_item_title);
        TextView tvWorkEmployItemDes = (TextView) helper.getView(R.id.tv_work_employ_item_des);
        TextView tvWorkEmployItemDetailDes = (TextView) helper.getView(R.id.tv_work_employ_item_detail_des);

        // The work date is read as yyyy-MM-dd and shown as month and day only.
        tvWorkEmployDate.setText(DateUtil.convertFormat(t.workDate, "yyyy-MM-dd", "MM.dd"));

        tvWorkEmployItemTitle.setText(getContext().getString(R.string.work_employer_item_title, t.workerNum));


        // A missing normal count is taken as 0, so a day with no normal field and a worker count
        // of 0 still counts as all normal.
        Integer normal = (t.resultNormalNum == null) ? 0 : t.resultNormalNum.intValue();
        //正常数=用工人数
        if (normal.equals(t.workerNum)) {
            tvWorkEmployItemDes.setText(getContext().getString(R.string.work_record_des_normal));
            tvWorkEmployItemDetailDes.setVisibility(View.GONE);
        } else {

            // Missing late, early, absent and combined counts are written back to the entity as 0.
            // The sums and checks below therefore never unbox null, and the item keeps these zeros
            // afterwards.
            t.resultLateNum = (t.resultLateNum == null) ? 0 : t.resultLateNum.intValue();
            t.resultLeaveEarlyNum = (t.resultLeaveEarlyNum == null) ? 0 : t.resultLeaveEarlyNum.intValue();
            t.resultAbsentNum = (t.resultAbsentNum == null) ? 0 : t.resultAbsentNum.intValue();
            t.resultLateAndLeaveEarlyNum = (t.resultLateAndLeaveEarlyNum == null) ? 0 : t.resultLateAndLeaveEarlyNum.intValue();
            if (normal.intValue() == 0) {
                tvWorkEmployItemDes.setText(getContext().getString(R.string.work_record_des_nonormal));
            } else {
                // Example: 5 normal with 1 late, 0 early, 2 absent and 0 combined gives other = 3,
                // shown next to normal 5.
                int other = t.resultLateNum + t.resultLeaveEarlyNum
                        + t.resultAbsentNum + t.resultLateAndLeaveEarlyNum;
                tvWorkEmployItemDes.setText(getContext().getString(R.string.work_employer_des_other,
                        normal, other));
            }
            // Only non-zero categories are listed, and a comma goes in only once the buffer holds
            // more than one character. For example, 1 late and 2 absent give the late text, a
            // comma, then the absent text.
            StringBuffer sb = new StringBuffer("");
            if (t.resultLateNum != 0) {
                sb.append(getContext().getString(R.string.work_employer_detail_delay, t.resultLateNum));
            }
            if (t.resultLeaveEarlyNum != 0) {
                if (sb.length() > 1) sb.append(",");

                sb.append(getContext().getString(R.string.work_employer_detail_early, t.resultLeaveEarlyNum));
            }

            if (t.resultAbsentNum != 0) {
                if (sb.length() > 1) sb.append(",");

                sb.append(getContext().getString(R.string.work_employer_detail_absent, t.resultAbsentNum));
            }

            if (t.resultLateAndLeaveEarlyNum != 0) {
                if (sb.length() > 1) sb.append(",");
                sb.append(getContext().getString(R.string.work_employer_detail_delay_and_early, t.resultLateAndLeaveEarlyNum));
            }
            tvWorkEmployItemDetailDes.setText(sb.toString());
            // Set back to VISIBLE because a reused row may have been hidden by an earlier
            // all-normal item.
            tvWorkEmployItemDetailDes.setVisibility(View.VISIBLE);
        }
        // A fresh listener is attached on every bind, so a reused row opens the date of the item
        // it now shows.
        llItemView.setOnClickListener(new AttendanceItemClickListener(this,t));
    }


}
