/*
 * Stops the statistics list's load-more indicator; the load-more listener posts this with a
 * one-second delay while a load is still running.
 */
package com.rallevel.beesmanager.modules.work.ui;

class RefreshCompleteRunnable implements Runnable {

	final WorkRecordLoadMoreListener listener;

	RefreshCompleteRunnable(WorkRecordLoadMoreListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {

		listener.statistics.refreshlistview.stopLoadMore();

	}

}
