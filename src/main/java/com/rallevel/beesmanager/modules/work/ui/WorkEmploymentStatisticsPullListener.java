/*
 * Handles pull-to-refresh on the summary list by setting the flags for a first-page, non-appending
 * load and requesting summaries. firstPage makes the callback show loading and treat a 404 as the
 * empty state.
 */
package com.rallevel.beesmanager.modules.work.ui;

import com.iss.ua.common.component.refreshlistview.OnRefreshListener;

 class WorkEmploymentStatisticsPullListener implements OnRefreshListener {
      final WorkEmploymentStatistics statistics;

    WorkEmploymentStatisticsPullListener(WorkEmploymentStatistics statistics) {
        this.statistics = statistics;
    }

    @Override
    public void onRefresh() {
        statistics.refreshing = true;
        statistics.loadingMore = false;

        statistics.append = false;
        statistics.firstPage = true;
        statistics.requestSummaries();
    }
}
