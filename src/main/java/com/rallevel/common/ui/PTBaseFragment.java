/*
 * Gives each fragment the common title-page frame, built in onCreateView, with a back button that
 * forwards to the activity's back handling. Loading is deferred: lazyLoad runs from
 * onActivityCreated, after initLayout, and on each change of the visibility hint. It calls
 * onLazyLoad once per created view, and only when the view exists and the fragment is visible.
 * Destroying the view clears the content reference and the flag, so a re-created view loads again.
 */
package com.rallevel.common.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallevel.beesmanager.R;

/**
 * Base fragment with a title bar (back, title, right button). initLayout() runs once the view is
 * in the activity, so views can also be looked up through the activity; onLazyLoad() runs the
 * first time the fragment is shown.
 */
public class PTBaseFragment<T> extends Fragment {

    public Context context;
    public View titleBar;
    public TextView backView;
    public TextView rightButton;
    private TextView titleView;
    private ViewGroup contentLayout;
    /**
     * True once onLazyLoad has run for the current view.
     */
    private boolean loaded;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.common_title_page, container, false);
        titleBar = root.findViewById(R.id.rl_common_title_bar);
        backView = (TextView) root.findViewById(R.id.tv_common_title_back);
        titleView = (TextView) root.findViewById(R.id.tv_common_title_text);
        rightButton = (TextView) root.findViewById(R.id.tv_common_title_right);
        contentLayout = (ViewGroup) root.findViewById(R.id.fl_common_content);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initLayout runs first, so the content exists before onLazyLoad fills it.
        initLayout();
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can change before the view exists; in that case lazyLoad waits for
        // contentLayout, and onActivityCreated tries again.
        lazyLoad();
    }

    private void lazyLoad() {
        // A fragment whose hint was never set counts as visible, so outside a pager it loads right
        // away in onActivityCreated.
        if (!loaded && contentLayout != null && getUserVisibleHint()) {
            loaded = true;
            onLazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        // Setting this back to null marks the view as gone, so a hint change between views cannot
        // load into a dead layout.
        contentLayout = null;
        loaded = false;
        super.onDestroyView();
    }

    /** Sets the content with setContentLayout. */
    protected void initLayout() {
    }

    protected void onLazyLoad() {
    }

    public void setContentLayout(int layoutId) {
        // Works only between onCreateView and onDestroyView, while contentLayout is set; it
        // replaces any earlier content and injects the new view's fields.
        View view = LayoutInflater.from(getActivity()).inflate(layoutId, contentLayout, false);
        contentLayout.removeAllViews();
        contentLayout.addView(view);
        ViewInjector.inject(this, view);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setRightText(int resId) {
        rightButton.setText(resId);
        rightButton.setVisibility(View.VISIBLE);
    }
}
