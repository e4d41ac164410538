package com.rallevel.beesmanager.modules.enterprise.ui;

import com.iss.ua.common.component.refreshlistview.OnRefreshListener;

/**
 * Pull-to-refresh of the enterprise comments: reloads from the first page.
 */
class CommentRefreshListener implements OnRefreshListener {

	final EnterpriseCommentTab tab;

	CommentRefreshListener(EnterpriseCommentTab tab) {
		this.tab = tab;
	}

	@Override
	public void onRefresh() {
		tab.isRefreshing = true;
		tab.isLoadingMore = false;
		tab.requestList();
	}
}
