/*
 * Handles the day-summary reply for the WorkSignDetail screen. From the first summary it fills in
 * the head-count, sign-in, sign-out and check-post texts, then starts the user sign request for
 * today. Each reply hides loading, stops the refresh and sets daySummaryTask to null. An empty
 * list or a 404 shows the empty state with true; any other failure uses false.
 */
package com.rallevel.beesmanager.modules.work.ui;

import android.view.View;

import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.utils.log.LogUtil;
import com.rallevel.beesmanager.R;
import com.rallevel.common.callback.DataCallback;
import com.rallevel.common.entity.DayWorkRecordSummary;
import com.rallevel.common.entity.InspectRecord;
import com.rallevel.common.entity.User;
import com.rallevel.common.util.DateUtil;

import java.util.Date;
import java.util.List;

/**
 * 获取员工 一天的打卡情况。
 */
class DaySummaryCallback implements DataCallback<DayWorkRecordSummary> {
    final WorkSignDetail detail;

    DaySummaryCallback(WorkSignDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onStart() {
        detail.showLoading();
    }

    @Override
    public void onResult(ResultEntityV2<DayWorkRecordSummary> resultEntity) {
        detail.hideLoading();
        detail.daySummaryTask = null;
        // The refresh is stopped before any branch, so the pull indicator ends on success and on
        // failure alike.
        detail.refreshLayout.stopRefresh();
        if (resultEntity != null) {
            if (resultEntity.rcode == 200) {
                // The lists are made visible before the data is checked. An empty list then
                // switches back to the no-data view.
                detail.employersLayout.setVisibility(View.VISIBLE);
                detail.noDataLayout.setVisibility(View.GONE);
                List<DayWorkRecordSummary> data = resultEntity.dataList;
                if (data == null || data.size() == 0) {
                    detail.showToast(R.string.work_get_signed_empty);
                    detail.showNoData(true);
                    detail.hideLoading();
                } else {
                    // Only the first summary is read, and any null count becomes 0.
                    DayWorkRecordSummary sumary = data.get(0);
                    detail.totalNum = sumary.workerNum == null ? 0 : sumary.workerNum;
                    int checkNum = sumary.checkInNum == null ? 0 : sumary.checkInNum;
                    int outNum = sumary.checkOutNum == null ? 0 : sumary.checkOutNum;
                    detail.totalNumText.setText(detail.getString(R.string.work_tv_work_Num, detail.totalNum));
                    // The "not signed" counts are derived from the total. For example, 10 workers
                    // with 7 checked in gives 7 signed and 3 not; sign-out works the same way.
                    detail.totalNumDesText.setText(detail.getString(R.string.work_tv_work_sign_Num, checkNum, detail.totalNum - checkNum));
                    detail.outDesText.setText(detail.getString(R.string.work_tv_work_sign_out_Num, outNum, detail.totalNum - outNum));
                    detail.inspectRecords = sumary.inspectRecords;
                    // inspectRecords is kept on the screen. The "more" text appears only when
                    // there is more than one record, and only the first record is shown here.
                    if (detail.inspectRecords != null && detail.inspectRecords.length > 0) {
                        detail.checkPostDesLayout.setVisibility(View.VISIBLE);
                        if (detail.inspectRecords.length > 1) {
                            detail.checkPostMoreText.setVisibility(View.VISIBLE);
                        } else {
                            detail.checkPostMoreText.setVisibility(View.GONE);
                        }
                        InspectRecord inspectRecord = detail.inspectRecords[0];
                        int checkPost_number = inspectRecord.inspectNum == null ? 0 : inspectRecord.inspectNum;
                        int checkPost_inTime = inspectRecord.onDutyNum == null ? 0 : inspectRecord.onDutyNum;
                        int checkPost_offTime = inspectRecord.exceptionNum == null ? 0 : inspectRecord.exceptionNum;
                        // targetCreateTime is reformatted from a full timestamp down to hour and
                        // minute only.
                        String target_time = DateUtil.convertFormat(inspectRecord.targetCreateTime,
                                "yyyy-MM-dd HH:mm:ss", "HH:mm");
                        detail.checkTimeText.setText(detail.getString(R.string.work_sign_ten_check_post_time, target_time));
                        detail.checkNumText.setText(detail.getString(R.string.work_sign_ten_check_post_number, checkPost_number));
                        // Four values are shown: answered (on duty plus exception), on duty,
                        // exception, and the rest of inspectNum. For example, 5 checked with 3 on
                        // duty and 1 exception gives 4, 3, 1 and 1.
                        detail.checkPostDesText.setText(detail.getString(R.string.work_sign_ten_check_post_detail, checkPost_inTime + checkPost_offTime, checkPost_inTime, checkPost_offTime, checkPost_number - checkPost_inTime - checkPost_offTime));
                    } else {
                        detail.checkPostDesText.setText(detail.getString(R.string.work_post_empty));
                        detail.checkPostMoreText.setVisibility(View.GONE);
                    }
                    // Builds a new filter for this job covering today only, stores it on the
                    // screen and passes it to fetchUserSign. This chains the second request off
                    // this reply.
                    detail.userFilter = new User();
                    detail.userFilter.jobId = detail.jobId;
                    detail.userFilter.startDate = DateUtil.format(new Date(), "yyyy-MM-dd");
                    detail.userFilter.endDate = DateUtil.format(new Date(), "yyyy-MM-dd");
                    detail.fetchUserSign(detail.userFilter);
                }
            } else if (resultEntity.rcode == 404) {
                detail.hideLoading();
                detail.showNoData(true);
                LogUtil.debug("获取指定日工作汇总无记录");
            } else {
                detail.hideLoading();
                detail.showNoData(false);
                LogUtil.debug("获取指定日工作汇总记录失败-server");
            }
        } else {
            detail.hideLoading();
            detail.showNoData(false);
            LogUtil.debug("获取指定日工作汇总记录失败-server");
        }
    }
}
