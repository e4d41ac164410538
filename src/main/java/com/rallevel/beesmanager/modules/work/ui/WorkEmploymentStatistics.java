/*
 * Shows a paged list of per-day work record summaries for one job taken from the intent, along
 * with the job's overall date span and a running sum of worker numbers. onCreate reads the job,
 * builds the title, cycle text and adapter, and then requestSummaries starts a StatusTask whose
 * results reach handleResult through resultListener. handleResult either replaces or extends the
 * adapter rows, or switches to the shared no-data layout. The append and firstPage flags decide
 * which of these happens, and a page as long as NetEntity.pageSizeCount keeps load-more switched
 * on.
 */
package com.rallevel.beesmanager.modules.work.ui;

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
import com.rallevel.common.entity.DayWorkRecordSummary;
import com.rallevel.common.entity.Job;
import com.rallevel.common.entity.WorkDate;
import com.rallevel.common.modules.job.task.JobListTask;
import com.rallevel.common.modules.job.task.StatusTask;
import com.rallevel.common.ui.PTBaseActivity;

import java.io.Serializable;
import java.util.List;

/**
 * 用工统计
 */
public class WorkEmploymentStatistics extends PTBaseActivity<DayWorkRecordSummary> {
    @ViewInject(id = R.id.tv_work_record_cycle)
    private TextView cycleText;

    @ViewInject(id = R.id.tv_work_record_total_count)
    private TextView totalCountText;

    @ViewInject(id = R.id.rlv_work_records)
    RefreshListView recordsList;

    WorkEmploymentStatisticsAdapter adapter;

    private JobListTask statisticsRequest;

    @ViewInject(id = R.id.ll_common_nodata)
    private LinearLayout noDataLayout;
    @ViewInject(id = R.id.tv_common_nodata_content)
    private TextView noDataContent;
    @ViewInject(id = R.id.tv_common_nodata_refresh, click = "reGetUserList")
    private TextView noDataRefresh;

    boolean append = false;
    boolean loadingMore = false;
    boolean refreshing = false;
    boolean firstPage = true;

    private Job job;

    List<DayWorkRecordSummary> summaries;
    DataCallback<DayWorkRecordSummary> resultListener;
    private WorkKnotDialog helper;

    public WorkEmploymentStatistics() {
        // The callback is built in the constructor, before onCreate, so each requestSummaries call
        // can hand the same instance to its task.
        resultListener = new WorkEmploymentStatisticsCallback(this);
    }

    /**
     * This is the click target named in the no-data refresh view's annotation, and it repeats the
     * request with whatever paging state is current.
     */
    public void reGetUserList(View v) {
        requestSummaries();
    }

    /**
     * 展示空布局
     *
     * @param noLoadFail true 无数据 false 加载失败
     */
    void showEmptyState(boolean noLoadFail) {
        if (noLoadFail) {
            noDataContent.setText(R.string.work_record_emtpy);
        } else {
            noDataContent.setText(R.string.common_error);
        }
        noDataLayout.setVisibility(View.VISIBLE);
        recordsList.setVisibility(View.GONE);
    }

    void handleResult(ResultEntityV2<DayWorkRecordSummary> result) {
        // A null result only logs, so the rows, the total and the empty layout stay as they were.
        if (result == null) {
            LogUtil.e("result is null ");
            return;
        }

        List<DayWorkRecordSummary> summaryList = result.dataList;
        if (summaryList != null && summaryList.size() > 0) {

            // An appended page adds its workers to those of the rows already listed.
            int totalCount = 0;
            if (append) {
                for (DayWorkRecordSummary listed : adapter.getData()) {
                    totalCount += listed.workerNum;
                }
            }
            int size = summaryList.size();
            // For example, with two listed rows of 3 and 5 workers and an appended page holding 4,
            // the total shows 12; without append only the page's own 4 is counted.
            for (int i = 0; i < size; i++) {
                DayWorkRecordSummary summary = summaryList.get(i);
                totalCount += summary.workerNum;
            }
            totalCountText.setText(String.valueOf(totalCount));

            noDataLayout.setVisibility(View.GONE);
            recordsList.setVisibility(View.VISIBLE);
            if (append) {
                adapter.addAll(summaryList);
            } else {
                adapter.setData(summaryList);
            }
            // A full page means more rows may follow, so load-more is armed again; a shorter page
            // ends paging.
            if (summaryList.size() >= NetEntity.pageSizeCount) {
                recordsList.setOnLoadMoreListener(new WorkEmploymentStatisticsLoadMoreListener(this));
            } else {
                recordsList.disableLoadMore();
            }
        } else {
            // Only an empty first page clears the adapter and shows the no-data text. An empty
            // later page keeps the listed rows and just shows a toast.
            if (firstPage) {
                summaries = null;
                adapter.clear();
                showEmptyState(true);
            } else {
                showToast(R.string.no_data);
            }
            recordsList.disableLoadMore();
        }
    }

    private void initViews() {
        initTitleBar();
        // The cycle text runs from the smallest startDate to the largest endDate across all work
        // dates, compared as plain strings, so the result is only right while every date uses one
        // format that sorts the same way as text. With null or empty workDates the cycle text is
        // not set.
        WorkDate[] dates = job.workDates;
        if (dates != null && dates.length > 0) {
            String startDate = null;
            String endDate = null;
            for (int i = 0; i < dates.length; i++) {
                WorkDate workDate = dates[i];
                String st = workDate.startDate;
                String ed = workDate.endDate;
                if (startDate == null) {
                    startDate = st;
                } else {
                    if (startDate.compareTo(st) > 0) {
                        startDate = st;
                    }
                }

                if (endDate == null) {
                    endDate = ed;
                } else {
                    if (endDate.compareTo(ed) < 0) {
                        endDate = ed;
                    }
                }
            }

            cycleText.setText(startDate + " - " + endDate);
        }

        // summaries is still null at this point and is what the adapter receives; rows arrive
        // later through setData or addAll in handleResult.
        adapter = new WorkEmploymentStatisticsAdapter(context, summaries, job.id);
        recordsList.setAdapter(adapter);
        recordsList.setOnRefreshListener(new WorkEmploymentStatisticsPullListener(this));
        recordsList.setOnLoadMoreListener(new WorkEmploymentStatisticsLoadMoreListener(this));
    }

    private void initTitleBar() {
        setTitleButtons(R.drawable.icon_back_arrow, 0, 0, 0);
        setTitle(R.string.work_employer_statistics_title);
        titleRightButton.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.work_record_statistics);
        // Without a Job under the workJob extra nothing is built or requested, and only the bare
        // layout is shown.
        Serializable s = getIntent().getSerializableExtra("workJob");
        if (s != null) {
            job = (Job) s;
            initViews();
            startLoading();
        } else {
            LogUtil.e("job intent is null");
        }
    }

    protected void startLoading() {
        requestSummaries();
    }

    final void requestSummaries() {
        // A new request entity with reset paging is created only for the first page; later pages
        // reuse the existing requestEntity.
        if (firstPage) {
            requestEntity = new DayWorkRecordSummary();
            requestEntity.initPageParam();
        }
        // The job id is set on every call, so a reused entity always carries it.
        requestEntity.jobId = job.id;
        // Each call replaces task with a new StatusTask, passing 2 as its type argument like the
        // other list screens do, and starts it with the entity.
        task = new StatusTask(context, resultListener, 2);
        task.start(requestEntity);
    }

}
