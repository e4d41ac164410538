package com.rallevel.beesmanager.modules.work.ui;

/**
 * position selected listner 选择位置后选中事件监听
 */
public interface OnPositionSelectedListener {
    /**
     * when position been selected
     * @param position : position
     */
    void onPositionSelected(int position);
}
