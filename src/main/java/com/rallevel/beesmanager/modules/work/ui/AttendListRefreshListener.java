package com.rallevel.beesmanager.modules.work.ui;

import com.iss.ua.common.component.refreshlistview.OnRefreshListener;

/**
 * Pull-to-refresh fetches the user's work record again.
 */
class AttendListRefreshListener implements OnRefreshListener {

    final WorkPersonAttendListTab tab;

    AttendListRefreshListener(WorkPersonAttendListTab tab) {
        this.tab = tab;
    }

    @Override
    public void onRefresh() {
        tab.loadData();
    }
}
