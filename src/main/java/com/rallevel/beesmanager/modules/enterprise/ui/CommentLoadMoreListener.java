package com.rallevel.beesmanager.modules.enterprise.ui;

import com.iss.ua.common.component.refreshlistview.OnLoadMoreListener;

/**
 * Load-more of the enterprise comments: asks for the next page of the last query.
 */
class CommentLoadMoreListener implements OnLoadMoreListener {

	final EnterpriseCommentTab tab;

	CommentLoadMoreListener(EnterpriseCommentTab tab) {
		this.tab = tab;
	}

	@Override
	public void onLoadMore() {
		// No query yet (no refresh has run): nothing to page.
		if (tab.queryParam == null) {
			tab.commentList.onLoadMoreComplete();
			return;
		}
		tab.isRefreshing = false;
		tab.isLoadingMore = true;
		tab.queryParam.curPage = tab.queryParam.curPage + 1;
		tab.requestList();
	}
}
