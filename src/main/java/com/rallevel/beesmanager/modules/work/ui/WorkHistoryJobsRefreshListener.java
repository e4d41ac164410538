/*
 * Resets the history list for pull-to-refresh. firstPage and a cleared loadingMore make the
 * callback replace the list, and show the empty state on an empty result.
 */
package com.rallevel.beesmanager.modules.work.ui;

import com.iss.ua.common.component.refreshlistview.OnRefreshListener;

 class WorkHistoryJobsRefreshListener implements OnRefreshListener {
     final WorkHistoryJobs jobs;

    WorkHistoryJobsRefreshListener(WorkHistoryJobs jobs) {
        this.jobs = jobs;
    }

    @Override
    public void onRefresh() {
        jobs.loadFailed = true;
        jobs.refreshing = false;
        jobs.firstPage = true;
        jobs.loadingMore = false;
        jobs.requestJobs();
    }
}
