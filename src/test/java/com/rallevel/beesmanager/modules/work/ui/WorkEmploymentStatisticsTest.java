package com.rallevel.beesmanager.modules.work.ui;

import static com.rallevel.beesmanager.modules.work.ui.WorkSignDetailTest.text;
import static org.junit.Assert.assertEquals;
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
import com.rallevel.beesmanager.R;
import com.rallevel.common.entity.User;
import com.rallevel.common.modules.work.ui.WorkJobDetail;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WorkEmploymentStatisticsTest {
    private StubServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    private static String day(int offset) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + offset * 86400000L));
    }

    /** Employing job j2 with u2 and u3, worked for the last twelve days; results stored for two of them. */
    private static JSONObject data() {
        return AppTestSupport.data(("{'jobs':[{'id':'j2','enterpriseId':'e1','title':'商场导购','status':4,"
                + "'workDates':[{'startDate':'" + day(-11) + "','endDate':'" + day(0) + "'}]},"
                + "{'id':'j9','enterpriseId':'e2','title':'别家','status':4,'workDates':[]}],"
                + "'users':[{'id':'u1','name':'张经理'},{'id':'u2','name':'小王'},{'id':'u3','name':'小李'}],"
                + "'applies':[{'jobId':'j2','userId':'u2','applyStatus':2},{'jobId':'j2','userId':'u3','applyStatus':2}],"
                + "'dayRecords':[{'jobId':'j2','userId':'u2','workDate':'D1','result':1},{'jobId':'j2','userId':'u3','workDate':'D1','result':1},"
                + "{'jobId':'j2','userId':'u2','workDate':'D2','result':1},{'jobId':'j2','userId':'u3','workDate':'D2','result':4}]}")
                .replace("D1", day(-1)).replace("D2", day(-2)));
    }

    private static WorkEmploymentStatistics open(String jobId) {
        return Robolectric.buildActivity(WorkEmploymentStatistics.class, new Intent()
                .putExtra("workJob", JSONObject.parseObject("{'id':'" + jobId + "'}").toJavaObject(com.rallevel.common.entity.Job.class)))
                .setup().get();
    }

    private static void waitForRows(final WorkEmploymentStatistics statistics, final int rows) throws Exception {
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return statistics.adapter.getCount() == rows && statistics.recordsList.getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void jobDetailOpensDaysThatPageAndOpenADay() throws Exception {
        server = AppTestSupport.startServer(data());
        final WorkJobDetail jobDetail = Robolectric.buildActivity(WorkJobDetail.class, new Intent().putExtra("workJobId", "j2")
                .putExtra("canLookEnterprise", false).putExtra("jobDetailFlag", 1)).setup().get();
        WorkSignDetailTest.waitFor(jobDetail.findViewById(R.id.tv_job_detail_statistics));
        jobDetail.findViewById(R.id.tv_job_detail_statistics).performClick();
        final WorkEmploymentStatistics statistics = Robolectric.buildActivity(WorkEmploymentStatistics.class,
                shadowOf(jobDetail).getNextStartedActivity()).setup().get();
        waitForRows(statistics, 10);
        View root = statistics.getWindow().getDecorView();
        assertEquals(day(-11) + " - " + day(0), text(root, R.id.tv_work_record_cycle));
        assertEquals("20", text(root, R.id.tv_work_record_total_count));
        ListView list = statistics.recordsList;
        View today = statistics.adapter.getView(0, null, list);
        assertEquals(day(0).substring(5).replace('-', '.'), text(today, R.id.tv_work_employ_date));
        assertEquals("上岗2人", text(today, R.id.tv_work_employ_item_title));
        assertEquals("考勤全部异常", text(today, R.id.tv_work_employ_item_des));
        assertEquals("考勤全部正常", text(statistics.adapter.getView(1, null, list), R.id.tv_work_employ_item_des));
        View mixed = statistics.adapter.getView(2, null, list);
        assertEquals("正常1人，异常1人", text(mixed, R.id.tv_work_employ_item_des));
        assertEquals("缺勤1人", text(mixed, R.id.tv_work_employ_item_detail_des));

        list.setSelection(list.getCount() - 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 100, 0));
        waitForRows(statistics, 12);
        assertEquals(day(-11), statistics.adapter.getItem(11).workDate);

        mixed.findViewById(R.id.ll_item_view).performClick();
        WorkAttendanceDetail attendance = Robolectric.buildActivity(WorkAttendanceDetail.class,
                shadowOf(statistics).getNextStartedActivity()).setup().get();
        final GridView grid = (GridView) attendance.findViewById(R.id.gv_work_employers);
        WorkSignDetailTest.waitFor(grid);
        assertEquals(day(-2), text(attendance.getWindow().getDecorView(), R.id.tv_work_attendance_time));
        View u3 = grid.getAdapter().getView(1, null, grid);
        assertEquals("小李", text(u3, R.id.tv_work_grid_list_item_name));
        assertEquals("旷工", text(u3, R.id.tv_work_grid_list_item_result));
        u3.findViewById(R.id.civ_work_grid_list_item_head).performClick();
        Intent personal = shadowOf(attendance).getNextStartedActivity();
        assertEquals(WorkPersonalAttendance.class.getName(), personal.getComponent().getClassName());
        User user = (User) personal.getSerializableExtra("user");
        assertEquals("u3", user.id);
        assertEquals(day(-2), user.startDate);
        assertEquals("j2", user.jobId);
    }

    @Test
    public void emptyForbiddenAndRetriedLists() throws Exception {
        server = AppTestSupport.startServer(data());
        WorkEmploymentStatistics missing = open("j0");
        final View noData = missing.findViewById(R.id.ll_common_nodata);
        WorkSignDetailTest.waitFor(noData);
        assertEquals("暂无记录", text(noData, R.id.tv_common_nodata_content));

        WorkEmploymentStatistics other = open("j9");
        final View failed = other.findViewById(R.id.ll_common_nodata);
        WorkSignDetailTest.waitFor(failed);
        assertEquals("加载失败，请点击重试", text(failed, R.id.tv_common_nodata_content));
        server.data().getJSONArray("jobs").getJSONObject(1).put("enterpriseId", "e1");
        server.data().getJSONArray("jobs").getJSONObject(1).put("workDates",
                JSONObject.parseArray("[{'startDate':'" + day(0) + "','endDate':'" + day(0) + "'}]"));
        failed.findViewById(R.id.tv_common_nodata_refresh).performClick();
        waitForRows(other, 1);
        assertEquals(View.GONE, failed.getVisibility());

        Intent forbidden = new Intent().putExtra("workJobId", "j8").putExtra("workDate", day(0));
        server.data().getJSONArray("jobs").add(JSONObject.parseObject("{'id':'j8','enterpriseId':'e2','status':4}"));
        WorkAttendanceDetail detail = Robolectric.buildActivity(WorkAttendanceDetail.class, forbidden).setup().get();
        final TextView content = (TextView) detail.findViewById(R.id.tv_common_nodata_content);
        WorkSignDetailTest.waitFor(detail.findViewById(R.id.ll_common_nodata));
        assertEquals("您没有查看权限", content.getText().toString());

        Robolectric.buildActivity(WorkAttendanceDetail.class, new Intent().putExtra("workJobId", "j2")).setup();
        assertEquals("没有指定工作日期", ShadowToast.getTextOfLatestToast());
    }
}
