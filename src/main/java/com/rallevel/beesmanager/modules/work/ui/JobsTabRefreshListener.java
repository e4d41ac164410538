package com.rallevel.beesmanager.modules.work.ui;

import com.iss.ua.common.component.refreshlistview.OnRefreshListener;

/**
 * Pull-to-refresh reloads the tab from the first page.
 */
class JobsTabRefreshListener implements OnRefreshListener {

    final WorkJobsTab tab;

    JobsTabRefreshListener(WorkJobsTab tab) {
        this.tab = tab;
    }

    @Override
    public void onRefresh() {
        tab.refreshing = true;
        tab.reload();
    }
}
