/*
 * Lets a manager screen the applicants for one job, identified by the "workJobId" intent extra,
 * and employ or reject a selection of them. Loading starts with loadJob, whose result goes to
 * jobCallback. The package-visible methods such as showProgress, showUsers and showNoData are
 * there for the callback and listener objects, each built with this activity. Selection lives in
 * each User's isSelected flag inside the grid adapter. getSelectedUserIds reads these flags, and
 * onEmploy and onOut send the chosen ids as a JobApply. onPause sets isRefresh, which makes
 * onResume reload the job and showUsers rebuild the grid adapter.
 */
package com.rallevel.beesmanager.modules.work.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.util.log.LogUtil;
import com.rallevel.beesmanager.R;
import com.rallevel.common.callback.DataCallback;
import com.rallevel.common.entity.Job;
import com.rallevel.common.entity.JobApply;
import com.rallevel.common.entity.Resume;
import com.rallevel.common.entity.User;
import com.rallevel.common.modules.account.ui.UserQueryTask;
import com.rallevel.common.modules.job.task.JobApplyTask;
import com.rallevel.common.modules.job.task.JobSaveTask;
import com.rallevel.common.modules.job.task.JobTask;
import com.rallevel.common.ui.PTBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作录用筛选界面
 * */
public class WorkScreening extends PTBaseActivity<Resume> implements CanRefreshLayout.OnRefreshListener
{
    /**
     * work datas refresh layout
     */
    @ViewInject(id = R.id.refresh)
    CanRefreshLayout refreshLayout;
    /**
     * no data view
     */
    @ViewInject(id = R.id.ll_common_nodata)
    private LinearLayout noDataLayout;
    /**
     * text content
     */
    @ViewInject(id = R.id.tv_common_nodata_content)
    private TextView noDataContent;
    /**
     * refresh button under no data
     */
    @ViewInject(id = R.id.tv_common_nodata_refresh, click = "reGetJobList")
    private TextView refreshButton;
    //
    WorkUserGridAdapter screenAdapter;
    /**
     * JOB ID
     */
    String jobId;
    /**
     * job task
     */
    JobTask jobTask;
    /**
     * user task
     */
    UserQueryTask userTask;
    /**
     * job save task(mark save)
     */
    JobSaveTask jobSaveTask;
    /**
     * employ screen task
     */
    JobApplyTask employTask;
    /**
     * progressbar button for show hint
     */
    @ViewInject(id = R.id.pb_work_progress, click = "onShowHintInfo")
    private ProgressBar progressBar;
    /**
     * tv for show hint information
     */
    @ViewInject(id = R.id.tv_work_screen_progress_hint)
    private TextView progressHintText;
    /**
     * user list是否为第一次加载
     */
    boolean firstLoad = true;
    /**
     * user list for selection
     */
    List<User> userList;
    /**
     * Its check-change handler is a SelectAllListener, attached again on every initRefresh call.
     */
    @ViewInject(id = R.id.cbx_work_screen_select_all)
    CheckBox selectAllBox;

    /**
     * user list
     */
    @ViewInject(id = R.id.gv_work_employers)
    private GridView employGrid;
    /**
     * 淘汰 button
     */
    @ViewInject(id = R.id.tv_work_screen_out, click = "onOut")
    TextView outButton;
    /**
     * 录用 button
     */
    @ViewInject(id = R.id.tv_work_screen_employ, click = "onEmploy")
    TextView employButton;
    /**
     * 是否需要刷新数据
     */
    public boolean isRefresh = false;
    /**
     * Job callback
     */
    DataCallback<Job> jobCallback = new JobLoadCallback(this);
    /**
     * user list callback
     */
    DataCallback<User> userCallback = new UserLoadCallback(this);
    /**
     * dialog listener
     */
    IntelligentSelectCallback dialogListener = new ScreenIntelligentCallback(this);
    /**
     * job employ screen result
     */
    DataCallback<User> employCallback = new UserScreenCallback(this);
    /**
     * apply out result
     */
    DataCallback<JobApply> outCallback = new JobApplyOutCallback(this);
    /**
     * apply employ result
     */
    DataCallback<JobApply> employApplyCallback = new JobApplyEmployCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.work_employ_screen);
        // initialize job id
        jobId = getIntent().getStringExtra("workJobId");
        // Without a job id nothing can be queried, so the activity closes before any listener is
        // attached or request sent.
        if (TextUtils.isEmpty(jobId)) {
            LogUtil.error("没有职位id");
            finish();
        } else {
            // setup title bar
            setupTitle();
            initRefresh();
            loadJob();
            // isRefresh is cleared here so that the onResume that follows onCreate does not start
            // a second loadJob.
            isRefresh = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * initialize title bar
     */
    private void setupTitle() {
        titleBackButton.setVisibility(View.VISIBLE);
        setTitleText(R.string.work_screen_employ_title);
        setTitleRightText(R.string.work_select_intelligent);
        // The title's right button opens the intelligent-selection dialog through
        // ScreenDialogClickListener.
        titleRightButton.setOnClickListener(new ScreenDialogClickListener(this));
    }

    /**
     * initialize data refresh component
     */
    private void initRefresh() {
        // initRefresh is also run from showUsers after a pause and from showNoData. Each run
        // resets the two action buttons and replaces the select-all listener.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setRefreshEnabled(true);

        // Out and employ start grey and unclickable. Later changes come from the selection
        // listener installed in showUsers and from resetSelection.
        outButton.setBackgroundResource(R.color.dark_grey);
        outButton.setClickable(false);
        employButton.setBackgroundResource(R.color.dark_grey);
        employButton.setClickable(false);

        selectAllBox.setOnCheckedChangeListener(new SelectAllListener(this));
    }

    /**
     * hint info for progressbar
     *
     * @param view
     */
    public void onShowHintInfo(View view) {
    }

    /**
     * 显示筛选对话框
     *
     */
    void showScreenDialog() {
        // isUpdate is true only when userList is non-null; the dialog receives it as a flag.
        boolean isUpdate = userList != null;
        IntelligentSelectDialog dialog = new IntelligentSelectDialog(this, dialogListener, isUpdate);
        dialog.show();
    }

    /**
     * show gridview views
     *
     * @param users
     */
    void showUsers(List<User> users) {
        employGrid.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);
        // After a pause the old adapter is dropped, so a new one is built below. initRefresh puts
        // the buttons back to disabled to match the new, unselected list. The flag is cleared
        // here, not in onResume.
        if (isRefresh) {
            // 不是第一次加载
            screenAdapter = null;
            initRefresh();
            isRefresh = false;
        }

        // The first display creates and attaches the adapter; later calls only swap the user list
        // of the one already in the grid.
        if (screenAdapter == null) {
            screenAdapter = new WorkUserGridAdapter(context, users);
            employGrid.setAdapter(screenAdapter);
        } else {
            screenAdapter.setUsers(users);
        }
        // A new ScreenButtonStyler is attached on every call, so a rebuilt adapter also drives the
        // button state.
        screenAdapter.setSelectionListener(new ScreenButtonStyler(this));
    }

    /**
     * load Job from server
     *
     */
    final void loadJob() {
        Job job = new Job();
        job.id = jobId;
        // The job is requested by id alone, and the reply goes to jobCallback.
        jobTask = new JobTask(this, jobCallback, 3);
        jobTask.start(new Job[] { job });
    }

    /**
     * load users
     */
    final void loadUsers() {
        // The query is filtered by this job's id and an applyStatus of 0.
        User user = new User();
        user.jobId = jobId;
        user.applyStatus = 0;
        userTask = new UserQueryTask(this, userCallback, 11);
        userTask.start(new User[] { user });
    }

    /**
     * 保存职位信息（工作数据评价）
     */
    void saveJob(Job job) {
        // Any id already on the job passed in is overwritten with this screen's jobId, so only the
        // current job is saved.
        job.id = jobId;
        jobSaveTask = new JobSaveTask(this, employCallback);
        jobSaveTask.start(new Job[] { job });
    }

    /**
     * 显示职位内容
     *
     * @param job
     */
    void showProgress(Job job) {
        // stillNeeded is requireNum minus signedNum. For example, requireNum 10, signedNum 4 and
        // employedNum 2 give the tips values 10, 4, 2 and 6, and a bar with max 10, secondary 4
        // and progress 2. It goes negative when more have signed than are required.
        int stillNeeded = job.requireNum - job.signedNum;
        String tips = getString(R.string.work_screen_tips, job.requireNum, job.signedNum, job.employedNum, stillNeeded);
        progressHintText.setText(tips);
        progressHintText.setVisibility(View.VISIBLE);
        // progressbar
        progressBar.setMax(job.requireNum);
        progressBar.setSecondaryProgress(job.signedNum);
        progressBar.setProgress(job.employedNum);
    }

    /**
     * 实现刷新回调。刷新此页面数据
     */
    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads only the job; the user list is not requested from here.
        loadJob();
    }

    /**
     * button to reget job list
     */
    public void reGetJobList(View view) {
        // The no-data refresh button re-requests the users, not the job.
        loadUsers();
    }

    /**
     * 获取已选中的id集合 (从当前显示的人员中)
     */
    final ArrayList<String> getSelectedUserIds() {
        ArrayList<String> userIds = new ArrayList<String>();
        // The adapter null check is part of the loop condition, so the method returns an empty
        // list before any users are shown.
        for (int i = 0; screenAdapter != null && i < screenAdapter.getCount(); i++) {
            User user = screenAdapter.getItem(i);
            // Boolean.TRUE.equals treats a null isSelected as not selected.
            if (Boolean.TRUE.equals(user.isSelected)) {
                userIds.add(user.id);
            }
        }
        return userIds;
    }

    /**
     * 录用或淘汰后清除选择, 录用和淘汰按钮变灰
     */
    final void resetSelection() {
        // The box is unchecked only if it was checked. Each user's flag is then cleared directly,
        // whatever the box state was.
        if (selectAllBox.isChecked()) {
            selectAllBox.setChecked(false);
        }
        if (screenAdapter != null) {
            for (User user : screenAdapter.getItems()) {
                user.isSelected = false;
            }
            screenAdapter.notifyDataSetChanged();
        }
        // A fresh styler restyles the buttons even when no adapter exists yet.
        new ScreenButtonStyler(this).onSelectionChanged();
    }

    /**
     * employ button on click
     *
     * @param view
     */
    public void onEmploy(View view) {
        // With no adapter the id list is empty, so this falls through to the same toast as an
        // empty selection.
        ArrayList<String> userIds = getSelectedUserIds();
        if (userIds.size() > 0) {
            JobApply jobApply = new JobApply();
            // Employ and out build the same JobApply from the selected ids and this jobId. They
            // differ only in the callback and the task argument.
            jobApply.userIds = userIds.toArray(new String[userIds.size()]);
            jobApply.jobId = jobId;
            employTask = new JobApplyTask(this, employApplyCallback, 2);
            employTask.start(new JobApply[] { jobApply });
        } else {
            showToast(R.string.work_screen_tips_select_one);
        }
    }

    /**
     * out button on click
     *
     * @param view
     */
    public void onOut(View view) {
        // This adapter check is not strictly required, because getSelectedUserIds already returns
        // an empty list when there is no adapter; both paths show the same toast.
        if (screenAdapter != null) {
            // first -- judge if at least one is selected;
            ArrayList<String> userIds = getSelectedUserIds();
            if (userIds.size() > 0) {
                JobApply jobApply = new JobApply();
                jobApply.userIds = userIds.toArray(new String[userIds.size()]);
                jobApply.jobId = jobId;
                employTask = new JobApplyTask(this, outCallback, 3);
                employTask.start(new JobApply[] { jobApply });
            } else {
                showToast(R.string.work_screen_tips_select_one);
            }

        } else {
            showToast(R.string.work_screen_tips_select_one);
        }
    }

    /**
     * 显示没有数据
     *
     * @param loadAllDatas
     */
    void showNoData(boolean loadAllDatas) {

        LogUtil.debug("isFrist = " + firstLoad);
        // Only while firstLoad is true does this switch to the no-data view; otherwise the call
        // changes nothing but the log.
        if (firstLoad) {
            // loadAllDatas true shows the empty-report text, and false shows the generic error
            // text.
            if (loadAllDatas) {
                noDataContent.setText(R.string.work_record_emtpy_report);
            } else {
                noDataContent.setText(R.string.common_error);
            }
            employGrid.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            // initRefresh puts the action buttons back to grey and unclickable while the grid is
            // hidden.
            initRefresh();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 设置需要刷新
        isRefresh = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.debug("isRefresh = " + isRefresh);
        // The first onResume after onCreate finds the flag false, so the job is loaded only once
        // at startup.
        if (isRefresh) {
            loadJob();
        }
    }

    private void showEmptyJobList(boolean isEmptyResult) {
        if (firstLoad) {
            if (isEmptyResult) {
                noDataContent.setText(R.string.home_joblist_get_no_data);
            } else {
                noDataContent.setText(R.string.common_error);
            }
            noDataLayout.setVisibility(View.VISIBLE);
            employGrid.setVisibility(View.GONE);
        }

        if (requestEntity != null && requestEntity.curPage != null && requestEntity.curPage > 1) {
            requestEntity.curPage--;
        }
    }
}
