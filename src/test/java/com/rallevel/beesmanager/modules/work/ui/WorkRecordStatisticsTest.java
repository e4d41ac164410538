/*
 * Checks the attendance statistics screen of a job in settlement: a summary row per hired worker,
 * settling the job (the knot) so it moves to the comment tab, a row opening that worker's day
 * records, paging by a drag, and a job with nothing to list. The stub data is built from string
 * fragments, and each test starts its own server, which tearDown stops. Tests either reach the
 * screen through MainActivity's knot tab or build it directly with open(). The static helpers wait
 * for rows or toasts, lay a list out so a row has a view, drag it, and join the texts of views.
 */
package com.rallevel.beesmanager.modules.work.ui;

import static com.rallevel.beesmanager.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rallevel.beesmanager.AppTestSupport;
import com.rallevel.beesmanager.MainActivity;
import com.rallevel.beesmanager.R;
import com.rallevel.common.entity.Job;
import com.rallevel.common.modules.work.ui.WorkJobRecord;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WorkRecordStatisticsTest {
    /**
     * Job j2 at status 4 with its work date ranges out of order; the cycle label runs from the
     * earliest start to the latest end, so both ranges feed it.
     */
    private static final String JOB = "'jobs':[{'id':'j2','enterpriseId':'e1','title':'商场导购','status':4,'fullAddresses':[{'latitude':'31.23','longitude':'121.47'}],"
            + "'workDates':[{'startDate':'2025-03-05','endDate':'2025-03-08'},{'startDate':'2025-03-01','endDate':'2025-03-03'}]}],";
    /**
     * An unclosed object prefix: appending a user number, further fields and a closing brace gives
     * one record of that user on job j2.
     */
    private static final String DAY = "{'jobId':'j2','userId':'u";
    /**
     * u2 and u3 are hired (applyStatus 2) while u1 has no application, so two rows show; u2 has
     * one day with result 1 and one with result 2, which gives row 0 its count of two days, one of
     * each.
     */
    private static final String WORKERS = JOB + "'users':[{'id':'u1'},{'id':'u2','name':'李四'},{'id':'u3'}],'applies':[" + DAY + "2','applyStatus':2},"
            + DAY + "3','applyStatus':2}],'dayRecords':[" + DAY + "2','workDate':'2025-03-01','result':1}," + DAY + "2','workDate':'2025-03-02','result':2},"
            + DAY + "3','workDate':'2025-03-01','result':1}]";
    private StubServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void settlementRowShowsEachWorkersDaysAndKnotMovesTheJobToComment() throws Exception {
        server = AppTestSupport.startServer(AppTestSupport.data("{" + WORKERS + "}"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final WorkFragment fragment = (WorkFragment) main.getSupportFragmentManager().findFragmentById(android.R.id.content);
        main.findViewById(R.id.tv_work_knot).performClick();
        waitForRows(new Callable<ListView>() {
            public ListView call() {
                // tabs[2] stays null until the knot tab is built, hence the guard.
                return fragment.tabs[2] == null ? null : fragment.tabs[2].listView;
            }
        }, 1);
        // The row starts the statistics screen for result; building it from the captured intent
        // carries the job over.
        row(fragment.tabs[2].listView, 0).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        final WorkRecordStatistics stats = Robolectric.buildActivity(WorkRecordStatistics.class, started.intent).setup().get();
        waitForRows(new Callable<ListView>() {
            public ListView call() {
                return stats.refreshlistview;
            }
        }, 2);
        assertEquals("2025-03-01 - 2025-03-08", text(stats.getWindow().getDecorView(), R.id.tv_work_record_cycle));
        assertEquals("李四出勤2天正常1天，异常1天迟到1天", texts(row(stats.refreshlistview, 0), R.id.tv_work_record_username,
                R.id.tv_work_record_item_title, R.id.tv_work_reord_item_des, R.id.tv_work_reord_item_detail_des));

        // The title button opens the knot dialog, and confirming sends the typed reason.
        stats.titleRightButton.performClick();
        Dialog knot = ShadowDialog.getLatestDialog();
        ((EditText) knot.findViewById(R.id.work_knot_reason)).setText("按时完成");
        knot.findViewById(R.id.btn_common_dialog_double_right).performClick();
        waitForToast("结算成功");
        JSONObject job = server.data().getJSONArray("jobs").getJSONObject(0);
        // Settling stores status 6 and the reason as operMark, read here as one joined string.
        assertEquals("6按时完成", job.getString("status") + job.getString("operMark"));
        stats.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(stats).getResultCode());

        // Handing RESULT_OK back makes main reload tab 2, which then lists nothing, while tab 3
        // lists the settled job.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return fragment.tabs[2].adapter.getCount() == 0;
            }
        });
        main.findViewById(R.id.tv_work_to_comment).performClick();
        waitForRows(new Callable<ListView>() {
            public ListView call() {
                return fragment.tabs[3] == null ? null : fragment.tabs[3].listView;
            }
        }, 1);
        assertEquals("商场导购", fragment.tabs[3].adapter.getItem(0).title);
    }

    @Test
    public void aRowOpensTheWorkersDayRecordsWithTheirWorkRecords() throws Exception {
        // Two records of u2 on the same day, the later one listed first; the earlier one still
        // leads the list, and its location, longitude first, lies 0.001 degree east of the job's.
        server = AppTestSupport.startServer(AppTestSupport.data("{" + WORKERS + ",'workRecords':[" + DAY + "2','type':2,'excuteTime':'2025-03-01 18:02'},"
                + DAY + "2','type':1,'excuteTime':'2025-03-01 08:58','excuteLocation':'121.471,31.23'}]}"));
        final WorkRecordStatistics stats = open();
        waitForRows(new Callable<ListView>() {
            public ListView call() {
                return stats.refreshlistview;
            }
        }, 2);
        row(stats.refreshlistview, 0).performClick();
        // The row click starts WorkJobRecord directly, not for result; it adds one child view per
        // day record of u2, two in all.
        Activity record = Robolectric.buildActivity(WorkJobRecord.class, shadowOf(stats).getNextStartedActivity()).setup().get();
        final ViewGroup days = record.findViewById(R.id.ll_work_record_days);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return days.getChildCount() == 2;
            }
        });
        assertEquals("商场导购　李四", ((TextView) record.findViewById(R.id.tv_work_record_title)).getText().toString());
        assertEquals("2025-03-01正常2025-03-02迟到", texts(days.getChildAt(0), R.id.tv_work_record_aday_date, R.id.tv_work_record_aday_result)
                + texts(days.getChildAt(1), R.id.tv_work_record_aday_date, R.id.tv_work_record_aday_result));
        ListView works = days.getChildAt(0).findViewById(R.id.nslv_work_record_aday_records);
        // Both work records fall on the first day, so that day's nested list holds two.
        assertEquals(2, works.getAdapter().getCount());
        // 95 m matches a 0.001 degree longitude offset at latitude 31.23: 111320 m × cos 31.23° ×
        // 0.001 ≈ 95 m.
        assertEquals("2025-03-01 08:58距工作地点95米", texts(row(works, 0), R.id.tv_work_record_item_time, R.id.tv_work_record_item_distance));
    }

    @Test
    public void loadMoreAppendsTheNextPageUntilNoneIsLeft() throws Exception {
        // Eleven hired workers, u2 to u12, each with one day of result 4; the first page shows
        // ten, a drag loads the eleventh, and the next drag finds none.
        server = AppTestSupport.startServer(AppTestSupport.data("{" + JOB + "'applies':[],'dayRecords':[]}"));
        for (int i = 2; i <= 12; i++) {
            server.data().getJSONArray("users").add(JSON.parseObject("{'id':'u" + i + "','name':'员工" + i + "'}"));
            server.data().getJSONArray("applies").add(JSON.parseObject(DAY + i + "','applyStatus':2}"));
            server.data().getJSONArray("dayRecords").add(JSON.parseObject(DAY + i + "','workDate':'2025-03-01','result':4}"));
        }
        final WorkRecordStatistics stats = open();
        waitForRows(new Callable<ListView>() {
            public ListView call() {
                return stats.refreshlistview;
            }
        }, 10);
        // A worker whose only day has result 4 gets the description checked here.
        assertEquals("考勤全部异常", text(row(stats.refreshlistview, 0), R.id.tv_work_reord_item_des));
        drag(stats.refreshlistview);
        waitForRows(new Callable<ListView>() {
            public ListView call() {
                return stats.refreshlistview;
            }
        }, 11);
        // Position 10 is the eleventh worker added, so the second page follows the first in the
        // server's order.
        assertEquals("员工12", stats.recordAdapter.getItem(10).name);
        drag(stats.refreshlistview);
        // No rows arrive, so the count stays 11 and only a toast reports the empty page.
        waitForToast("没有更多数据了");
        assertEquals(11, stats.recordAdapter.getCount());
    }

    @Test
    public void aJobWithoutRecordsIsOfferedTheKnotButOneKnottedMeanwhileIsRefused() throws Exception {
        // The job already has status 6 and no applications, so the list is empty while the knot
        // button still shows; the server then refuses the second settlement.
        server = AppTestSupport.startServer(AppTestSupport.data("{" + JOB.replace("'status':4", "'status':6") + "'applies':[]}"));
        final WorkRecordStatistics stats = open();
        // With no rows to wait for, the title button turning visible is what marks the load as
        // done.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return stats.titleRightButton.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("暂无记录", stats.noDataContent.getText().toString());
        stats.titleRightButton.performClick();
        // Confirms with no reason typed.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_common_dialog_double_right).performClick();
        waitForToast("该职位已经结算过了");
        stats.onBackPressed();
        // The refused settlement leaves the result at RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(stats).getResultCode());
    }

    /** As a settlement row opens it. */
    private static WorkRecordStatistics open() {
        // Only the id and title are set on the job passed in.
        Job job = new Job();
        job.id = "j2";
        job.title = "商场导购";
        return Robolectric.buildActivity(WorkRecordStatistics.class, new Intent().putExtra("workJob", job)).setup().get();
    }

    /**
     * Waits until the list exists, has an adapter and holds exactly count data rows, that is
     * adapter items less header and footer views.
     */
    static void waitForRows(final Callable<ListView> list, final int count) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return list.call() != null && list.call().getAdapter() != null
                        && list.call().getAdapter().getCount() - list.call().getHeaderViewsCount() - list.call().getFooterViewsCount() == count;
            }
        });
    }

    static void waitForToast(final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** The row of position as the list shows it, scrolled to the top. */
    static View row(AbsListView list, int position) {
        // Adding the header count makes position a data index: with one header, position 0 selects
        // adapter item 1.
        int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
        list.setSelection(position + headers);
        // A fixed 480 by 2000 measure and layout makes the list create child views around the
        // selected row.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        // Children start at the first visible position, so the child index is the adapter position
        // less that position.
        return list.getChildAt(position + headers - list.getFirstVisiblePosition());
    }

    /** A finger drag upwards on the list's rows: at the end it loads more. */
    static void drag(ListView list) {
        // Lays the list out first so the touch lands on rows.
        row(list, 0);
        // Down at y 900, move to y 100 and up there: an 800 pixel upward drag within 20 ms.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 900, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Joins the texts of the ids in order with no separator, which is why the expected strings run
     * together.
     */
    static String texts(View v, int... ids) {
        StringBuilder s = new StringBuilder();
        for (int id : ids) {
            s.append(text(v, id));
        }
        return s.toString();
    }
}
