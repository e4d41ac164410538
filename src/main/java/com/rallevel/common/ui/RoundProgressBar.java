/*
 * Custom view that draws a progress ring. onDraw strokes a full grey oval and then an orange arc
 * over it, starting at the top and sweeping clockwise by the stored progress. setProgress clamps
 * the value to 0..100 and calls invalidate, so the next onDraw shows the new value.
 */
package com.rallevel.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.rallevel.beesmanager.R;

/**
 * 圆环进度条: 灰色圆环上从顶部顺时针画出进度弧(0~100); 百分比文字由布局里的 TextView 显示
 */
public class RoundProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float ringWidth;
    private int progress;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The ring is 3 dp thick. onDraw insets the oval by half this width, because the stroke is
        // centred on the oval's edge and would otherwise be cut off at the view's bounds.
        ringWidth = 3 * getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
    }

    public void setProgress(int progress) {
        // Clamps the value, e.g. 130 becomes 100 and -5 becomes 0, so the sweep stays between 0
        // and 360 degrees.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = ringWidth / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        paint.setColor(getResources().getColor(R.color.dark_grey));
        canvas.drawOval(oval, paint);
        paint.setColor(getResources().getColor(R.color.c_F95631));
        // -90 degrees starts the arc at twelve o'clock. The sweep is progress * 3.6 degrees, e.g.
        // 25 gives 90. Dividing by 100f keeps fractional degrees.
        canvas.drawArc(oval, -90, progress * 360 / 100f, false, paint);
    }
}
