/*
 * Posted with a delay when a load-more arrives while loadingMore is already set; it only stops the
 * list's load-more indicator and sends no request.
 */
package com.rallevel.beesmanager.modules.work.ui;

 class StatisticsLoadMoreRunnable implements Runnable{

     final WorkEmploymentStatisticsLoadMoreListener listener;

     StatisticsLoadMoreRunnable(WorkEmploymentStatisticsLoadMoreListener listener) {
        this.listener = listener;
    }

    @Override
     public void run() {
        listener.statistics.recordsList.stopLoadMore();
    }
}
