package com.rallevel.beesmanager.modules.work.ui;

import com.iss.ua.common.component.refreshlistview.OnLoadMoreListener;

/**
 * 人员考勤统计列表加载更多回调接口
 *
 */
class WorkRecordLoadMoreListener implements OnLoadMoreListener {
	// 外部类引用
	final WorkRecordStatistics statistics;

	WorkRecordLoadMoreListener(WorkRecordStatistics statistics) {
		this.statistics = statistics;

	}

	// 加载更多
	@Override
	public void onLoadMore() {
		// Load-more never clears the list on an empty result.
		statistics.isResetOnEmpty = false;
		// While a load is running, the footer is just closed after one second and no request is
		// sent.
		if (statistics.isLoading) {
			statistics.refreshlistview.postDelayed(new RefreshCompleteRunnable (this), 1000);
		} else {
			// requestEntity must be a User here; the page number advances before the next page is
			// loaded.
			statistics.isAppendMode = true;

			statistics.requestEntity.curPage = statistics.requestEntity.curPage + 1;
			statistics.loadUserList();
		}

	}

}
