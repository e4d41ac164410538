// Stand-in for the outside UI framework com.iss.ua.common: ListView with pull-down refresh and load-more.
package com.iss.ua.common.component.refreshlistview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Pulling the list down from its top past one row's height and letting go refreshes: the header
 * row says so until stopRefresh. Reaching the end of the rows (a scroll that stops there, or a drag
 * upwards while the end is shown) loads more: the footer row says so until stopLoadMore.
 * setNoMoreData turns load-more off until a load-more listener is set again.
 */
public class RefreshListView extends ListView {

    /** The older listener form: a pull-down refresh, and load-more as well. */
    public interface OnRefreshListener {

        void onDownPullRefresh();

        void onLoadingMore();
    }

    /** The older load-more form. */
    public interface OnLoadMoreListener {

        void onLoadMoreData();
    }

    private static final int IDLE = 0;
    private static final int PULLING = 1;
    private static final int RELEASE_TO_REFRESH = 2;
    private static final int REFRESHING = 3;

    private TextView header;
    private TextView footer;
    private int rowHeight;
    private int touchSlop;
    private float startY;
    private int state = IDLE;
    private boolean loadingMore;
    private boolean noMoreData;

    private com.iss.ua.common.component.refreshlistview.OnRefreshListener refreshListener;
    private OnRefreshListener downPullListener;
    private com.iss.ua.common.component.refreshlistview.OnLoadMoreListener loadMoreListener;
    private OnLoadMoreListener loadMoreDataListener;

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        rowHeight = (int) (50 * getResources().getDisplayMetrics().density + 0.5f);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = makeRow(context, "下拉刷新");
        footer = makeRow(context, "正在加载...");
        addHeaderView(header, null, false);
        addFooterView(footer, null, false);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    loadMoreIfAtEnd();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
            }
        });
    }

    private static TextView makeRow(Context context, String text) {
        TextView row = new TextView(context);
        row.setGravity(Gravity.CENTER);
        row.setTextColor(Color.GRAY);
        row.setText(text);
        row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        row.setVisibility(View.INVISIBLE);
        return row;
    }

    /** Height 0 hides the row (ListView wraps a row of height 0, so it is kept 1px high and invisible). */
    private static void setRowHeight(TextView row, int height) {
        ViewGroup.LayoutParams lp = row.getLayoutParams();
        lp.height = Math.max(height, 1);
        row.setLayoutParams(lp);
        row.setVisibility(height > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    public void setOnRefreshListener(com.iss.ua.common.component.refreshlistview.OnRefreshListener l) {
        refreshListener = l;
    }

    public void setOnRefreshListener(OnRefreshListener l) {
        downPullListener = l;
    }

    /** Sets the listener and turns load-more on again. */
    public void setOnLoadMoreListener(com.iss.ua.common.component.refreshlistview.OnLoadMoreListener l) {
        loadMoreListener = l;
        enableLoadMore();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener l) {
        loadMoreDataListener = l;
        enableLoadMore();
    }

    private void enableLoadMore() {
        noMoreData = false;
        footer.setText("正在加载...");
        setRowHeight(footer, loadingMore ? rowHeight : 0);
    }

    public void stopRefresh() {
        state = IDLE;
        header.setText("下拉刷新");
        setRowHeight(header, 0);
    }

    public void onRefreshComplete() {
        stopRefresh();
    }

    public void onRefreshCompleted() {
        stopRefresh();
    }

    public void stopLoadMore() {
        loadingMore = false;
        if (!noMoreData) {
            setRowHeight(footer, 0);
        }
    }

    public void onLoadMoreComplete() {
        stopLoadMore();
    }

    public void onLoadMoreCompleted() {
        stopLoadMore();
    }

    /** Ends paging: the footer says there is no more, and the end no longer loads. */
    public void setNoMoreData() {
        noMoreData = true;
        loadingMore = false;
        footer.setText("没有更多数据");
        setRowHeight(footer, rowHeight);
    }

    public void disableLoadMore() {
        setNoMoreData();
    }

    private boolean atTop() {
        return getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (state == REFRESHING) {
                    break;
                }
                if (state == IDLE) {
                    if (!atTop()) {
                        startY = y;
                        break;
                    }
                    if (y - startY <= touchSlop) {
                        break;
                    }
                    // The pull takes over the gesture: rows and the list forget it.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                int pulled = Math.max(0, (int) ((y - startY) / 2));
                setRowHeight(header, pulled);
                state = pulled >= rowHeight ? RELEASE_TO_REFRESH : PULLING;
                header.setText(state == RELEASE_TO_REFRESH ? "松开刷新" : "下拉刷新");
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == RELEASE_TO_REFRESH && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    refresh();
                    return true;
                }
                if (state == PULLING || state == RELEASE_TO_REFRESH) {
                    stopRefresh();
                    return true;
                }
                break;
            default:
                break;
        }
        boolean handled = super.dispatchTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && startY - y > touchSlop) {
            loadMoreIfAtEnd();
        }
        return handled;
    }

    private void refresh() {
        state = REFRESHING;
        header.setText("正在刷新...");
        setRowHeight(header, rowHeight);
        setSelection(0);
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
        if (downPullListener != null) {
            downPullListener.onDownPullRefresh();
        }
    }

    private void loadMoreIfAtEnd() {
        if (loadingMore || noMoreData || state == REFRESHING) {
            return;
        }
        if (loadMoreListener == null && loadMoreDataListener == null && downPullListener == null) {
            return;
        }
        // Only when there are rows and the last one above the (hidden) footer is on screen.
        if (getCount() <= getHeaderViewsCount() + getFooterViewsCount()
                || getLastVisiblePosition() < getCount() - 1 - getFooterViewsCount()) {
            return;
        }
        loadingMore = true;
        footer.setText("正在加载...");
        setRowHeight(footer, rowHeight);
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
        if (loadMoreDataListener != null) {
            loadMoreDataListener.onLoadMoreData();
        }
        if (downPullListener != null) {
            downPullListener.onLoadingMore();
        }
    }
}
