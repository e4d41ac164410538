package com.rallevel.beesmanager.modules.work.ui;

import android.view.View;

import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.LogUtil;
import com.rallevel.beesmanager.R;
import com.rallevel.common.callback.DataCallback;
import com.rallevel.common.entity.Job;

import java.util.List;

/**
 * Handles one page of the tab's jobs, for the first load, pull-to-refresh and load more.
 */
class JobsTabResultListener implements DataCallback<Job> {

    final WorkJobsTab tab;

    JobsTabResultListener(WorkJobsTab tab) {
        this.tab = tab;
    }

    @Override
    public void onStart() {
        // Only the first load shows the loading view; the list shows its own indicators.
        if (tab.firstPage && !tab.refreshing) {
            tab.showLoading();
        }
    }

    @Override
    public void onResult(ResultEntityV2<Job> result) {
        // The task is cleared so the next load can start.
        tab.task = null;
        tab.refreshing = false;
        tab.dismissLoading();
        tab.listView.stopRefresh();
        tab.listView.stopLoadMore();
        if (result == null) {
            LogUtil.debug("获取工作台工作数据失败-result null");
            tab.showEmptyState(false);
            tab.showToast(R.string.common_error);
            return;
        }
        List<Job> jobs = result.dataList;
        if (result.rcode == 200 && jobs != null && jobs.size() > 0) {
            tab.noDataLayout.setVisibility(View.GONE);
            tab.listView.setVisibility(View.VISIBLE);
            if (tab.loadingMore) {
                tab.adapter.addAll(jobs);
            } else {
                tab.adapter.setData(jobs);
            }
            // Load more stays on while fewer jobs are shown than the server holds.
            if (result.totalSize != null && tab.adapter.getCount() < result.totalSize) {
                tab.listView.setOnLoadMoreListener(new JobsTabLoadMoreListener(tab));
            } else {
                tab.listView.disableLoadMore();
            }
        } else if (result.rcode == 200 || result.rcode == 404) {
            // An empty first page shows the empty state; an empty later page keeps the rows.
            tab.listView.disableLoadMore();
            if (tab.firstPage) {
                tab.adapter.clear();
                tab.showEmptyState(true);
            } else {
                tab.showToast(R.string.no_data);
            }
        } else {
            LogUtil.debug("获取工作台工作数据失败-rcode error");
            tab.showEmptyState(false);
            tab.handleErrorResult(result);
        }
    }
}
