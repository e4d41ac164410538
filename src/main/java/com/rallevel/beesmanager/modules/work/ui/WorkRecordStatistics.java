package com.rallevel.beesmanager.modules.work.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iss.ua.common.component.refreshlistview.RefreshListView;
import com.iss.ua.common.entity.NetEntity;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.util.log.LogUtil;
import com.rallevel.beesmanager.R;
import com.rallevel.common.callback.DataCallback;
import com.rallevel.common.entity.Job;
import com.rallevel.common.entity.User;
import com.rallevel.common.entity.WorkDate;
import com.rallevel.common.modules.account.ui.UserQueryTask;
import com.rallevel.common.modules.job.task.JobTask;
import com.rallevel.common.ui.PTBaseActivity;

import java.io.Serializable;
import java.util.List;

/**
 * 工作纪实统计，按人分类统计
 */
public class WorkRecordStatistics extends PTBaseActivity<User> {

    /**
     * user list
     */
    List<User> datas;
    /**
     * cycle time text
     */
    @ViewInject(id = R.id.tv_work_record_cycle)
    private TextView cycleText;
    /**
     * total count text
     */
    @ViewInject(id = R.id.tv_work_record_total_count)
    private TextView totalCountText;
    /**
     * work record list
     */
    @ViewInject(id = R.id.rlv_work_records)
    RefreshListView refreshlistview;
    /**
     * task for job knot
     */
    private JobTask recordTask;
    /**
     * append results to the list instead of replacing them
     */
    boolean isAppendMode = false;
    /**
     * nodata view
     */
    @ViewInject(id = R.id.ll_common_nodata)
    private LinearLayout noDataLayout;
    /**
     * text content
     */
    @ViewInject(id = R.id.tv_common_nodata_content)
    TextView noDataContent;
    /**
     * refresh button under no data
     */
    @ViewInject(id = R.id.tv_common_nodata_refresh, click="reGetUserList")
    private TextView noDataRefresh;
    /**
     * loading flag, indicate loading data is ongoing
     */
    boolean isLoading = false;

    /**
     * 是否正在加载下一页
     */
    boolean loadingMore = false;
    /**
     * default reset when result is empty
     */
    boolean isResetOnEmpty = true;
    /**
     * flag of job result
     */
    boolean isResultOk = false;
    /**
     * user List callback
     */
    DataCallback<User> userCallback = new WorkUserListCallback(this);
    /**
     * knot reason listener
     */

    KnotReasonListener reasonListener=new OperMarkConfirmListener(this);
    /**
     * knot dialog
     */
    WorkKnotDialog knotDialog;
    /**
     * job mark call back
     */
    private DataCallback<Job> jobCallback = new WorkKnotCallback(this);
    /**
     * Job对象
     */
    Job job;
    /**
     * adapter
     */
    WorkRecordStatisticsAdapter recordAdapter;

    /**
     * RESULT_OK is set only after isResultOk has been raised, so the caller sees RESULT_OK only in
     * that case; otherwise the activity's default result is left in place.
     */
    @Override
    public void onBackClick() {
        if (isResultOk) {
            setResult(Activity.RESULT_OK);
        }
        super.onBackClick();
    }

    /**
     * System back goes through onBackClick, so the result is set the same way for hardware back
     * and the title-bar back.
     */
    @Override
    public void onBackPressed() {
        onBackClick();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.work_record_statistics);
        Serializable serializable = getIntent().getSerializableExtra("workJob");
        // A missing extra, or one that is not a Job, only shows a toast, so the list is never set
        // up and nothing is loaded.
        if (serializable != null && serializable instanceof Job) {
            job = (Job) serializable;
            initList();
            loadData();
        } else {
            showToast("job is null");
        }
    }

    /**
     * 初始化UI
     */
    private void initList() {
        // setup title bar
        setupTitleBar();
        // cycle time
        String beginTime = null;
        String endTime = null;
        // The cycle runs from the earliest startDate to the latest endDate across all work dates.
        // For example, ranges "B".."D" and "A".."C" give "A - D".
        WorkDate[] workDates = job.workDates;
        // With no work dates the cycle text is left unchanged.
        if (workDates != null && workDates.length > 0) {
            for (int i = 0; i < workDates.length; i++) {
                WorkDate data = workDates[i];
                String dateB = data.startDate;
                String dateE = data.endDate;
                if (beginTime == null) {
                    beginTime = dateB;
                } else {
                    // These are string comparisons, so they follow the calendar only when every
                    // date has the same fixed-width, year-first format.
                    if (beginTime.compareTo(dateB) > 0) {
                        beginTime = dateB;
                    }
                }
                if (endTime == null) {
                    endTime = dateE;
                } else {
                    if (endTime.compareTo(dateE) < 0) {
                        endTime = dateE;
                    }
                }
            }
            cycleText.setText(beginTime + " - " + endTime);
        }
        recordAdapter = new WorkRecordStatisticsAdapter(context, datas, job);
        refreshlistview.setAdapter(recordAdapter);
        // 刷新监听
        refreshlistview.setOnRefreshListener(new WorkRecordRefreshListener(this));
        // 加载更多
        refreshlistview.setOnLoadMoreListener(new WorkRecordLoadMoreListener(this));
    }

    /**
     * setup title bar
     */
    private void setupTitleBar() {
        setTitleButtons(R.drawable.icon_back_arrow, 0, 0, 0);
        setTitleText(R.string.work_record_statistics_title);
        // The right button stays hidden until setupRightButton turns it into the knot action.
        titleRightButton.setVisibility(View.GONE);
    }

    /**
     * setup right button
     */
    final void setupRightButton() {
        setTitleRightText(R.string.work_knot);
        titleRightButton.setOnClickListener(new OperMarkDialogClickListener(this));
    }

    /**
     * 重新加载用户列表
     *
     */
    public void reGetUserList(View view) {
        loadUserList();
    }


    /**
     * load user list
     *
     */
    final void loadUserList() {
        // requestEntity is rebuilt from the first page unless a page is being appended, and
        // filters the user query by this job's id.
        if (!isAppendMode || requestEntity == null) {
            requestEntity = new User();
            requestEntity.initPageParam();
        }
        requestEntity.jobId = job.id;

        task = new UserQueryTask(context, userCallback, 10);
        task.start(new User[] { requestEntity });
    }

    /**
     * * load data
     */
    protected void loadData() {
        loadUserList();
    }

    /**
     * submit job knot
     *
     * @param job
     *            : job to knot
     */
    void submitKnot(Job job) {
        recordTask = new JobTask(context, jobCallback, 15);
        recordTask.start(new Job[] { job });
    }

    /**
     * handle UserList result
     *
     * @param result
     *            : ResultEntityV2<User>
     */
    void handleUserResult(ResultEntityV2<User> result) {
        // A null result is only logged; the list and the empty view keep their current state.
        if (result == null) {
            LogUtil.error("result is null ");
        } else {
            List<User> dataList = result.dataList;
            if (dataList != null && dataList.size() > 0) {
                // An appended page counts with the items the adapter already holds.
                totalCountText.setText(String.valueOf((isAppendMode ? recordAdapter.getCount() : 0) + dataList.size()));
                noDataLayout.setVisibility(View.GONE);
                refreshlistview.setVisibility(View.VISIBLE);
                if (isAppendMode) {
                    recordAdapter.addItems(dataList);
                } else {
                    recordAdapter.setItems(dataList);
                }
                // A full page means more rows may exist, so load-more stays armed. A shorter page
                // is treated as the last one.
                if (dataList.size() >= NetEntity.pageSizeCount) {
                    refreshlistview.setOnLoadMoreListener(new WorkRecordLoadMoreListener(this));
                } else {
                    refreshlistview.stopLoadMore();
                }
            } else {
                // When reset is enabled, an empty result clears the list and shows the empty view.
                // Otherwise the current items stay and only a toast appears.
                if (isResetOnEmpty) {
                    datas = null;
                    recordAdapter.clearItems();
                    showNoData(true);
                } else {
                    showToast(R.string.no_data);
                }
                // Load-more is stopped on every empty result, whichever branch ran.
                refreshlistview.stopLoadMore();
            }
        }

    }

    /**
     * show no data
     *
     * @param isNoData
     */
    void showNoData(boolean isNoData) {
        // true shows the empty-list text and false shows the error text; both hide the list.
        if (isNoData) {
            noDataContent.setText(R.string.work_record_emtpy);
        } else {
            noDataContent.setText(R.string.common_error);
        }
        noDataLayout.setVisibility(View.VISIBLE);
        refreshlistview.setVisibility(View.GONE);

    }
}
