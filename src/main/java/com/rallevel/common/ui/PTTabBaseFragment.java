package com.rallevel.common.ui;

/**
 * Page of a pager whose content is set with setLayout; same life cycle as PTBaseFragmentTab.
 */
public class PTTabBaseFragment<T> extends PTBaseFragmentTab<T> {

    public void setLayout(int layoutId) {
        setContentLayout(layoutId);
    }
}
