/*
 * Shows the people recorded for one job on one date in a grid, with a shared no-data panel for
 * empty or failed loads. onCreate reads the job id and the date from the launching intent. Only
 * when both are non-empty does it set up the toolbar, bind an adapter to the grid and start a
 * query. requestList builds the request, and loadAttendance hands it to a UserQueryTask whose
 * results go to the AttendanceDetailCallback created with this activity. The refresh button in the
 * no-data panel repeats the same query, and onDestroy stops any task still held.
 */
package com.rallevel.beesmanager.modules.work.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.util.log.LogUtil;
import com.rallevel.beesmanager.R;
import com.rallevel.common.callback.DataCallback;
import com.rallevel.common.entity.InspectRecord;
import com.rallevel.common.entity.User;
import com.rallevel.common.modules.account.ui.UserQueryTask;
import com.rallevel.common.modules.job.task.AttendanceTask;
import com.rallevel.common.modules.job.task.StatusTask;
import com.rallevel.common.ui.PTBaseActivity;
import com.rallevel.common.ui.ProgressDialog;

import java.util.List;

public class WorkAttendanceDetail extends PTBaseActivity<User> {
    public InspectRecord[] inspectRecords;
    /**
     * One callback instance, created with the activity, serves every query, including retries from
     * the refresh button.
     */
    DataCallback<User> callback = new AttendanceDetailCallback(this);
    UserQueryTask userQueryTask;
    @ViewInject(id = R.id.tv_work_attendance_time)
    private TextView workTimeText;
    @ViewInject(id = R.id.gv_work_employers)
    private GridView employerGrid;
    @ViewInject(id = R.id.ll_common_nodata)
    private LinearLayout noDataLayout;
    @ViewInject(id = R.id.tv_common_nodata_content)
    TextView noDataContent;
    @ViewInject(click = "reGetList", id = R.id.tv_common_nodata_refresh)
    private TextView refreshButton;
    private WorkAttendanceGridAdapter attendanceAdapter;
    private List<User> users;
    private AttendanceTask attendanceTask;
    private StatusTask statusTask;
    private ProgressDialog progressDialog;
    private String workDate;
    private String jobId;
    private User currentUser;
    private int page;
    private CheckPostDialog checkPostDialog;

    private void loadAttendance(User user) {
        LogUtil.debug("getWorkSignOfUser(User user)>>>>");
        // Each call replaces userQueryTask with a new task, so onDestroy stops only the most
        // recently started one.
        userQueryTask = new UserQueryTask(context, callback, 10);
        userQueryTask.start(user);
    }

    /**
     * A null list counts as empty and shows the no-data message. A non-null list replaces the
     * adapter data and shows the grid, even when the list has no items.
     */
    void showAttendance(List<User> attendances) {
        if (null != attendances) {
            attendanceAdapter.setData(attendances);
            noDataLayout.setVisibility(View.GONE);
            employerGrid.setVisibility(View.VISIBLE);
        } else {
            showEmptyOrError(true);
        }
    }

    /**
     * true selects the no-data text and false the generic error text. In both cases the grid is
     * hidden, so exactly one of the grid and the panel is visible.
     */
    void showEmptyOrError(boolean isEmpty) {
        if (isEmpty) {
            noDataContent.setText(R.string.home_joblist_get_no_data);
        } else {
            noDataContent.setText(R.string.common_error);
        }
        noDataLayout.setVisibility(View.VISIBLE);
        employerGrid.setVisibility(View.GONE);
    }

    private void requestList() {
        showLoading();
        // A fresh User per request keeps no fields from an earlier one. Using the same date as
        // start and end limits the query to that single day.
        requestEntity = new User();
        requestEntity.jobId = jobId;
        requestEntity.startDate = workDate;
        requestEntity.endDate = workDate;
        loadAttendance(requestEntity);
    }

    private void setupToolbar() {
        setTitleButtons(R.drawable.icon_back_arrow, 0, 0, 0);
        titleBarView.setVisibility(View.VISIBLE);
        setTitleText(R.string.work_attendance_title);
    }

    private void setupView() {
        // Both the grid and the panel stay hidden until the first result arrives.
        employerGrid.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
        // The users field is still null at this point; rows reach the adapter later through
        // setData in showAttendance.
        attendanceAdapter = new WorkAttendanceGridAdapter(context, users);
        employerGrid.setAdapter(attendanceAdapter);
        workTimeText.setText(workDate);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_attendance_detail);
        // A missing or empty job id or date only shows a toast. The layout is set, but no view is
        // set up and no query starts.
        jobId = getIntent().getStringExtra("workJobId");
        if (TextUtils.isEmpty(jobId)) {
            LogUtil.error("jobId is null");
            showToast(R.string.work_sign_jobid_hint);
        } else {
            workDate = getIntent().getStringExtra("workDate");
            if (TextUtils.isEmpty(workDate)) {
                LogUtil.error("workDate is null");
                showToast(R.string.work_date_hint);
            } else {
                setupToolbar();
                setupView();
                requestList();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any task still running when the activity ends and drops the reference.
        if (null != userQueryTask) {
            userQueryTask.stop();
            userQueryTask = null;
        }
        if (null != attendanceTask) {
            attendanceTask.stop();
            attendanceTask = null;
        }
    }

    /**
     * Click handler named in the ViewInject click attribute of refreshButton; it reruns the whole
     * query with the same job id and date.
     */
    public void reGetList(View view) {
        requestList();
    }
}
