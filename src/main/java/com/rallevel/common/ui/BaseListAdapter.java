/*
 * Gives the library list adapter the feedback its rows need around a request: short toasts, one
 * loading dialog reused for every request, and error toasts through ErrorToast. Calling
 * hideLoading before any showLoading does nothing.
 */
package com.rallevel.common.ui;

import android.content.Context;
import android.widget.Toast;

import com.iss.ua.common.entity.ResultEntityV2;

import java.util.List;

/**
 * List adapter whose rows send requests: it shows their toasts, loading indicator and errors.
 */
public abstract class BaseListAdapter<T> extends com.iss.ua.common.intf.ui.BaseListAdapter<T> {

    private LoadingDialog loadingDialog;

    public BaseListAdapter(Context context, int layoutId, List<T> items) {
        super(context, layoutId, items);
    }

    public void showToast(int resId) {
        Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public void showLoading() {
        // Built once, on first use, from the adapter's context.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
        }
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void showResultError(ResultEntityV2<?> result) {
        ErrorToast.show(getContext(), result);
    }
}
