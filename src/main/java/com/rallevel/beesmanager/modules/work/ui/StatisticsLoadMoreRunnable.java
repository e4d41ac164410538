package com.rallevel.beesmanager.modules.work.ui;

 /**
  * Delayed task that only stops the load-more indicator; it requests nothing.
  */
 class StatisticsLoadMoreRunnable implements Runnable{

     final WorkEmploymentStatisticsRefreshListener listener;

     StatisticsLoadMoreRunnable(WorkEmploymentStatisticsRefreshListener listener) {
        this.listener = listener;
    }

    @Override
     public void run() {
        listener.statistics.recordsList.stopLoadMore();
    }
}
