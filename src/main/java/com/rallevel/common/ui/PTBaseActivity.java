package com.rallevel.common.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.iss.ua.common.entity.ResultEntityV2;
import com.rallevel.beesmanager.R;
import com.rallevel.common.task.BaseTask;

/**
 * Base screen: a title bar (back, title, right button) above the content set by setContentView,
 * whose @ViewInject fields are bound right after it is set.
 */
public class PTBaseActivity<T> extends FragmentActivity {

    public Context context;
    /** the request of the screen's current query */
    public T requestEntity;
    /** the running task, null when none */
    public BaseTask task;

    public View titleBarView;
    public TextView titleBackButton;
    public TextView titleRightButton;
    /** the line under the title bar */
    public View titleExtraView;
    private TextView titleTextView;
    private ViewGroup contentLayout;

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        context = this;
        super.setContentView(R.layout.common_title_page);
        titleBarView = findViewById(R.id.rl_common_title_bar);
        titleBackButton = (TextView) findViewById(R.id.tv_common_title_back);
        titleTextView = (TextView) findViewById(R.id.tv_common_title_text);
        titleRightButton = (TextView) findViewById(R.id.tv_common_title_right);
        titleExtraView = findViewById(R.id.v_common_title_line);
        contentLayout = (ViewGroup) findViewById(R.id.fl_common_content);
        titleBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(getLayoutInflater().inflate(layoutResID, contentLayout, false));
    }

    @Override
    public void setContentView(View view) {
        contentLayout.removeAllViews();
        contentLayout.addView(view);
        ViewInjector.inject(this, view);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (titleTextView != null) {
            titleTextView.setText(title);
        }
    }

    public void setTitleText(int resId) {
        setTitle(resId);
    }

    /** Drawables (left, top, right, bottom) of the back button; 0 for none. */
    public void setTitleButtons(int left, int top, int right, int bottom) {
        titleBackButton.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        titleBackButton.setVisibility(View.VISIBLE);
    }

    public void setTitleRightText(int resId) {
        titleRightButton.setText(resId);
        titleRightButton.setVisibility(View.VISIBLE);
    }

    /** Called by the title bar's back button. */
    public void onBackClick() {
        finish();
    }

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void showError(ResultEntityV2<?> result) {
        ErrorToast.show(this, result);
    }

    /** Readies the screen for a fresh load: hides the no-data panel and shows the loading indicator. */
    public void reload() {
        View noData = findViewById(R.id.ll_common_nodata);
        if (noData != null) {
            noData.setVisibility(View.GONE);
        }
        showLoading();
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        super.onDestroy();
    }
}
