/*
 * Hosts the work screen's four job lists in a ViewPager, with four header TextViews that jump to a
 * page and an underline image placed beneath the tabs. initLayout sets the layout and then wires
 * the title, the pager and the right-button listener, in that order. setupTabLine stores the
 * underline width and its starting offset in static fields, which every instance shares. onResult
 * passes a successful result on to the tab at the current pager position.
 */
package com.rallevel.beesmanager.modules.work.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.rallevel.beesmanager.R;
import com.rallevel.common.callback.Refreshable;
import com.rallevel.common.entity.Job;
import com.rallevel.common.ui.PTBaseFragment;

/**
 * 工作界面，包含招聘、用工、结算、评价四个标签页
 */
public class WorkFragment extends PTBaseFragment<Job> implements Refreshable {
    /**
     * This sizes the tabs array; the offscreen limit and the quarter-width tab line use the
     * literal 4.
     */
    static final int TAB_COUNT = 4;
    private static final String TAG = WorkFragment.class.getSimpleName();

    /**
     * These are static, so the most recent setupTabLine call sets them for every instance.
     */
    static int tabLineWidth = 0;
    static int tabLineOffset = 0;

    @ViewInject(id = R.id.tv_work_recruiting, click = "onRecruiting")
    private TextView recruitingTab;

    @ViewInject(id = R.id.tv_work_doing, click = "onWorking")
    private TextView doingTab;

    @ViewInject(id = R.id.tv_work_knot, click = "onKnot")
    private TextView knotTab;

    @ViewInject(id = R.id.tv_work_to_comment, click = "onComment")
    private TextView commentTab;

    private ViewPager viewPager;

    ImageView bottomImage = null;

    /**
     * Slots are indexed by pager position. Nothing in this class fills them, and onResult reads
     * the slot at the current item, so that slot must be non-null before a success arrives.
     */
    WorkJobsTab[] tabs;
    int currentTab = 0;

    public WorkFragment() {
        tabs = new WorkJobsTab[TAB_COUNT];
    }

    /**
     * 切换到招聘列表
     */
    public void onRecruiting(View v) {
        // Each tab handler moves the pager only when it is not already on that index; indices 0 to
        // 3 follow the order of the four header views.
        if (viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * 切换到用工列表
     */
    public void onWorking(View v) {
        if (viewPager.getCurrentItem() != 1) {
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * 切换到结算列表
     */
    public void onKnot(View v) {
        if (viewPager.getCurrentItem() != 2) {
            viewPager.setCurrentItem(2);
        }
    }

    /**
     * 切换到评价列表
     */
    public void onComment(View v) {
        if (viewPager.getCurrentItem() != 3) {
            viewPager.setCurrentItem(3);
        }
    }

    /**
     * 设置Title
     */
    private void setupTitle() {
        backView.setVisibility(View.GONE);
        setTitle(R.string.main_tab_work);
        setRightText(R.string.commom_distory);
        // An alpha of 255 makes the title bar background fully opaque.
        titleBar.getBackground().setAlpha(255);
    }

    /**
     * 初始化View
     */
    private void initViews() {
        setupTitle();
        setupPager();
        setupListeners();
    }

    /**
     * 设置ViewPager
     */
    private void setupPager() {
        viewPager = (ViewPager) getActivity().findViewById(R.id.vPager);
        // A limit of 4 is more than the three other pages, so every tab fragment stays alive while
        // the user swipes.
        viewPager.setOffscreenPageLimit(4);
        // 设置TabLine
        setupTabLine();
        TextView[] tabViews = new TextView[]{recruitingTab, doingTab, knotTab, commentTab};
        viewPager.setAdapter(new WorkJobsPagerAdapter(this, getActivity()
                .getSupportFragmentManager()));
        viewPager.setOnPageChangeListener(new WorkTabIndicatorListener(this,tabViews));
    }

    /**
     * 设置tab栏线
     */
    private void setupTabLine() {
        bottomImage = (ImageView) getActivity().findViewById(R.id.iv_tab_bottom_img);
        Bitmap bmpTabLine = BitmapFactory.decodeResource(getResources(), R.drawable.ic_red_line);
        tabLineWidth = bmpTabLine.getWidth();

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;

        Matrix matrix = new Matrix();
        // The offset centres the line within the first quarter of the screen: a 1080 px screen and
        // a 60 px line give (270 - 60) / 2 = 105.
        tabLineOffset = (int) ((screenW / 4.0F - tabLineWidth) / 2.0F);
        matrix.postTranslate(tabLineOffset, 0);
        bottomImage.setImageMatrix(matrix);
    }

    /**
     * 设置右侧按钮点击事件
     */
    private void setupListeners() {
        rightButton.setOnClickListener(new WorkHistoryJobsClickListener(this));
    }

    @Override
    protected void initLayout() {
        setContentLayout(R.layout.work_fragment);
        initViews();
    }

    @Override
    protected void onLazyLoad() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResult(boolean success, Object value) {
        // Failures are ignored. On success the current tab gets (true, null), which
        // WorkJobsTab.onResult turns into a reload.
        if (success)
            tabs[viewPager.getCurrentItem()].onResult(true, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
