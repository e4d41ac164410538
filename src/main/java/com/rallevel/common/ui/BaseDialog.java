/*
 * Builds the common dialog frame (title, content area and button rows) from one layout. The title
 * and content views are looked up in onCreate, which Dialog runs on the first show or create, so
 * setDialogTitle and setDialogContent work only after that. The buttons are looked up again each
 * time a button setter runs. fitWidth is shared with CommonDialog.
 */
package com.rallevel.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.rallevel.beesmanager.R;

/**
 * Dialog of the common frame (title, content, two buttons or one). Subclasses call, in onCreate,
 * setDialogTitle, setDialogContent, initContentView and setDoubleButtons or setSingleButton.
 */
public class BaseDialog extends Dialog {

    public TextView titleView;
    public ViewGroup contentContainer;
    public Button leftButton;
    public Button rightButton;
    public Button singleButton;

    public BaseDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which fixes the window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.common_dialog);
        titleView = (TextView) findViewById(R.id.tv_common_dialog_title);
        contentContainer = (ViewGroup) findViewById(R.id.ll_common_dialog_content);
    }

    public void setDialogTitle(int resId) {
        titleView.setText(resId);
    }

    public void setDialogContent(View view) {
        // Replaces any earlier content, so calling this twice leaves only the last view.
        contentContainer.removeAllViews();
        contentContainer.addView(view);
    }

    /** Gives the dialog its width. */
    public void initContentView() {
        fitWidth(this);
    }

    public void initButtons() {
        leftButton = (Button) findViewById(R.id.btn_common_dialog_double_left);
        rightButton = (Button) findViewById(R.id.btn_common_dialog_double_right);
        singleButton = (Button) findViewById(R.id.btn_common_dialog_single);
    }

    /**
     * Makes the two-button row visible; the single button's visibility is left as it is.
     */
    public void setDoubleButtons(int leftText, int rightText) {
        initButtons();
        leftButton.setText(leftText);
        rightButton.setText(rightText);
        findViewById(R.id.ll_common_dialog_double).setVisibility(View.VISIBLE);
    }

    public void setSingleButton(int text) {
        initButtons();
        singleButton.setText(text);
        singleButton.setVisibility(View.VISIBLE);
    }

    public void showToast(int resId) {
        Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    /** 85% of the screen width. */
    static void fitWidth(Dialog dialog) {
        // Edits the window's existing attributes; on a screen 1080 pixels wide, the width becomes
        // (int) (1080 × 0.85) = 918 pixels.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (dialog.getContext().getResources().getDisplayMetrics().widthPixels * 0.85f);
        dialog.getWindow().setAttributes(params);
    }
}
