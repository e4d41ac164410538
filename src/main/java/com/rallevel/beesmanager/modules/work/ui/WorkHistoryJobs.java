/*
 * Lists past jobs in a list that supports pull-to-refresh and load-more, and shows the shared
 * no-data layout when there is nothing to list. onCreate builds the list and adapter, and initData
 * then calls reload followed by requestJobs. requestJobs sends a JobListTask whose results go to
 * WorkHistoryJobsCallback. The firstPage flag decides whether the request entity and its paging
 * are rebuilt.
 */
package com.rallevel.beesmanager.modules.work.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iss.ua.common.component.refreshlistview.RefreshListView;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.rallevel.beesmanager.R;
import com.rallevel.common.callback.DataCallback;
import com.rallevel.common.entity.Job;
import com.rallevel.common.modules.job.task.JobListTask;
import com.rallevel.common.ui.PTBaseActivity;

import java.util.List;

/**
 * 历史工作界面
 */
public class WorkHistoryJobs extends PTBaseActivity<Job> {
    @ViewInject(id = R.id.lv_work_jobs)
    RefreshListView jobList;
    @ViewInject(id = R.id.ll_common_nodata)
    LinearLayout noDataLayout;
    @ViewInject(id = R.id.tv_common_nodata_content)
    private TextView noDataContent;
    @ViewInject(id = R.id.tv_common_nodata_refresh, click = "reGetJobList")
    private TextView noDataRefresh;
    WorkJobAdapter adapter;
    private List<Job> jobs;

    boolean loadingMore = false;
    boolean refreshing = false;
    boolean loadFailed = false;
    boolean firstPage = true;

    DataCallback<Job> resultListener;

    public WorkHistoryJobs() {
        resultListener = new WorkHistoryJobsCallback(this);
    }

    /**
     * This is the click target named by the no-data refresh view's annotation; it reissues the
     * request with the current paging state.
     */
    public void reGetJobList(View v) {
        requestJobs();
    }

    /**
     * 展示空布局
     *
     * @param isEmpty 需要展示的提示语 (true 无数据) (false 加载失败)
     */
    void showEmptyState(boolean isEmpty) {
        if (isEmpty) {
            noDataContent.setText(R.string.work_record_emtpy);
        } else {
            noDataContent.setText(R.string.common_error);
        }
        noDataLayout.setVisibility(View.VISIBLE);
        jobList.setVisibility(View.GONE);
    }

    /**
     * 设置工作列表
     */
    private void setupList() {
        setupTitleBar(getString(R.string.work_history_title));
        // jobs is still null here. The string 5 is the job type passed to WorkJobAdapter, next to
        // the codes 1 to 4 that WorkJobsTab uses.
        adapter = new WorkJobAdapter(context, jobs, "5");
        jobList.setAdapter(adapter);
        jobList.setOnRefreshListener(new WorkHistoryJobsRefreshListener(this));
        jobList.setOnLoadMoreListener(new WorkHistoryJobsLoadMoreListener(this));
    }

    /**
     * 初始化数据
     */
    private void initData() {
        reload();
        requestJobs();
    }

    final void requestJobs() {
        if (firstPage) {
            requestEntity = new Job();
            requestEntity.initPageParam();
        }
        // The status filter is assigned on every call, so later pages that reuse the entity keep
        // it too.
        requestEntity.statusArray = new Integer[]{7, 7, 99};

        // Each call replaces task with a fresh JobListTask, using type argument 2, bound to
        // resultListener.
        task = new JobListTask(context, resultListener, 2);
        task.start(requestEntity);
    }

    private void setupTitleBar(String title) {
        setTitleButtons(R.drawable.icon_back_arrow, 0, 0, 0);
        setTitle(title == null ? "" : title);
        titleRightButton.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_jobs);
        setupList();
        initData();
    }

}
