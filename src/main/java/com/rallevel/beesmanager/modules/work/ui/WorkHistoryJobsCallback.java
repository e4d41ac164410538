/*
 * Applies the result of a history-jobs request. It clears the task, hides loading and stops both
 * list indicators, then shows, appends or replaces jobs, or shows the empty state, a toast or the
 * server error. loadingMore decides append versus replace, and firstPage decides empty state
 * versus toast; both flags come from the refresh and load-more listeners.
 */
package com.rallevel.beesmanager.modules.work.ui;

import android.view.View;

import com.iss.ua.common.entity.NetEntity;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.LogUtil;
import com.rallevel.beesmanager.R;
import com.rallevel.common.callback.DataCallback;
import com.rallevel.common.entity.Job;

import java.util.List;

 class WorkHistoryJobsCallback implements DataCallback<Job> {
     final WorkHistoryJobs jobs;

    WorkHistoryJobsCallback(WorkHistoryJobs jobs) {
        this.jobs = jobs;
    }

    @Override
     public void onStart() {

    }

    @Override
     public void onResult(ResultEntityV2<Job> result) {

        jobs.task = null;
        jobs.hideLoading();
        jobs.jobList.stopRefresh();
        jobs.jobList.stopLoadMore();
        if (result != null) {
            if (result.rcode == 200) {
                LogUtil.debug("应聘版获取工作列表成功");
                // load success
                List<Job> pageJobs = result.dataList;

                if (pageJobs != null && pageJobs.size() > 0) {
                    // show job list
                    jobs.noDataLayout.setVisibility(View.GONE);
                    jobs.jobList.setVisibility(View.VISIBLE);

                    // A load-more page is added after the existing rows; any other load replaces
                    // them.
                    if (jobs.loadingMore) {
                        jobs.adapter.addAll(pageJobs);
                    } else {
                        jobs.adapter.setData(pageJobs);
                    }
                    // 总数不少于一页时，设置上拉加载
                    if (result.totalSize >= NetEntity.pageSizeCount) {
                        jobs.jobList.setOnLoadMoreListener(new WorkHistoryJobsLoadMoreListener(jobs));
                    } else {
                        jobs.jobList.disableLoadMore();
                    }

                } else {
                    // show no more data
                    jobs.jobList.disableLoadMore();
                    // An empty 200 page is handled like a 404: paging stops, and only the first
                    // page empties the list; later pages keep their rows and show a toast.
                    if (jobs.firstPage) {
                        jobs.showEmptyState(true);
                        jobs.adapter.clear();
                    } else
                        jobs.showToast(R.string.no_data);
                }
            } else if (result.rcode == 404) {
                LogUtil.debug("应聘版获取工作列表成功-无更多数据");
                // load success
                if (jobs.firstPage) {
                    jobs.showEmptyState(true);
                    jobs.adapter.clear();
                } else
                    jobs.showToast(R.string.no_data);
                jobs.jobList.disableLoadMore();
            } else {
                // load failed
                jobs.showEmptyState(false);
                LogUtil.debug("获取应聘版工作数据失败-rcode error");
                jobs.showError(result);//把错误吐司显示
            }
        } else {
            // load failed
            jobs.showEmptyState(false);
            LogUtil.debug("获取应聘版工作数据失败-result null");
            jobs.showToast(R.string.common_error);
        }
    }
}
