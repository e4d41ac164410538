/*
 * Builds the same dialog frame as BaseDialog, plus an optional text to the right of the title, and
 * carries toast, loading and error helpers for requests sent from the dialog. All views, both
 * buttons included, are looked up in onCreate, so every setter works only once the dialog has been
 * created or shown. initWindow applies BaseDialog's 85% width.
 */
package com.rallevel.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.iss.ua.common.entity.ResultEntityV2;
import com.rallevel.beesmanager.R;

/**
 * Dialog of the common frame with an optional text at the right of the title, and its own loading
 * indicator for the requests it sends.
 */
public class CommonDialog extends Dialog {

    /**
     * Kept from the constructor and used for the toasts and the loading dialog.
     */
    public Context context;
    public TextView titleView;
    public TextView rightText;
    public ViewGroup contentLayout;
    public Button leftButton;
    public Button rightButton;
    private LoadingDialog loadingDialog;

    public CommonDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which fixes the window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.common_dialog);
        titleView = (TextView) findViewById(R.id.tv_common_dialog_title);
        rightText = (TextView) findViewById(R.id.tv_common_dialog_right);
        contentLayout = (ViewGroup) findViewById(R.id.ll_common_dialog_content);
        leftButton = (Button) findViewById(R.id.btn_common_dialog_double_left);
        rightButton = (Button) findViewById(R.id.btn_common_dialog_double_right);
    }

    public void setTitleText(int resId) {
        titleView.setText(resId);
    }

    public void setRightText(int resId) {
        rightText.setText(resId);
        rightText.setVisibility(View.VISIBLE);
    }

    public void setDoubleButtons(int leftText, int rightText) {
        leftButton.setText(leftText);
        rightButton.setText(rightText);
        findViewById(R.id.ll_common_dialog_double).setVisibility(View.VISIBLE);
    }

    public void setContent(View view) {
        // Replaces any earlier content, so only the last view set is shown.
        contentLayout.removeAllViews();
        contentLayout.addView(view);
    }

    /** Gives the dialog its width. */
    public void initWindow() {
        BaseDialog.fitWidth(this);
    }

    /** A hint the user has to read, shown longer than a toast. */
    public void showTips(int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }

    public void showToast(int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public void showLoading() {
        // Built on first use and then reused; calling hideLoading before that does nothing.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void handleError(ResultEntityV2<?> result) {
        // A null result gives the network error; otherwise the server's message is shown, or a
        // general error if there is none.
        ErrorToast.show(context, result);
    }
}
