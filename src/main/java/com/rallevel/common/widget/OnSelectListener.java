package com.rallevel.common.widget;

/**
 * TabIndicator 选中某个标签时回调, 参数为标签序号
 */
public interface OnSelectListener {
    void onSelected(int index);
}
