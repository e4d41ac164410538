package com.rallevel.beesmanager.modules.work.ui;

import com.iss.ua.common.component.refreshlistview.OnRefreshListener;

/**
 * 刷新列表的回调
 *
 */
class WorkRecordRefreshListener implements OnRefreshListener{
	//外部类引用
	final WorkRecordStatistics statistics;
	
	WorkRecordRefreshListener(WorkRecordStatistics statistics) {
		this.statistics = statistics;
	}

	@Override
	public void onRefresh() {

		// A pull-to-refresh turns isAppendMode off and isResetOnEmpty on, so a 404 empties the list.
		statistics.loadingMore = true;

		statistics.isLoading = false;
		// 这个参数的默认状态
		statistics.isAppendMode = false;

		statistics.isResetOnEmpty = true;

		statistics.loadUserList();

	}

}
