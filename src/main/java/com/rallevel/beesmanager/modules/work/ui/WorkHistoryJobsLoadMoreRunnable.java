/*
 * Stops the history list's load-more indicator; posted with a one-second delay when a load-more is
 * put off.
 */
package com.rallevel.beesmanager.modules.work.ui;

class WorkHistoryJobsLoadMoreRunnable implements Runnable {

    final WorkHistoryJobsLoadMoreListener listener;

    WorkHistoryJobsLoadMoreRunnable(WorkHistoryJobsLoadMoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.jobs.jobList.stopLoadMore();
    }
}
