/*
 * Click handler that reports a fixed list position to the owning WorkDateAdapter's
 * positionSelectedListener.
 */
package com.rallevel.beesmanager.modules.work.ui;

import android.view.View;

/**
 * on position clicked listener 位置点击事件的监听
 */
class PositionClickListener implements View.OnClickListener {
    /**
     * Outer class reference
     */
    final WorkDateAdapter outer;
    /**
     * position
     */
    final int position;

    PositionClickListener(WorkDateAdapter outer,
            int position) {
        this.outer = outer;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time, so one set after this object was built is still
        // used; with none set the click does nothing.
        if(outer.positionSelectedListener!=null){
            outer.positionSelectedListener.onPositionSelected(position);
        }
    }
}
