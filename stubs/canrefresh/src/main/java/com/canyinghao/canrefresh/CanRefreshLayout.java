// Stand-in for the pull-refresh layout com.canyinghao.canrefresh.CanRefreshLayout. Its last child is
// the content: pulling the content down while it cannot scroll up, past the trigger distance,
// starts a refresh (the listener's onRefresh()) until stopRefresh() is called.
package com.canyinghao.canrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class CanRefreshLayout extends FrameLayout {

    /** Told when the user pulls to refresh. */
    public interface OnRefreshListener {
        void onRefresh();
    }

    private final TextView header;
    private final int touchSlop;
    private final int triggerDistance;
    private OnRefreshListener listener;
    private boolean refreshEnabled = true;
    private boolean refreshing;
    private float downY;

    public CanRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (60 * getResources().getDisplayMetrics().density);
        // added before the inflated children, so it lies behind the content
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setVisibility(View.INVISIBLE);
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, triggerDistance));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    private View content() {
        return getChildAt(getChildCount() - 1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!refreshEnabled || refreshing) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return ev.getY() - downY > touchSlop && !content().canScrollVertically(-1);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!refreshEnabled || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float offset = Math.max(0, (ev.getY() - downY) / 2);
                content().setTranslationY(offset);
                header.setVisibility(offset > 0 ? View.VISIBLE : View.INVISIBLE);
                header.setText(offset >= triggerDistance ? "松开刷新" : "下拉刷新");
                return true;
            case MotionEvent.ACTION_UP:
                if (content().getTranslationY() >= triggerDistance) {
                    refresh();
                } else {
                    stopRefresh();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                stopRefresh();
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /** Starts a refresh as a finished pull does. */
    public void refresh() {
        refreshing = true;
        content().setTranslationY(triggerDistance);
        header.setVisibility(View.VISIBLE);
        header.setText("正在刷新…");
        if (listener != null) {
            listener.onRefresh();
        }
    }

    public void stopRefresh() {
        refreshing = false;
        content().setTranslationY(0);
        header.setVisibility(View.INVISIBLE);
    }
}
