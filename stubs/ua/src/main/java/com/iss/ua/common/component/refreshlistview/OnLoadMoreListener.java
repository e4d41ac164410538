// Stand-in for the outside UI framework com.iss.ua.common: load-more callback of RefreshListView.
package com.iss.ua.common.component.refreshlistview;

public interface OnLoadMoreListener {

    /** The list was scrolled to its end: load the next page, then call the list's stopLoadMore. */
    void onLoadMore();
}
