/*
 * Resets WorkJobComments' paging flags to a first-page, non-appending state and requests comments
 * again on pull-to-refresh.
 */
package com.rallevel.beesmanager.modules.work.ui;

import com.iss.ua.common.component.refreshlistview.OnRefreshListener;

class JobCommentsRefreshListener implements OnRefreshListener {

    final WorkJobComments owner;

    JobCommentsRefreshListener(WorkJobComments owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        owner.refreshing = true;
        owner.loadingMore = false;
        owner.firstPage = true;
        owner.appending = false;
        owner.requestComments();
    }
}
