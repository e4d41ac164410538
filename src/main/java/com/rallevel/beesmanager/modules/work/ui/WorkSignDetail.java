/*
 * Shows today's sign-in details for one job. Both the "workJobId" string and the serializable
 * "workJob" extra are needed before anything loads. loadDetail first fills the summary views with
 * zero placeholders and then requests the day summary through a StatusTask, with today's date as
 * both start and end. The result goes to summaryCallback. User queries go through userCallback,
 * and the check-post request goes through checkPostCallback. The methods showEmployers, showNoData
 * and fetchUserSign are package-visible for those objects to use. Every running task is stopped on
 * destroy, and a RESULT_OK for REQUEST_PERSONAL_ATTENDANCE reloads the whole page.
 */
package com.rallevel.beesmanager.modules.work.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.util.log.LogUtil;
import com.rallevel.beesmanager.R;
import com.rallevel.common.callback.DataCallback;
import com.rallevel.common.entity.DayWorkRecordSummary;
import com.rallevel.common.entity.InspectRecord;
import com.rallevel.common.entity.Job;
import com.rallevel.common.entity.User;
import com.rallevel.common.entity.WorkRecord;
import com.rallevel.common.modules.account.ui.UserQueryTask;
import com.rallevel.common.modules.job.task.AttendanceTask;
import com.rallevel.common.modules.job.task.StatusTask;
import com.rallevel.common.ui.PTBaseActivity;
import com.rallevel.common.ui.ProgressDialog;
import com.rallevel.common.util.DateUtil;

import java.util.Date;
import java.util.List;

/**
 * 工作签到详情界面
 *
 */
public class WorkSignDetail extends PTBaseActivity<DayWorkRecordSummary> implements CanRefreshLayout.OnRefreshListener {

    /**
     * onActivityResult checks for this request code, and a RESULT_OK reply for it reloads the
     * detail.
     */
    public static final int REQUEST_PERSONAL_ATTENDANCE =700 ;
    @ViewInject(id = R.id.ll_work_sign_detail)
    private LinearLayout detailLayout;
    
    @ViewInject(id = R.id.tv_work_sign_totalNum)
    TextView totalNumText;
    @ViewInject(id = R.id.tv_work_sign_totalNum_des)
    TextView totalNumDesText;

    @ViewInject(id = R.id.tv_work_sign_conform_des)
    private TextView conformDesText;
    @ViewInject(id = R.id.tv_work_sign_out_des)
    TextView outDesText;

    @ViewInject(id = R.id.ll_work_sign_check_post_des)
    LinearLayout checkPostDesLayout;
    @ViewInject(id = R.id.tv_work_sign_check_post_des)
    TextView checkPostDesText;
    @ViewInject(id = R.id.tvCheckNum)
    TextView checkNumText;
    @ViewInject(id = R.id.tvCheckTime)
    TextView checkTimeText;
    @ViewInject(id = R.id.tv_work_sign_ten_check_post_more,click = "onCheckPostMore")
    TextView checkPostMoreText;

    @ViewInject(id = R.id.refresh)
    CanRefreshLayout refreshLayout;
    /**
     * no data view
     */
    @ViewInject(id = R.id.ll_common_nodata)
    LinearLayout noDataLayout;
    /**
     * text content
     */
    @ViewInject(id = R.id.tv_common_nodata_content)
    TextView noDataContent;
    /**
     * refresh button under no data
     */
    @ViewInject(id = R.id.tv_common_nodata_refresh, click = "reGetData")
    private TextView refreshButton;
    /**
     * user grid
     */
    @ViewInject(id = R.id.gv_work_employers)
    private GridView employersGrid;
    /**
     * user list
     */
    @ViewInject(id = R.id.ll_work_employers)
    LinearLayout employersLayout;
    /**
     * user list adapter
     */
    private WorkSignGridAdapter employersAdapter;
    /**
     * user task for load user list
     */
    UserQueryTask userTask;
    /**
     * day summary task
     */
    StatusTask daySummaryTask;
    /**
     * user for user list filter
     */
    User userFilter;
    /**
     * showSummaryText formats this value into totalNumText; this class never assigns it.
     */
    int totalNum;

    /**
     * job id
     */
    String jobId;
    /**
     * job
     */
    private Job job;
    /**
     * check post task
     */
    AttendanceTask checkPostTask;
    /**
     * progress dialog
     */
    ProgressDialog hintDialog;

    /**
     * check post dialog
     */
    private CheckPostDialog checkPostDialog;
    /**
     * inspect records
     */
    public InspectRecord[] inspectRecords;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.work_sign_detail);
        // The title bar is set up before the extras are checked, so back and the check-post button
        // exist even when the job is missing.
        setupTitleBar();
        jobId = getIntent().getStringExtra("workJobId");
        job = (Job) getIntent().getSerializableExtra("workJob");
        // Both extras must be present; if either is missing only a toast and a log appear, and no
        // refresh listener or request is set up.
        if (!TextUtils.isEmpty(jobId) && job != null) {
            initRefresh();
            loadDetail();
        } else {
            showToast(R.string.work_sign_jobid_hint);
            LogUtil.error("jobId is null");
        }
    }

    /**
     * 页面销毁的操作
     * <p>
     * 取消任务
     */
    @Override
    protected void onDestroy() {
        // The user, check-post and day summary tasks are cancelled and cleared here.
        super.onDestroy();
        if (userTask != null) {
            // 消除任务
            userTask.stop();
            userTask = null;
        }
        if (checkPostTask != null) {
            // 消除任务
            checkPostTask.stop();
            checkPostTask = null;
        }
        if (daySummaryTask != null) {
            daySummaryTask.stop();
            daySummaryTask = null;
        }
    }

    /**
     * 加载工作纪实数据
     * <p>
     * 下拉刷新动作
     */
    @Override
    public void onRefresh() {
        // Pull-to-refresh only re-requests the day summary; unlike loadDetail it does not reset
        // the placeholders first.
        requestDaySummary();
    }

    /**
     * 加载工作纪实详细内容
     *
     */
    private void loadDetail() {
        // 第一时间展示服务器返回结果前的页面展示
        showSummaryText();
        // 请求服务器，返回结果后根据情况更新页面
        requestDaySummary();
    }

    /**
     * request day summary
     */
    private void requestDaySummary() {
        // A new request entity is built on every call, so no filter values carry over from an
        // earlier request.
        requestEntity = new DayWorkRecordSummary();
        requestEntity.jobId = jobId;
        // Start and end are both today in "yyyy-MM-dd" form, so the summary covers one calendar
        // day.
        requestEntity.startDate = DateUtil.format(new Date(), "yyyy-MM-dd");
        requestEntity.endDate = DateUtil.format(new Date(), "yyyy-MM-dd");
        fetchDaySummary(requestEntity);
    }

    /**
     * 显示用户列表
     *
     * @param users
     */
    void showEmployers(List<User> users) {
        // A null list only logs and leaves any earlier adapter in place. An empty list still
        // builds an empty grid.
        if (users != null) {
            // A new adapter is built on each call, and the job is set on it before it is attached
            // to the grid.
            employersAdapter = new WorkSignGridAdapter(context, users);
            employersAdapter.setJob(job);
            employersGrid.setAdapter(employersAdapter);
        } else {
            LogUtil.debug("未获取到任何用户数据");
        }
    }

    /**
     * show no data while loading dataes
     *
     * @param isEmptyResult
     *            : true for empty result; false for error while loading user;
     */
    void showNoData(boolean isEmptyResult) {
        // true selects the empty-employers text and false the generic error. Either way the
        // employer list is hidden in favour of the no-data view.
        if (isEmptyResult) {
            noDataContent.setText(R.string.get_employers_no_data);
        } else {
            noDataContent.setText(R.string.common_error);
        }
        noDataLayout.setVisibility(View.VISIBLE);
        employersLayout.setVisibility(View.GONE);
    }

    /**
     * fetch user sign info
     *
     * @param user
     */
    void fetchUserSign(User user) {
        LogUtil.debug("getWorkSignOfUser(User user)>>>>");
        // Each call replaces userTask, so onDestroy stops only the most recently started user
        // query.
        userTask = new UserQueryTask(context, userCallback, 10);
        userTask.start(new User[] { user });
    }

    /**
     * user sign callback
     */
    DataCallback<User> userCallback = new UnverifiedUserCallback(this);
    /**
     * fetch day summary
     *
     * @param summary
     */
    private void fetchDaySummary(DayWorkRecordSummary summary) {
        LogUtil.debug("getDayWorkSign(DayWorkRecordSummary  dayWorkRecordSummary)>>>");
        // The field is replaced on each request, so onDestroy can stop only the latest summary
        // task.
        daySummaryTask = new StatusTask(context, summaryCallback, 1);
        daySummaryTask.start(new DayWorkRecordSummary[] { summary });
    }

    /**
     * day summary callback
     */
    DataCallback<DayWorkRecordSummary> summaryCallback = new DaySummaryCallback(this);

    /**
     * 重新取得数据
     *
     * @param view
     */
    public void reGetData(View view) {
        // The no-data refresh button runs the full loadDetail, placeholders first.
        loadDetail();
    }

    /**
     * 初始化头标题
     */
    private void setupTitleBar() {
        titleBackButton.setVisibility(View.VISIBLE);
        setTitleText(R.string.work_sign_title);
        setTitleRightText(R.string.work_sign_check_post);
        titleRightButton.setOnClickListener(new CheckPostClickListener(this));
    }

    /**
     * 初始化刷新页面
     */
    private void initRefresh() {
        // Both the employer list and the no-data view start hidden; neither is shown until
        // showNoData or other code makes one visible.
        refreshLayout.setOnRefreshListener(this);

        employersLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
    }

    /**
     * 发送验岗请求
     *
     */
    final void sendCheckPost() {
        LogUtil.debug("sendCheckPost(WorkRecord workRecord)>>>>");
        // The check-post record carries only this job's id and the fixed type and target response
        // duration values set below.
        WorkRecord mWorkRecord = new WorkRecord();
        mWorkRecord.jobId = jobId;
        mWorkRecord.type = 4;
        mWorkRecord.targetRespDuration = 10;
        checkPostTask = new AttendanceTask(context, checkPostCallback, 2);
        checkPostTask.start(new WorkRecord[] { mWorkRecord });
    }
    /**
     * work sign check post callback
     */
    private DataCallback<WorkRecord> checkPostCallback = new WorkCheckPostCallback(this);



    /**
     * show summary text
     */
    private void showSummaryText() {
        // These are placeholders shown before the server replies: the stored totalNum, zero
        // counts, the empty check-post text and a hidden "more" link.
        totalNumText.setText(getString(R.string.work_tv_work_Num, totalNum));
        totalNumDesText.setText(getString(R.string.work_tv_work_sign_Num, 0, 0));
        outDesText.setText(getString(R.string.work_tv_work_sign_out_Num, 0, 0));
        checkPostDesText.setText(getString(R.string.work_post_empty));
        // With the link hidden, onCheckPostMore can't be reached until other code makes it visible
        // again.
        checkPostMoreText.setVisibility(View.GONE);
    }


    /**
     * when see more of check post
     * @param view
     */
    public void onCheckPostMore(View view) {
        // The dialog gets whatever inspectRecords holds at click time. That field is public and is
        // not assigned in this class.
        checkPostDialog = new CheckPostDialog(context, inspectRecords);
        checkPostDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK replies are handled, and among them only REQUEST_PERSONAL_ATTENDANCE
        // leads to a reload.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PERSONAL_ATTENDANCE:
                    loadDetail();
                    break;
            }
        }
    }

}
