/*
 * Manages the people employed on one job. They appear in a selectable grid under three status
 * tabs, with a search box, and a status operation can be applied to the selected people. onCreate
 * reads the job id from the intent, finishing at once if it is empty, and tabIndex. It then sets
 * up the tabs, builds searchUser and starts the first UserQueryTask, whose results go to
 * WorkEmployeeLoadCallback. changeType sends the selected ids with an operation code chosen from
 * doneType through a JobApplyTask reporting to WorkEmployeeApplyCallback. Both back paths return
 * RESULT_OK, and a RESULT_OK from a child activity reloads the list.
 */
package com.rallevel.beesmanager.modules.work.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.util.log.LogUtil;
import com.rallevel.beesmanager.R;
import com.rallevel.common.callback.DataCallback;
import com.rallevel.common.entity.JobApply;
import com.rallevel.common.entity.User;
import com.rallevel.common.modules.account.ui.UserQueryTask;
import com.rallevel.common.modules.job.task.JobApplyTask;
import com.rallevel.common.ui.ClearEditText;
import com.rallevel.common.ui.PTBaseActivity;
import com.rallevel.common.widget.TabIndicator;

import java.util.ArrayList;
import java.util.List;

public class WorkEmployee extends PTBaseActivity<User> {
    @ViewInject(id = R.id.employ_manage_tab)
    TabIndicator employTabs;
    @ViewInject(id = R.id.gv_employ_manage)
    private GridView employGrid;
    @ViewInject(id = R.id.ll_common_nodata)
    private LinearLayout noDataLayout;
    @ViewInject(id = R.id.tv_common_nodata_content)
    private TextView noDataContent;
    @ViewInject(id = R.id.tv_work_employ_num)
    TextView employCountText;
    @ViewInject(id = R.id.et_work_employ_search)
    ClearEditText searchInput;
    @ViewInject(id = R.id.employ_search_img)
    private ImageView searchButton;
    @ViewInject(click = "changeType", id = R.id.tv_work_employ_done)
    TextView doneTypeText;
    String jobId;
    User searchUser;
    WorkUserGridAdapter employeeAdapter;
    JobApplyTask employeeTask;
    private UserQueryTask userQueryTask;
    private String[] tabTitles = new String[]{"    已签约  ", "    解聘中  ", "解约待处理"};
    /**
     * selectedUserIds scans this list for users flagged isSelected; it starts empty.
     */
    List<User> employees = new ArrayList<User>();
    /**
     * Current status value. showEmployees passes it to the adapter, and changeType turns it into
     * an operation code.
     */
    Integer doneType = 0;
    int tabIndex = 0;
    /**
     * Receives the delayed message 1 that setupListeners posts.
     */
    private Handler handler = new WorkEmployeeHandler(this);

    DataCallback<User> userCallback = new WorkEmployeeLoadCallback(this);
    DataCallback<JobApply> applyCallback = new WorkEmployeeApplyCallback(this);

    /**
     * result must be non-null, because its size is read for the count text before anything else.
     * The adapter is created once and reused. The resume type and the selection listener are
     * applied again on every call, so they follow the current doneType.
     */
    void showEmployees(List<User> result) {
        employGrid.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);
        employCountText.setText(getString(R.string.work_employ_num, result.size()));
        if (null == employeeAdapter) {
            employeeAdapter = new WorkUserGridAdapter(context, result);
            employGrid.setAdapter(employeeAdapter);
        } else {
            employeeAdapter.setData(result);
        }
        employeeAdapter.setResumeType(doneType);
        employeeAdapter.setSelectionListener(new WorkEmployeeSelectionListener(this));
    }

    /**
     * true selects the empty-count text and false the error text. In both cases the grid is hidden
     * and the panel shown.
     */
    void showEmptyOrError(boolean isEmpty) {
        if (isEmpty) {
            noDataContent.setText(R.string.work_record_emtpy_num);
        } else {
            noDataContent.setText(R.string.common_error);
        }
        employGrid.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
    }

    private void setupToolbar() {
        setTitleButtons(R.drawable.icon_back_arrow, 0, 0, 0);
        setTitleText(R.string.job_detail_employee_manage);
        employTabs.setTabs(tabTitles);
    }

    private void prepareQuery() {
        // Every later loadEmployees call reuses this object, including reloads from
        // onActivityResult and reGetJobList.
        searchUser = new User();
        searchUser.jobId = jobId;
        searchUser.applyStatus = 2;
        loadEmployees();
    }

    private void setupListeners() {
        employTabs.setTabListener(new WorkEmployeeStatusListener(this));
        searchButton.setOnClickListener(new WorkEmployeeSearchListener(this));
        // Posts message 1 to WorkEmployeeHandler 100 ms after the listeners are attached.
        handler.sendEmptyMessageDelayed(1, 100);
    }

    final void loadEmployees() {
        // Replaces userQueryTask on each call; 11 is passed as the task's type argument.
        userQueryTask = new UserQueryTask(this, userCallback, 11);
        userQueryTask.start(searchUser);
    }

    /**
     * Returns the ids of flagged users in list order, or an empty list when none are flagged.
     */
    final ArrayList<String> selectedUserIds() {
        ArrayList<String> seletedUsers = new ArrayList<String>();
        User user;
        for (int i = 0; i < employees.size(); i++) {
            user = employees.get(i);
            if (user.isSelected) {
                seletedUsers.add(user.id);
            }
        }
        return seletedUsers;
    }

    public void changeType(View view) {
        ArrayList<String> seletedUsers = selectedUserIds();
        // Does nothing when no user is selected.
        if (seletedUsers.size() > 0) {
            JobApply apply = new JobApply();
            apply.userIds = seletedUsers.toArray(new String[seletedUsers.size()]);
            apply.jobId = jobId;
            // operation code for the current tab
            int applyType = 0;
            // Mapping: doneType 0 gives 8, 1 gives 9 and 2 gives 6. Any other value leaves
            // applyType at 0.
            if (doneType == 0) {
                applyType = 8;
            } else if (doneType == 1) {
                applyType = 9;
            } else if (doneType == 2) {
                applyType = 6;
            }
            employeeTask = new JobApplyTask(this, applyCallback, applyType);
            employeeTask.start(apply);
        }
    }

    @Override
    public void onBackClick() {
        // The toolbar back button and the system back key both set RESULT_OK, so the caller gets
        // OK whichever way the user leaves.
        setResult(RESULT_OK);
        super.onBackClick();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads with the current searchUser only when the child activity returned RESULT_OK.
        if (resultCode == RESULT_OK) {
            loadEmployees();
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_employ_manage);
        // Keeps the soft keyboard hidden on entry even though the screen has a search box.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        jobId = getIntent().getStringExtra("workJobId");
        tabIndex = getIntent().getIntExtra("tabIndex", 0);
        // An empty job id ends the activity before any view is set up or any query starts.
        if (TextUtils.isEmpty(jobId)) {
            LogUtil.error("没有工作id");
            finish();
        } else {
            setupToolbar();
            prepareQuery();
            setupListeners();
        }
    }

    /**
     * Reloads with the current searchUser.
     */
    public void reGetJobList(View view) {
        loadEmployees();
    }
}
