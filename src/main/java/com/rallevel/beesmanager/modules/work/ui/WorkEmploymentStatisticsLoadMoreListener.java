/*
 * Handles a pull-up on the summary list and marks the next load as a later page. When loadingMore
 * is set it only stops the indicator after one second; otherwise it sets append, advances curPage
 * by one and requests summaries.
 */
package com.rallevel.beesmanager.modules.work.ui;

import com.iss.ua.common.component.refreshlistview.OnLoadMoreListener;

 class WorkEmploymentStatisticsLoadMoreListener implements OnLoadMoreListener {
      final WorkEmploymentStatistics statistics;

    WorkEmploymentStatisticsLoadMoreListener(WorkEmploymentStatistics statistics) {
        this.statistics = statistics;
    }

    @Override
    public void onLoadMore() {
        statistics.firstPage = false;

        if (statistics.loadingMore) {
            statistics.recordsList.postDelayed(new StatisticsLoadMoreRunnable(this), 1000);
        } else {
            statistics.append = true;

            statistics.requestEntity.curPage =
                    statistics.requestEntity.curPage + 1;
            statistics.requestSummaries();
        }
    }
}
