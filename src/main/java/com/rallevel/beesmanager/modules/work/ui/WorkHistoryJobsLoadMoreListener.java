/*
 * Requests the next page of history jobs on pull-up, and does nothing until requestEntity exists.
 * While refreshing is set it only stops the indicator after one second.
 */
package com.rallevel.beesmanager.modules.work.ui;

import com.iss.ua.common.component.refreshlistview.OnLoadMoreListener;

 class WorkHistoryJobsLoadMoreListener implements OnLoadMoreListener{
     final WorkHistoryJobs jobs;

    WorkHistoryJobsLoadMoreListener(WorkHistoryJobs jobs) {
        this.jobs = jobs;
    }

    @Override
    public void onLoadMore() {
        if(jobs.requestEntity == null)
            return;

        jobs.firstPage = false;
        if (jobs.refreshing) {
            jobs.jobList.postDelayed(new WorkHistoryJobsLoadMoreRunnable(this), 1000);
        } else {
            jobs.requestEntity.curPage += 1;
            // loadingMore makes the callback append this page rather than replace the list.
            jobs.loadingMore = true;
            jobs.requestJobs();
        }
    }
}
