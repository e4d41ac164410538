package com.rallevel.beesmanager.modules.work.ui;

import com.iss.ua.common.component.refreshlistview.OnLoadMoreListener;

/**
 * Requests the next page of the tab's jobs, to be appended to the list.
 */
class JobsTabLoadMoreListener implements OnLoadMoreListener {

    final WorkJobsTab tab;

    JobsTabLoadMoreListener(WorkJobsTab tab) {
        this.tab = tab;
    }

    @Override
    public void onLoadMore() {
        // While a refresh or another page is loading, only the indicator is closed.
        if (tab.refreshing || tab.task != null || tab.requestEntity == null) {
            tab.listView.stopLoadMore();
            return;
        }
        tab.firstPage = false;
        tab.loadingMore = true;
        tab.requestEntity.curPage = tab.requestEntity.curPage + 1;
        tab.loadJobs(tab.jobType);
    }
}
