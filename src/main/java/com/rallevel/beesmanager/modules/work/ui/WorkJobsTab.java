/*
 * A fragment for one of the four work tabs, with its job type taken from the workJobType argument,
 * listing jobs loaded through JobListTask with refresh and load-more. loadJobs turns the type into
 * status and overDue filters on the request entity and does nothing while task is non-null. For
 * that reason reload calls cancelTask first and then resets firstPage and loadingMore. Reloads
 * come from the host's onResult forwarding, from a job detail screen that returns RESULT_OK under
 * REQUEST_JOB_DETAIL, or from the no-data refresh view.
 */
package com.rallevel.beesmanager.modules.work.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iss.ua.common.component.refreshlistview.RefreshListView;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.util.log.LogUtil;
import com.rallevel.beesmanager.R;
import com.rallevel.common.callback.DataCallback;
import com.rallevel.common.callback.Refreshable;
import com.rallevel.common.entity.Job;
import com.rallevel.common.modules.job.task.JobListTask;
import com.rallevel.common.ui.PTBaseFragmentTab;

/**
 * 工作项目界面
 * 1 招聘  2 用工   3 结算   4  评价
 */
public class WorkJobsTab extends PTBaseFragmentTab<Job> implements Refreshable {
    /**
     * The argument key under which newInstance callers pass the tab's type string.
     */
    public static String ARG_JOB_TYPE = "workJobType";

    String jobType;

    @ViewInject(id = R.id.lv_work_jobs)
    RefreshListView listView;
    @ViewInject(id = R.id.ll_common_nodata)
    LinearLayout noDataLayout;
    @ViewInject(id = R.id.tv_common_nodata_content)
    private TextView noDataContent;
    @ViewInject(id = R.id.tv_common_nodata_refresh, click = "reGetJobList")
    private TextView noDataRefresh;
    WorkJobAdapter adapter;

    boolean loadingMore = false;
    boolean refreshing = false;
    boolean loadFailed = false;
    boolean firstPage = true;

    DataCallback<Job> resultListener;

    public static final int REQUEST_JOB_DETAIL = 800;

    public static WorkJobsTab newInstance(Bundle bundle) {
        WorkJobsTab instance = new WorkJobsTab();
        instance.setArguments(bundle);
        return instance;
    }

    public WorkJobsTab() {
        resultListener = new JobsTabResultListener(this);
    }

    public void reGetJobList(View v) {
        loadJobs(jobType);
    }

    /**
     * 展示提示
     * @param isNoData true 无数据 false 加载失败
     */
    void showEmptyState(boolean isNoData) {
        if (isNoData) {
            noDataContent.setText(R.string.work_record_emtpy);
        } else {
            noDataContent.setText(R.string.common_error);
        }
        noDataLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    void loadJobs(String lJobType) {
        // Only one load can run at a time: while task is set the call just logs and returns, and
        // reload calls cancelTask before loading.
        if (task != null) {
            LogUtil.d("正在加载办公台工作数据，等待任务加载完成，workJobType=" + lJobType);
            return;
        }

        task = new JobListTask(getActivity(), resultListener, 2);
        if (firstPage) {
            requestEntity = new Job();
            requestEntity.initPageParam();
        }
        // Types 3 and 4 set no overDue value, so the entity keeps whatever it already had; any
        // other type adds no status filter at all.
        switch (lJobType) {
            case "1":  // 招聘
                requestEntity.status = 3;
                requestEntity.overDue = 0;
                break;
            case "2":  // 用工
                requestEntity.status = 4;
                requestEntity.overDue = 0;
                break;
            case "3":  // 结算
                requestEntity.status = 4;
                break;
            case "4":  // 评价
                requestEntity.status = 6;
                break;
            default:
                break;
        }

        // totalSize is cleared on every request, for the first page as well as for later pages
        // that reuse the entity.
        requestEntity.totalSize = null;
        task.start(requestEntity);
    }

    private void setupList() {
        // The adapter gets this fragment and no rows at first, together with the tab's type
        // string.
        adapter = new WorkJobAdapter(WorkJobsTab.this, null, jobType);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new JobsTabRefreshListener(this));
        listView.setOnLoadMoreListener(new JobsTabLoadMoreListener(this));
    }

    @Override
    protected void initView() {
        setContentLayout(R.layout.work_jobs);

        // An empty type leaves the list without an adapter or listeners.
        jobType = getArguments().getString(ARG_JOB_TYPE);
        if (TextUtils.isEmpty(jobType)) {
            LogUtil.e("WorkJobsTab PARAM_JOB_TYPE workJobType is null ");
        } else {
            setupList();
        }
    }

    @Override
    public void onResult(boolean refresh, Object value) {
        // A false refresh flag is ignored, and any value is unused.
        if (refresh) {
            reload();
        }
    }

    @Override
    public void reload() {
        cancelTask();
        firstPage = true;
        loadingMore = false;
        loadJobs(jobType);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK return from the job detail request triggers a reload; every other
        // request code or result is ignored.
        if (requestCode == REQUEST_JOB_DETAIL) {
            if (resultCode == Activity.RESULT_OK) {
                reload();
            }
        }
    }
}
