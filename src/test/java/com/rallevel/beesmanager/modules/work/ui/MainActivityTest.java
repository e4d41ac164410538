/*
 * Drives the work screen of MainActivity under Robolectric against a stub server seeded per test
 * with single-quoted JSON. start() serves the data and builds the activity; tabs are chosen by
 * clicking their titles or by swiping the pager. Assertions read the shown row views and, after
 * knotting, the server's own job records. Lists fill only after the stub answers, so every check
 * first waits through waitForRows or a toast poll. Rows are found through row(), which skips the
 * pull header each list keeps as its first child.
 */
package com.rallevel.beesmanager.modules.work.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.rallevel.beesmanager.AppTestSupport;
import com.rallevel.beesmanager.MainActivity;
import com.rallevel.beesmanager.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** The work tabs and the knot of a settlement-tab row. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Shared prefix of a job in enterprise e1 that is not overdue; it is left unclosed so each use
     * appends the id, title, status and the closing brace.
     */
    private static final String JOB = "{'enterpriseId':'e1','overDue':0,";
    private StubServer server;
    private FragmentActivity activity;
    private WorkFragment fragment;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void eachTabListsTheJobsOfItsStatus() throws Exception {
        // Six jobs over statuses 3, 4, 6 and 7, plus an overdue one and one of enterprise e2, with
        // seven applies on j1; the expected titles below show which jobs each tab keeps.
        start("'jobs':[" + JOB + "'id':'j1','title':'车展','status':3,'requireNum':20}," + JOB + "'id':'j2','title':'导购',"
                + "'status':4}," + JOB + "'id':'j3','title':'调研','status':6}," + JOB + "'id':'j4','title':'旧展','status':7},"
                + "{'id':'j5','enterpriseId':'e1','title':'过期','status':4,'overDue':1},"
                + "{'id':'j6','enterpriseId':'e2','title':'别家','status':3,'overDue':0}],'applies':[{'jobId':'j1'},"
                + "{'jobId':'j1'},{'jobId':'j1'},{'jobId':'j1'},{'jobId':'j1'},{'jobId':'j1'},{'jobId':'j1'}]");
        // Titles per tab in row order: only the knot tab expects the overdue job beside the
        // status-4 one, and neither the status-7 job nor the e2 job appears on any tab.
        String[] expected = {"车展", "导购", "导购,过期", "调研"};
        int[] tabIds = {R.id.tv_work_recruiting, R.id.tv_work_doing, R.id.tv_work_knot, R.id.tv_work_to_comment};
        for (int i = 0; i < 4; i++) {
            activity.findViewById(tabIds[i]).performClick();
            // The wanted row count is the number of comma-separated titles, e.g. 2 for the knot
            // tab.
            WorkJobsTab tab = waitForRows(i, expected[i].split(",").length);
            for (int k = 0; k < tab.adapter.getCount(); k++) {
                assertEquals(expected[i].split(",")[k], text(row(tab, k), R.id.tv_job_item_title));
            }
        }
        // the recruiting ring: 7 signed of 20 required
        assertEquals("35%", text(row(fragment.tabs[0], 0), R.id.tv_job_recruit_progress));
    }

    @Test
    public void swipingSelectsTheNextTabAndMovesTheIndicator() throws Exception {
        start("'jobs':[" + JOB + "'id':'j1','title':'车展','status':3}," + JOB + "'id':'j2','title':'导购','status':4}]");
        waitForRows(0, 1);
        View pager = activity.findViewById(R.id.vPager);
        // Ten events: DOWN at 90% of the pager width, eight MOVEs each 10% further left, and UP at
        // x 0, so a leftward drag across nearly the whole pager, with 20 ms of looper time after
        // each.
        for (int i = 0; i <= 9; i++) {
            touch(pager, i == 0 ? MotionEvent.ACTION_DOWN : i == 9 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE,
                    pager.getWidth() * (0.9f - 0.1f * i), 100);
        }
        assertEquals("导购", text(row(waitForRows(1, 1), 0), R.id.tv_job_item_title));
        // The old tab's title goes back to black while the newly selected tab takes the highlight
        // colour.
        assertEquals(Color.BLACK, ((TextView) activity.findViewById(R.id.tv_work_recruiting)).getCurrentTextColor());
        assertEquals(0xFFF95631, ((TextView) activity.findViewById(R.id.tv_work_doing)).getCurrentTextColor());
        // the line slides by one tab, a quarter of the screen
        Transformation t = new Transformation();
        // The first call fixes the animation's start at time 0; the second reads its state 1000 ms
        // later, which the assertion takes as the resting position.
        fragment.bottomImage.getAnimation().getTransformation(0, t);
        fragment.bottomImage.getAnimation().getTransformation(1000, t);
        float[] m = new float[9];
        t.getMatrix().getValues(m);
        // One tab is a quarter of the display width, accepted within 1.5 px.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels / 4f, m[Matrix.MTRANS_X], 1.5f);
    }

    @Test
    public void loadMoreAppendsThePagesAndPullingReloadsTheFirst() throws Exception {
        StringBuilder jobs = new StringBuilder();
        // Twelve recruiting jobs, so the first page stops at ten rows and the last two must come
        // from load-more; only job 1 carries a work-date range.
        for (int i = 1; i <= 12; i++) {
            jobs.append(i > 1 ? "," : "").append(JOB + "'id':'j" + i + "','title':'职位" + i + "','status':3"
                    + (i == 1 ? ",'workDates':[{'startDate':'2026-01-02','endDate':'2026-01-05'}]}" : "}"));
        }
        start("'jobs':[" + jobs + "]");
        final WorkJobsTab tab = waitForRows(0, 10);
        // Jumps to list position 10 and lets layout run so the list end is on screen before the
        // drag.
        tab.listView.setSelection(10);
        frames();
        // An upward drag from y 300 to y 100 at the list end is what asks for the next page.
        touch(tab.listView, MotionEvent.ACTION_DOWN, 50, 300);
        touch(tab.listView, MotionEvent.ACTION_UP, 50, 100);
        waitForRows(0, 12);
        assertEquals("职位12", tab.adapter.getItem(11).title);
        // rows scrolled in reuse the first job's row without its dates
        for (int k = tab.listView.getFirstVisiblePosition(); k < tab.listView.getLastVisiblePosition() && k < 12; k++) {
            // Only item 0 may show its range, formatted as month.day pairs joined by two dashes;
            // every other visible row must show an empty date.
            assertEquals(k == 0 ? "01.02--01.05" : "", text(row(tab, k), R.id.btn_job_item_date));
        }

        // the server's first job changed: pulling down shows it and starts again from the first page
        server.data().getJSONArray("jobs").getJSONObject(0).put("title", "职位一");
        // Back at the top, a downward drag starts at the header and counts as a pull to refresh.
        tab.listView.setSelection(0);
        frames();
        // Eight events at y 10, 70, ..., 430: DOWN, six MOVEs and UP, a pull of 420 px.
        for (int y = 10; y <= 430; y += 60) {
            touch(tab.listView, y == 10 ? MotionEvent.ACTION_DOWN : y == 430 ? MotionEvent.ACTION_UP
                    : MotionEvent.ACTION_MOVE, 50, y);
        }
        // Ten rows again rather than twelve shows the refresh restarted paging at the first page.
        waitForRows(0, 10);
        assertEquals("职位一", text(row(tab, 0), R.id.tv_job_item_title));
    }

    @Test
    public void errorAndEmptyStatesOfferTheirTexts() throws Exception {
        // With no token entry the stub's answer ends in the common error text on the no-data
        // panel.
        start("'tokens':{},'jobs':[" + JOB + "'id':'j1','status':3}]");
        // A count of 0 makes waitForRows wait for the no-data panel instead of rows.
        WorkJobsTab tab = waitForRows(0, 0);
        assertEquals(activity.getString(R.string.common_error), text(tab.noDataLayout, R.id.tv_common_nodata_content));

        // signed in again, the refresh text loads the list
        server.data().getJSONObject("tokens").put("token-employer-1", "u1");
        // The panel's refresh text reloads the same tab, now with a valid token.
        tab.noDataLayout.findViewById(R.id.tv_common_nodata_refresh).performClick();
        waitForRows(0, 1);
        assertEquals(View.GONE, tab.noDataLayout.getVisibility());

        activity.findViewById(R.id.tv_work_to_comment).performClick();
        assertEquals(activity.getString(R.string.work_record_emtpy),
                text(waitForRows(3, 0).noDataLayout, R.id.tv_common_nodata_content));
    }

    @Test
    public void knotOfASettlementRowSettlesTheJobUnlessRefused() throws Exception {
        // Three status-4 jobs of e1, all listed on the knot tab.
        start("'jobs':[" + JOB + "'id':'j1','status':4}," + JOB + "'id':'j2','title':'导购','status':4},"
                + JOB + "'id':'j3','status':4}]");
        activity.findViewById(R.id.tv_work_knot).performClick();
        knot(waitForRows(2, 3), 0, "工资已现结", R.string.work_knot_sucess);
        // The knotted job leaves the tab, so j2 moves up to row 0.
        WorkJobsTab tab = waitForRows(2, 2);
        assertEquals("导购", tab.adapter.getItem(0).title);
        // The stub records the knot as status 6 with the entered reason as operMark.
        assertEquals(6, job(0).getIntValue("status"));
        assertEquals("工资已现结", job(0).getString("operMark"));

        // a job moved to another enterprise, and one knotted meanwhile
        job(1).put("enterpriseId", "e2");
        job(2).put("status", 6);
        // Row 0 is now j2, whose enterprise no longer matches, so it is refused and stays at
        // status 4; row 1 is j3, already at status 6.
        knot(tab, 0, "结算", R.string.work_permission_error);
        assertEquals(4, job(1).getIntValue("status"));
        knot(tab, 1, "结算", R.string.work_knot_has_complete);
    }

    /**
     * Must run first in each test: it sets the server, activity and fragment that every helper and
     * tearDown use.
     */
    private void start(String json) throws Exception {
        server = AppTestSupport.startServer(AppTestSupport.data("{" + json + "}"));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        fragment = (WorkFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Knots the row with the reason and waits for the toast. */
    private void knot(WorkJobsTab tab, int position, String reason, int toast) throws Exception {
        row(tab, position).findViewById(R.id.tv_job_item_knot).performClick();
        // The knot dialog is taken as the latest dialog shown after the click.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.work_knot_reason)).setText(reason);
        dialog.findViewById(R.id.btn_common_dialog_double_right).performClick();
        final String text = activity.getString(toast);
        // Polls because the server's reply, and the toast with it, arrive asynchronously.
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /**
     * The job as the stub server holds it; the tests also edit these objects to change what the
     * stub serves next.
     */
    private JSONObject job(int index) {
        return server.data().getJSONArray("jobs").getJSONObject(index);
    }

    /** Waits for the count of rows shown, or with 0 for the no-data panel. */
    private WorkJobsTab waitForRows(final int index, final int count) throws Exception {
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                WorkJobsTab tab = fragment.tabs[index];
                // The tab and its adapter may be null until built; rows need more than one list
                // child because child 0 is the header.
                return tab != null && tab.adapter != null && tab.adapter.getCount() == count && (count > 0
                        ? tab.listView.getChildCount() > 1 : tab.noDataLayout.getVisibility() == View.VISIBLE);
            }
        });
        return fragment.tabs[index];
    }

    /** The shown row of the position (the list's first row is its pull header). */
    private static View row(WorkJobsTab tab, int position) {
        // Child index is the list position (item + 1 for the header) minus the first visible
        // position, e.g. item 7 with position 5 first visible is child 3.
        return tab.listView.getChildAt(position + 1 - tab.listView.getFirstVisiblePosition());
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now; the 20 ms idle lets queued work run between
        // events.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
    }

    /** Lets the main looper's frames run (layout after a scroll). */
    private static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
    }
}
