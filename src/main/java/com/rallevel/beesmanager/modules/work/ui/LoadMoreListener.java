package com.rallevel.beesmanager.modules.work.ui;

import com.iss.ua.common.component.refreshlistview.OnLoadMoreListener;

/**
 * Load more of the commented list: the next page is appended.
 */
class LoadMoreListener implements OnLoadMoreListener {

    final WorkCommentedTab tab;

    LoadMoreListener(WorkCommentedTab tab) {
        this.tab = tab;
    }

    @Override
    public void onLoadMore() {
        // While a query runs, or before the first one, only the indicator is closed.
        if (tab.refreshing || tab.commentTask != null || tab.requestEntity == null) {
            tab.commentedGrid.stopLoadMore();
            return;
        }
        tab.loadingMore = true;
        tab.showEmpty = false;
        tab.requestEntity.curPage = tab.requestEntity.curPage + 1;
        tab.loadCommented();
    }
}
