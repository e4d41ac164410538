package com.rallevel.common.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.iss.ua.common.entity.ResultEntityV2;
import com.rallevel.beesmanager.R;
import com.rallevel.common.task.BaseTask;

/**
 * Base page of a pager: onCreateView calls initView(), which sets the content; the first time the
 * page is shown, reload() runs loadData().
 */
public class PTBaseFragmentTab<T> extends Fragment {

    /** the request of the page's current query */
    public T requestEntity;
    /** the running task, null when none */
    public BaseTask task;

    private FrameLayout contentLayout;
    private boolean loaded;
    private LoadingDialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentLayout = new FrameLayout(getActivity());
        initView();
        return contentLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadWhenShown();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        loadWhenShown();
    }

    /** A pager sets the hint false on pages not shown; they load when they are selected. */
    private void loadWhenShown() {
        if (!loaded && contentLayout != null && getUserVisibleHint()) {
            loaded = true;
            reload();
        }
    }

    @Override
    public void onDestroyView() {
        dismissLoading();
        contentLayout = null;
        loaded = false;
        super.onDestroyView();
    }

    /** Sets the content with setContentLayout or setContentView. */
    protected void initView() {
    }

    /** Starts the page's query. */
    protected void loadData() {
    }

    public void setContentLayout(int layoutId) {
        setContentView(LayoutInflater.from(getActivity()).inflate(layoutId, contentLayout, false));
    }

    public void setContentView(View view) {
        contentLayout.removeAllViews();
        contentLayout.addView(view);
        ViewInjector.inject(this, view);
    }

    public void showToast(int resId) {
        Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void handleErrorResult(ResultEntityV2<?> result) {
        ErrorToast.show(getActivity(), result);
    }

    /** Stops the running task; its callback is not called any more. */
    public void cancelTask() {
        if (task != null) {
            task.stop();
            task = null;
        }
    }

    public void reload() {
        cancelTask();
        loadData();
    }

    /** Hides the no-data panel of the content while a new query runs. */
    public void refreshView() {
        View noData = contentLayout == null ? null : contentLayout.findViewById(R.id.ll_common_nodata);
        if (noData != null) {
            noData.setVisibility(View.GONE);
        }
    }
}
