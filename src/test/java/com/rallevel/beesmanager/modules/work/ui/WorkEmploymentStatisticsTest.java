/*
 * Tests the employment statistics screen and the screens it opens: a paged list of work days with
 * per-day counts, loading the next page by a swipe, the attendance of one day, and the personal
 * attendance of one worker. The second test covers an empty list, a failed load and its retry, and
 * a refusal on the day detail. The server setup and the view helpers (start, waitFor, texts, day,
 * swipe, cell) are static members of WorkSignDetailTest. The expected strings join the texts of
 * the named views with "|".
 */
package com.rallevel.beesmanager.modules.work.ui;

import static com.rallevel.beesmanager.AppTestSupport.waitUntil;
import static com.rallevel.beesmanager.modules.work.ui.WorkSignDetailTest.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.rallevel.beesmanager.R;
import com.rallevel.common.entity.Job;
import com.rallevel.common.entity.User;
import com.rallevel.common.modules.work.ui.WorkJobDetail;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WorkEmploymentStatisticsTest {
    /**
     * Assigned by each test; tearDown stops it.
     */
    StubServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void jobDetailOpensTheDaysWhichPageAndOpenOneDay() throws Exception {
        server = start();
        WorkJobDetail job = Robolectric.buildActivity(WorkJobDetail.class, new Intent().putExtra("workJobId", "j2")
                .putExtra("canLookEnterprise", false).putExtra("jobDetailFlag", 1)).setup().get();
        // The statistics entry is polled until it appears, because the detail only shows it after
        // its load.
        waitFor(job.findViewById(R.id.tv_job_detail_statistics));
        job.findViewById(R.id.tv_job_detail_statistics).performClick();
        // The started intent from the detail is replayed to build the statistics screen.
        final WorkEmploymentStatistics s = Robolectric.buildActivity(WorkEmploymentStatistics.class, shadowOf(job).getNextStartedActivity()).setup().get();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The first page holds ten days.
                return s.adapter.getCount() == 10;
            }
        });
        // The header spans from day(-11) to day(0) and reports 20 before the second page is
        // loaded.
        assertEquals(day(-11) + " - " + day(0) + "|20", texts(s.getWindow().getDecorView(), R.id.tv_work_record_cycle, R.id.tv_work_record_total_count));
        // Row 0 is today: its date drops the first five characters of day(0) and turns dashes into
        // dots, and its texts give the headcount, an all-abnormal summary and one late arrival.
        assertEquals(day(0).substring(5).replace('-', '.') + "|上岗2人|考勤全部异常|迟到1人", texts(s.adapter.getView(0, null, s.recordsList),
                R.id.tv_work_employ_date, R.id.tv_work_employ_item_title, R.id.tv_work_employ_item_des, R.id.tv_work_employ_item_detail_des));
        assertEquals("考勤全部正常", texts(s.adapter.getView(1, null, s.recordsList), R.id.tv_work_employ_item_des));
        // Row 2 has both normal and abnormal attendance. Its view is kept so the test can tap it
        // after the second page arrives.
        View mixed = s.adapter.getView(2, null, s.recordsList);
        assertEquals("正常1人，异常1人|缺勤1人", texts(mixed, R.id.tv_work_employ_item_des, R.id.tv_work_employ_item_detail_des));

        // Dragging the list from y 300 to y 100 reaches its end and asks for the next page.
        swipe(s.recordsList, 300, 100); // a fling to the end
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return s.adapter.getCount() == 12;
            }
        });
        // Twelve days are loaded now, the last being day(-11), and the total in the header has
        // grown to 24.
        assertEquals(day(-11), s.adapter.getItem(11).workDate);
        assertEquals("24", texts(s.getWindow().getDecorView(), R.id.tv_work_record_total_count));

        mixed.findViewById(R.id.ll_item_view).performClick();
        // Tapping the kept row opens the attendance detail for day(-2).
        WorkAttendanceDetail d = Robolectric.buildActivity(WorkAttendanceDetail.class, shadowOf(s).getNextStartedActivity()).setup().get();
        waitFor(d.findViewById(R.id.gv_work_employers));
        // The second cell of the worker grid is u3, shown as 小李 with 旷工.
        View u3 = cell(d, 1);
        assertEquals(day(-2) + "|小李|旷工", texts(d.getWindow().getDecorView(), R.id.tv_work_attendance_time)
                + "|" + texts(u3, R.id.tv_work_grid_list_item_name, R.id.tv_work_grid_list_item_result));
        u3.findViewById(R.id.civ_work_grid_list_item_head).performClick();
        Intent personal = shadowOf(d).getNextStartedActivity();
        User user = (User) personal.getSerializableExtra("user");
        // Tapping the avatar starts WorkPersonalAttendance with a User extra that carries the
        // worker, the job and the day.
        assertEquals(WorkPersonalAttendance.class.getName() + "|u3|j2|" + day(-2),
                personal.getComponent().getClassName() + "|" + user.id + "|" + user.jobId + "|" + user.startDate);
    }

    @Test
    public void emptyForbiddenAndRetriedLists() throws Exception {
        server = start();
        // Index 1 of the seeded jobs is j9, and the test edits this live record.
        JSONObject j9 = server.data().getJSONArray("jobs").getJSONObject(1);
        // A clone renamed j0 has no records, so that screen shows the empty text. j9 itself fails
        // to load and shows the retry text.
        View empty = Robolectric.buildActivity(WorkEmploymentStatistics.class, new Intent().putExtra("workJob",
                j9.clone().fluentPut("id", "j0").toJavaObject(Job.class))).setup().get().findViewById(R.id.ll_common_nodata);
        final WorkEmploymentStatistics other = Robolectric.buildActivity(WorkEmploymentStatistics.class,
                new Intent().putExtra("workJob", j9.toJavaObject(Job.class))).setup().get();
        final View noData = other.findViewById(R.id.ll_common_nodata);
        waitFor(empty);
        waitFor(noData);
        assertEquals("暂无记录|加载失败，请点击重试", texts(empty, R.id.tv_common_nodata_content) + "|" + texts(noData, R.id.tv_common_nodata_content));
        // Moving j9 to e1 with a single work date of today makes the retry load succeed.
        j9.fluentPut("enterpriseId", "e1").put("workDates", JSONArray.parseArray("[{'startDate':'" + day(0) + "','endDate':'" + day(0) + "'}]"));
        for (int i = 0; i < 130; i++) { // more workers than boxed Integers cached, all normal
            server.data().getJSONArray("applies").add(JSONObject.parseObject("{'jobId':'j9','userId':'w" + i + "','applyStatus':2}"));
            server.data().getJSONArray("dayRecords").add(JSONObject.parseObject("{'jobId':'j9','userId':'w" + i + "','workDate':'" + day(0) + "','result':1}"));
        }
        // Tapping refresh on the no-data view retries. The wait needs one row and the no-data view
        // gone.
        noData.findViewById(R.id.tv_common_nodata_refresh).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return other.adapter.getCount() == 1 && noData.getVisibility() == View.GONE;
            }
        });
        assertEquals("上岗130人|考勤全部正常", texts(other.adapter.getView(0, null, other.recordsList),
                R.id.tv_work_employ_item_title, R.id.tv_work_employ_item_des));

        // Moving j9 back to e2 makes the attendance detail show the no-permission text.
        j9.put("enterpriseId", "e2");
        WorkAttendanceDetail forbidden = Robolectric.buildActivity(WorkAttendanceDetail.class,
                new Intent().putExtra("workJobId", "j9").putExtra("workDate", day(0))).setup().get();
        waitFor(forbidden.findViewById(R.id.ll_common_nodata));
        assertEquals("您没有查看权限", texts(forbidden.getWindow().getDecorView(), R.id.tv_common_nodata_content));
    }
}
