/*
 * Horizontal LinearLayout of equal-width TextView tabs. setTabs rebuilds the tabs and tags each
 * one with its index. A tap reads that tag and calls update, which recolours the tabs through
 * select and then tells the listener. dispatchDraw paints the underline under the selected child
 * after the children are drawn, so the line lies on top of them.
 */
package com.rallevel.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallevel.beesmanager.R;

/**
 * 横向标签栏: 每个标题一个等宽标签, 选中的标签变色并在下方画一条下划线
 */
public class TabIndicator extends LinearLayout implements View.OnClickListener {
    private final Paint linePaint = new Paint();
    private final int lineHeight;
    private OnSelectListener tabListener;
    private int selected;

    public TabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        linePaint.setColor(getResources().getColor(R.color.c_F95631));
        // The underline is 2 dp, converted to pixels.
        lineHeight = (int) (2 * getResources().getDisplayMetrics().density);
    }

    /**
     * 按标题建立标签, 第一个标签显示为选中(不回调)
     */
    public void setTabs(String[] titles) {
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTag(i);
            tab.setOnClickListener(this);
            // Width 0 with weight 1 splits the bar evenly, e.g. three tabs in 300 px get 100 px
            // each.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Uses select rather than update, so the listener is not called for the initial state.
        select(0);
    }

    public void setTabListener(OnSelectListener listener) {
        tabListener = listener;
    }

    /**
     * 选中第 index 个标签并通知监听者
     */
    public void update(int index) {
        // The index is not checked here. An index outside the tabs turns every tab black and draws
        // no underline, yet the listener still receives that index.
        select(index);
        if (tabListener != null) {
            tabListener.onSelected(index);
        }
    }

    private void select(int index) {
        selected = index;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(getResources().getColor(
                    i == index ? R.color.c_F95631 : R.color.black));
        }
        // Redraws the bar so dispatchDraw moves the underline to the new tab.
        invalidate();
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer index that setTabs stored on the tab.
        update((Integer) v.getTag());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Skips the line when no child matches, as before setTabs runs or after update with an
        // index outside the tabs.
        if (selected >= 0 && selected < getChildCount()) {
            View tab = getChildAt(selected);
            // Fills from the selected tab's left edge to its right edge across the bottom
            // lineHeight pixels of the bar.
            canvas.drawRect(tab.getLeft(), getHeight() - lineHeight, tab.getRight(), getHeight(), linePaint);
        }
    }
}
