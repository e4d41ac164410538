// Stand-in for the outside UI framework com.iss.ua.common: pull-down refresh callback of RefreshListView.
package com.iss.ua.common.component.refreshlistview;

public interface OnRefreshListener {

    /** The list was pulled down and released: reload, then call the list's stopRefresh. */
    void onRefresh();
}
