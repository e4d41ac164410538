/*
 * Robolectric tests of the sign-detail screen, run against a stub server that start() seeds with
 * records for job j2 covering today and the two days before. loaded() and waitLoaded() treat the
 * screen as ready once both loading tasks are null and the worker grid has an adapter. cell() and
 * texts() then read what the screen shows. confirm() accepts the latest two-button dialog and
 * swipe() feeds raw touch events, which the check-post and pull-to-refresh steps need. Each test
 * must assign server, since tearDown stops it without a check.
 */
package com.rallevel.beesmanager.modules.work.ui;

import static com.rallevel.beesmanager.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.rallevel.beesmanager.AppTestSupport;
import com.rallevel.beesmanager.MainActivity;
import com.rallevel.beesmanager.R;
import com.rallevel.common.entity.Job;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WorkSignDetailTest {
    /**
     * Stub server of the running test, read back to see what the screen sent to it.
     */
    StubServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Gives today's date shifted by offset days, as yyyy-MM-dd in the default time zone. The long
     * literal keeps offset times a day in long arithmetic; for example, day(-1) formats now minus
     * 86400000 ms, which is yesterday.
     */
    static String day(int offset) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + offset * 86400000L));
    }

    /**
     * Employing j2 of e1, worked by u2 and u3 for the last twelve days: today u2 checked in and answered the last
     * post in time, u3 is judged late; the two days before are judged. j9 is e2's.
     */
    static StubServer start() throws Exception {
        // "D11" must be replaced before "D1", or "D1" would also match the start of "D11" and
        // leave yesterday's date followed by a 1. "@" becomes today, so '@ 00:01:00' is today at
        // 00:01.
        return AppTestSupport.startServer(AppTestSupport.data(("{'jobs':[{'id':'j2','enterpriseId':'e1','status':4,'overDue':0,"
                + "'workDates':[{'startDate':'D11','endDate':'@'}],'fullAddresses':[{'latitude':'22.53','longitude':'113.95'}]},"
                + "{'id':'j9','enterpriseId':'e2','status':4}],'users':[{'id':'u1'},{'id':'u2','name':'小王'},{'id':'u3','name':'小李'}],"
                + "'applies':[{'jobId':'j2','userId':'u2','applyStatus':2},{'jobId':'j2','userId':'u3','applyStatus':2}],"
                + "'dayRecords':[{'jobId':'j2','userId':'u2','workDate':'@','checkInStatus':1},"
                + "{'jobId':'j2','userId':'u3','workDate':'@','checkInStatus':2,'checkOutStatus':1,'result':2},"
                + "{'jobId':'j2','userId':'u2','workDate':'D1','result':1},{'jobId':'j2','userId':'u3','workDate':'D1','result':1},"
                + "{'jobId':'j2','userId':'u2','workDate':'D2','result':1},{'jobId':'j2','userId':'u3','workDate':'D2','result':4}],"
                + "'checkPosts':[{'id':'cp1','jobId':'j2','targetCreateTime':'@ 00:00:00','targetRespDuration':10},"
                + "{'id':'cp2','jobId':'j2','targetCreateTime':'@ 00:01:00','targetRespDuration':10}],"
                + "'workRecords':[{'jobId':'j2','userId':'u2','type':1,'excuteTime':'@ 00:00:10','excuteLocation':'113.95,22.53'},"
                + "{'jobId':'j2','userId':'u2','type':3,'checkPostId':'cp2','excuteTime':'@ 00:02:00','excuteLocation':'113.96,22.54'},"
                + "{'jobId':'j2','userId':'u3','type':3,'checkPostId':'cp1','excuteTime':'@ 00:20:00'}]}")
                .replace("@", day(0)).replace("D11", day(-11)).replace("D1", day(-1)).replace("D2", day(-2))));
    }

    /** The extras of an employing-tab row: the id and the job the server gave. */
    static Intent signIntent(StubServer server, int index) {
        // The Job is read from the server's live data, so a change made to that data before this
        // call, such as status 6 in the second test, reaches the extra too.
        Job job = server.data().getJSONArray("jobs").getJSONObject(index).toJavaObject(Job.class);
        return new Intent().putExtra("workJobId", job.id).putExtra("workJob", job);
    }

    static WorkSignDetail loaded(Intent intent) throws Exception {
        // setup() drives the activity through create, start and resume, which begins its loading;
        // waitLoaded then waits for that loading to end.
        WorkSignDetail d = Robolectric.buildActivity(WorkSignDetail.class, intent).setup().get();
        waitLoaded(d);
        return d;
    }

    static void waitLoaded(final WorkSignDetail d) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The test reads both task fields being null as both loads having ended.
                return d.daySummaryTask == null && d.userTask == null
                        && ((GridView) d.findViewById(R.id.gv_work_employers)).getAdapter() != null;
            }
        });
    }

    static void waitFor(final View v) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return v.getVisibility() == View.VISIBLE;
            }
        });
    }

    static View cell(Activity screen, int position) {
        GridView grid = screen.findViewById(R.id.gv_work_employers);
        // Builds a fresh view from the adapter with no view to reuse, so a position's cell can be
        // read whether or not the grid has laid it out.
        return grid.getAdapter().getView(position, null, grid);
    }

    static String texts(View root, int... ids) {
        StringBuilder s = new StringBuilder();
        for (int id : ids) {
            // Puts '|' only between texts: ids showing "a" and "b" give "a|b". Every id must name
            // a TextView under root.
            s.append(s.length() > 0 ? "|" : "").append(((TextView) root.findViewById(id)).getText());
        }
        return s.toString();
    }

    static void confirm() {
        // Assumes the latest dialog is the common two-button one, whose right button accepts.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_common_dialog_double_right).performClick();
    }

    /** A finger down at ys[0], moved through the others, lifted at the last. */
    static void swipe(View v, int... ys) {
        long t = SystemClock.uptimeMillis();
        // Sends ys.length + 1 events. For 10, 200, 600 that is DOWN at 10, MOVE at 200, MOVE at
        // 600, then UP at 600, because Math.min clamps the last index.
        for (int i = 0; i <= ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Java evaluates arguments left to right, so the first argument reads t before the +=
            // in the second; each event comes 50 ms after the previous one.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t += 50, action, 10, ys[Math.min(i, ys.length - 1)], 0));
        }
    }

    @Test
    public void employingRowShowsTodayAndSendsACheckPost() throws Exception {
        server = start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final WorkFragment f = (WorkFragment) main.getSupportFragmentManager().findFragmentById(android.R.id.content);
        main.findViewById(R.id.tv_work_doing).performClick();
        // Reaches the screen the way a user does: the employing tab is opened and its row list
        // must load before a row can be clicked.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return f.tabs[1] != null && f.tabs[1].adapter != null && f.tabs[1].adapter.getCount() > 0;
            }
        });
        f.tabs[1].adapter.getView(0, null, null).findViewById(R.id.ll_item_view).performClick();
        WorkSignDetail d = loaded(shadowOf(main).getNextStartedActivity());
        View root = d.getWindow().getDecorView();
        // Two workers are on duty today and both checked in, but only u3 checked out. The check
        // time is that of cp2, the latest post. u2 answered cp2 while u3 answered only cp1, so one
        // responded and one did not.
        assertEquals("今日上岗2人|已签到2人，未签到0人|已签退1人，未签退1人|查岗时间：00:01|已响应1人（在岗1人，异常0人），未响应1人",
                texts(root, R.id.tv_work_sign_totalNum, R.id.tv_work_sign_totalNum_des, R.id.tv_work_sign_out_des,
                        R.id.tvCheckTime, R.id.tv_work_sign_check_post_des));
        View u2 = cell(d, 0);
        assertEquals(R.drawable.ic_late_green, shadowOf(((ImageView) u2.findViewById(R.id.iv_work_sign_checkin)).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, cell(d, 1).findViewById(R.id.ll_work_sign_status_container).getVisibility());
        // For u3 the status icons are hidden and the seeded day result shows as text instead.
        assertEquals("小李|迟到", texts(cell(d, 1), R.id.tv_resume_grid_list_item_name, R.id.tv_work_sign_result));

        d.titleRightButton.performClick();
        confirm();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "查岗已发起".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The new post is appended after cp1 and cp2, for j2, with an inspectNum of 2, the number
        // on duty today.
        JSONObject post = server.data().getJSONArray("checkPosts").getJSONObject(2);
        assertEquals("j2/2", post.get("jobId") + "/" + post.get("inspectNum"));
        // Dragging down from 10 to 600 on the refresh layout triggers a reload. Afterwards the new
        // post is the latest: two workers checked, none answered yet.
        swipe(d.refreshLayout, 10, 200, 600);
        waitLoaded(d);
        assertEquals("查岗2人|已响应0人（在岗0人，异常0人），未响应2人", texts(root, R.id.tvCheckNum, R.id.tv_work_sign_check_post_des));
        d.checkPostMoreText.performClick();
        // The dialog behind the more text lists all three posts of the job.
        assertEquals(3, ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_work_record_post_dialog_list)).getAdapter().getCount());
    }

    @Test
    public void missingForbiddenAndEndedJobs() throws Exception {
        server = start();
        Intent noJob = signIntent(server, 0);
        noJob.removeExtra("workJob");
        Robolectric.buildActivity(WorkSignDetail.class, noJob).setup();
        // Checked with no wait, so the toast must appear during setup when the workJob extra is
        // absent.
        assertEquals("没有找到该职位", ShadowToast.getTextOfLatestToast());
        // An unknown id carrying j2's Job extra, and e2's job j9, each end on the empty layout,
        // each with its own message.
        WorkSignDetail missing = Robolectric.buildActivity(WorkSignDetail.class, signIntent(server, 0).putExtra("workJobId", "j0")).setup().get();
        WorkSignDetail other = Robolectric.buildActivity(WorkSignDetail.class, signIntent(server, 1)).setup().get();
        waitFor(missing.noDataLayout);
        waitFor(other.noDataLayout);
        assertEquals("今天还没有上岗人员|加载失败，请点击重试", missing.noDataContent.getText() + "|" + other.noDataContent.getText());

        // Status 6 is set before loaded(), so both the server and the Job extra carry it. Sending
        // a post is then refused with a toast and nothing is added, leaving two posts.
        server.data().getJSONArray("jobs").getJSONObject(0).put("status", 6);
        WorkSignDetail ended = loaded(signIntent(server, 0));
        ended.titleRightButton.performClick();
        confirm();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "职位不在用工中".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(2, server.data().getJSONArray("checkPosts").size());
    }
}
