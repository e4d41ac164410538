/*
 * Hosts two comment tabs for one job in a ViewPager, with two header text views that switch pages
 * and an image line under the active tab. onCreate reads the Job from the intent extra "workJob".
 * Only when it is present does it set the toolbar, place the indicator line and attach
 * WorkCommentPagerAdapter and WorkCommentPageChangeListener; the listener is given both header
 * views. The line's width and offset are static, so every instance shares them.
 */
package com.rallevel.beesmanager.modules.work.ui;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.util.log.LogUtil;
import com.rallevel.beesmanager.R;
import com.rallevel.common.entity.Job;
import com.rallevel.common.ui.PTBaseActivity;

public class WorkCommentViewPage extends PTBaseActivity<Job> {
    /**
     * Sets the page count and the length of both the fragments array and the header array in
     * setupViews.
     */
    static final int PAGE_COUNT = 2;
    @ViewInject(click = "onToComment", id = R.id.tv_work_to_comment_list)
    private TextView toCommentTab;
    @ViewInject(click = "onCommented", id = R.id.tv_work_to_commented_list)
    private TextView commentedTab;
    private ViewPager viewPager;

    /**
     * Static, so each setupTabLine call overwrites the values seen by all instances.
     */
    static int lineWidth = 0;
    static int lineOffset = 0;
    ImageView tabBottomImage = null;
    int currentIndex = 0;
    Job job;
    Fragment[] fragments = new Fragment[PAGE_COUNT];

    private void setupToolbar() {
        setTitleButtons(R.drawable.icon_back_arrow, 0, 0, 0);
        setTitleText(R.string.work_to_comment_vp_title);
        titleExtraView.setVisibility(View.GONE);
    }

    public void onCommented(View view) {
        // Switches pages only when another page is showing, so tapping the active header causes no
        // page change.
        if (viewPager.getCurrentItem() != 1) {
            viewPager.setCurrentItem(1);
        }
    }

    public void onToComment(View view) {
        if (viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0);
        }
    }

    private void setupViews() {
        setupToolbar();
        viewPager = (ViewPager) findViewById(R.id.vPager);
        setupTabLine();

        TextView[] tabButtons = new TextView[PAGE_COUNT];
        tabButtons[0] = toCommentTab;
        tabButtons[1] = commentedTab;

        viewPager.setAdapter(new WorkCommentPagerAdapter(this, getSupportFragmentManager()));
        viewPager.setOnPageChangeListener(new WorkCommentPageChangeListener(this, tabButtons));
    }

    private void setupTabLine() {
        tabBottomImage = (ImageView) findViewById(R.id.iv_tab_bottom_img);
        // The width is that of the decoded drawable bitmap at the resource's density.
        lineWidth = BitmapFactory.decodeResource(getResources(), R.drawable.ic_red_line).getWidth();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int screenW = dm.widthPixels;
        Matrix matrix = new Matrix();
        // center the line under the first of the two tabs
        lineOffset = (int) ((screenW / 2.0F - lineWidth) / 2.0F);
        // Example: a 1080 px wide screen and a 100 px line give (540 - 100) / 2 = 220, so the line
        // starts 220 px from the left edge.
        matrix.postTranslate(lineOffset, 0);
        tabBottomImage.setImageMatrix(matrix);
    }

    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_to_comment_viewpager);
        Object o = getIntent().getSerializableExtra("workJob");
        if (null == o || !(o instanceof Job)) {
            LogUtil.error("job is null");
        } else {
            job = (Job) o;
            setupViews();
        }
    }


}
