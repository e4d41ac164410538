package com.rallevel.beesmanager.modules.work.ui;

import com.iss.ua.common.component.refreshlistview.OnRefreshListener;

/**
 * Pull-to-refresh of the commented list: a fresh query from the first page.
 */
class RefreshListener implements OnRefreshListener {

    final WorkCommentedTab tab;

    RefreshListener(WorkCommentedTab tab) {
        this.tab = tab;
    }

    @Override
    public void onRefresh() {
        if (tab.commentTask != null) {
            tab.commentedGrid.stopRefresh();
            return;
        }
        tab.refreshing = true;
        tab.loadingMore = false;
        tab.showEmpty = true;
        tab.loadCommented();
    }
}
