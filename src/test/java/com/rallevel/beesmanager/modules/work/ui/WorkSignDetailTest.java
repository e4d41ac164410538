package com.rallevel.beesmanager.modules.work.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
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
    static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    private StubServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    /** Employing job j2 of e1 with workers u2 (checked in, answered the last post) and u3 (judged late). */
    static JSONObject data() {
        return AppTestSupport.data(("{'jobs':[{'id':'j2','enterpriseId':'e1','title':'商场导购','status':4,'overDue':0,"
                + "'workDates':[{'startDate':'@','endDate':'@'}],'fullAddresses':[{'latitude':'22.53','longitude':'113.95'}]},"
                + "{'id':'j9','enterpriseId':'e2','title':'别家','status':4}],"
                + "'users':[{'id':'u1','name':'张经理'},{'id':'u2','name':'小王'},{'id':'u3','name':'小李'}],"
                + "'applies':[{'jobId':'j2','userId':'u2','applyStatus':2},{'jobId':'j2','userId':'u3','applyStatus':2}],"
                + "'dayRecords':[{'jobId':'j2','userId':'u2','workDate':'@','checkInStatus':1},"
                + "{'jobId':'j2','userId':'u3','workDate':'@','checkInStatus':2,'checkOutStatus':1,'result':2}],"
                + "'checkPosts':[{'id':'cp1','jobId':'j2','targetCreateTime':'@ 00:00:00','targetRespDuration':10},"
                + "{'id':'cp2','jobId':'j2','targetCreateTime':'@ 00:01:00','targetRespDuration':10}],"
                + "'workRecords':[{'jobId':'j2','userId':'u2','type':1,'excuteTime':'@ 00:00:10','excuteLocation':'113.95,22.53'},"
                + "{'jobId':'j2','userId':'u2','type':3,'checkPostId':'cp2','excuteTime':'@ 00:02:00','excuteLocation':'113.96,22.54'},"
                + "{'jobId':'j2','userId':'u3','type':3,'checkPostId':'cp1','excuteTime':'@ 00:20:00'}]}").replace("@", TODAY));
    }

    /** The extras an employing-tab row puts: the id and the job as the server gave it. */
    static Intent signIntent(StubServer server, String jobId) {
        JSONObject job = server.data().getJSONArray("jobs").getJSONObject(jobId.equals("j9") ? 1 : 0);
        return new Intent().putExtra("workJobId", jobId).putExtra("workJob", job.toJavaObject(Job.class));
    }

    static void waitFor(final View view) throws Exception {
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return view.getVisibility() == View.VISIBLE;
            }
        });
    }

    static void waitForGrid(final WorkSignDetail detail) throws Exception {
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ((GridView) detail.findViewById(R.id.gv_work_employers)).getAdapter() != null
                        && detail.userTask == null;
            }
        });
    }

    /** A finished pull down on the view. */
    static void pull(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, 600, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 10, 600, 0));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void employingRowShowsTodayAndSendsACheckPost() throws Exception {
        server = AppTestSupport.startServer(data());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final WorkFragment fragment = (WorkFragment) main.getSupportFragmentManager().findFragmentById(android.R.id.content);
        main.findViewById(R.id.tv_work_doing).performClick();
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return fragment.tabs[1] != null && fragment.tabs[1].adapter != null && fragment.tabs[1].adapter.getCount() > 0;
            }
        });
        fragment.tabs[1].adapter.getView(0, null, null).findViewById(R.id.ll_item_view).performClick();
        WorkSignDetail detail = Robolectric.buildActivity(WorkSignDetail.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        waitForGrid(detail);

        assertEquals("今日上岗2人", text(detail.getWindow().getDecorView(), R.id.tv_work_sign_totalNum));
        assertEquals("已签到2人，未签到0人", text(detail.getWindow().getDecorView(), R.id.tv_work_sign_totalNum_des));
        assertEquals("已签退1人，未签退1人", text(detail.getWindow().getDecorView(), R.id.tv_work_sign_out_des));
        assertEquals("查岗时间：00:01", text(detail.getWindow().getDecorView(), R.id.tvCheckTime));
        assertEquals("已响应1人（在岗1人，异常0人），未响应1人", text(detail.getWindow().getDecorView(), R.id.tv_work_sign_check_post_des));
        GridView grid = (GridView) detail.findViewById(R.id.gv_work_employers);
        View u2 = grid.getAdapter().getView(0, null, grid);
        View u3 = grid.getAdapter().getView(1, null, grid);
        assertEquals("小王", text(u2, R.id.tv_resume_grid_list_item_name));
        assertEquals(View.VISIBLE, u2.findViewById(R.id.ll_work_sign_status_container).getVisibility());
        assertEquals(R.drawable.ic_late_green, shadowOf(((android.widget.ImageView) u2.findViewById(
                R.id.iv_work_sign_checkin)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_in_post_green, shadowOf(((android.widget.ImageView) u2.findViewById(
                R.id.iv_work_check_post)).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, u3.findViewById(R.id.ll_work_sign_status_container).getVisibility());
        assertEquals("迟到", text(u3, R.id.tv_work_sign_result));

        detail.titleRightButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_common_dialog_double_right).performClick();
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "查岗已发起".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        JSONObject post = server.data().getJSONArray("checkPosts").getJSONObject(2);
        assertEquals("j2", post.getString("jobId"));
        assertEquals(2, post.getIntValue("inspectNum"));

        pull(detail.refreshLayout);
        final WorkSignDetail d = detail;
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return d.inspectRecords != null && d.inspectRecords.length == 3 && d.userTask == null;
            }
        });
        assertEquals("查岗" + "2人", text(detail.getWindow().getDecorView(), R.id.tvCheckNum));
        assertEquals("已响应0人（在岗0人，异常0人），未响应2人", text(detail.getWindow().getDecorView(), R.id.tv_work_sign_check_post_des));
        detail.checkPostMoreText.performClick();
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_work_record_post_dialog_list);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(post.getString("targetCreateTime"), ((com.rallevel.common.entity.InspectRecord) list.getAdapter().getItem(0)).targetCreateTime);
    }

    @Test
    public void missingForbiddenAndRefusedJobs() throws Exception {
        server = AppTestSupport.startServer(data());
        Intent noJob = new Intent().putExtra("workJobId", "j2");
        Robolectric.buildActivity(WorkSignDetail.class, noJob).setup();
        assertEquals("没有找到该职位", ShadowToast.getTextOfLatestToast());

        WorkSignDetail missing = Robolectric.buildActivity(WorkSignDetail.class, signIntent(server, "j0")).setup().get();
        waitFor(missing.noDataLayout);
        assertEquals("今天还没有上岗人员", missing.noDataContent.getText().toString());

        WorkSignDetail other = Robolectric.buildActivity(WorkSignDetail.class, signIntent(server, "j9")).setup().get();
        waitFor(other.noDataLayout);
        assertEquals("加载失败，请点击重试", other.noDataContent.getText().toString());

        server.data().getJSONArray("jobs").getJSONObject(0).put("status", 6);
        WorkSignDetail ended = Robolectric.buildActivity(WorkSignDetail.class, signIntent(server, "j2")).setup().get();
        waitForGrid(ended);
        ended.titleRightButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_common_dialog_double_right).performClick();
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "职位不在用工中".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(2, server.data().getJSONArray("checkPosts").size());
        assertNull(ended.checkPostTask);
    }
}
