package com.rallevel.beesmanager.modules.work.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.rallevel.beesmanager.AppTestSupport;
import com.rallevel.beesmanager.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WorkPersonalAttendanceTest {
    private StubServer server;
    private WorkSignDetail detail;
    private ShadowActivity.IntentForResult opened;

    @After
    public void tearDown() {
        server.stop();
    }

    /** Today's sign detail of j2, then a tap on the head of u2 (grid position 0). */
    private WorkPersonalAttendance openFromGrid() throws Exception {
        server = AppTestSupport.startServer(WorkSignDetailTest.data());
        detail = Robolectric.buildActivity(WorkSignDetail.class, WorkSignDetailTest.signIntent(server, "j2")).setup().get();
        WorkSignDetailTest.waitForGrid(detail);
        GridView grid = (GridView) detail.findViewById(R.id.gv_work_employers);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.civ_resume_grid_list_item_head).performClick();
        opened = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(700, opened.requestCode);
        return Robolectric.buildActivity(WorkPersonalAttendance.class, opened.intent).setup().get();
    }

    private static <T extends Fragment> T tab(final WorkPersonalAttendance screen, final Class<T> type) throws Exception {
        final Object[] found = new Object[1];
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                    if (type.isInstance(f) && f.getView() != null) {
                        found[0] = f;
                    }
                }
                return found[0] != null;
            }
        });
        return type.cast(found[0]);
    }

    private static void waitForRows(final ListView list, final int rows) throws Exception {
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == rows;
            }
        });
    }

    @Test
    public void listTabJudgesTheDayAndTheSignDetailReloads() throws Exception {
        WorkPersonalAttendance screen = openFromGrid();
        View page = tab(screen, WorkPersonAttendListTab.class).getView();
        ListView list = (ListView) page.findViewById(R.id.lv_working_process);
        waitForRows(list, 4); // header, check-in, answer, footer
        View checkIn = list.getAdapter().getView(1, null, list);
        assertEquals("签到", WorkSignDetailTest.text(checkIn, R.id.tv_work_record_item_type));
        assertEquals("距工作地点0米", WorkSignDetailTest.text(checkIn, R.id.tv_work_record_item_distance));
        assertEquals("查岗应答", WorkSignDetailTest.text(list.getAdapter().getView(2, null, list), R.id.tv_work_record_item_type));

        page.findViewById(R.id.rb_work_result_delay).performClick();
        ((EditText) page.findViewById(R.id.et_work_attend_remark)).setText(" 晚到十分钟 ");
        final View commit = page.findViewById(R.id.work_result_commit);
        commit.performClick();
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !commit.isEnabled();
            }
        });
        JSONObject record = server.data().getJSONArray("dayRecords").getJSONObject(0);
        assertEquals(2, record.getIntValue("result"));
        assertEquals("晚到十分钟", record.getString("mark"));
        assertFalse(page.findViewById(R.id.et_work_attend_remark).isEnabled());

        screen.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        shadowOf(detail).receiveResult(opened.intent, Activity.RESULT_OK, null);
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                GridView grid = (GridView) detail.findViewById(R.id.gv_work_employers);
                return detail.userTask == null && "迟到".equals(WorkSignDetailTest.text(
                        grid.getAdapter().getView(0, null, grid), R.id.tv_work_sign_result));
            }
        });
    }

    @Test
    public void mapTabMarksEachRecordAndShowsATappedOne() throws Exception {
        WorkPersonalAttendance screen = openFromGrid();
        screen.findViewById(R.id.tv_work_personal_map).performClick();
        final WorkPersonAttendMapTab map = tab(screen, WorkPersonAttendMapTab.class);
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return map.baiduMap.getMarkers().size() == 2;
            }
        });
        BaiduMap baiduMap = map.baiduMap;
        assertEquals(22.54, baiduMap.getMapStatus().target.latitude, 1e-9);
        assertEquals(113.96, baiduMap.getMapStatus().target.longitude, 1e-9);

        Marker first = baiduMap.getMarkers().get(0);
        assertTrue(baiduMap.getOnMarkerClickListener().onMarkerClick(first));
        assertEquals(first.getPosition(), baiduMap.getInfoWindow().getPosition());
        baiduMap.getInfoWindow().getOnInfoWindowClickListener().onInfoWindowClick();
        assertNull(baiduMap.getInfoWindow());
    }

    @Test
    public void commitNeedsAResultAndAJudgedDayIsNotJudgedAgain() throws Exception {
        WorkPersonalAttendance screen = openFromGrid();
        View page = tab(screen, WorkPersonAttendListTab.class).getView();
        waitForRows((ListView) page.findViewById(R.id.lv_working_process), 4);
        page.findViewById(R.id.work_result_commit).performClick();
        assertEquals("请选择考勤结果", ShadowToast.getTextOfLatestToast());

        server.data().getJSONArray("dayRecords").getJSONObject(0).put("result", 1);
        page.findViewById(R.id.rb_work_result_no_work).performClick();
        page.findViewById(R.id.work_result_commit).performClick();
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "已提交考勤结果".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(1, server.data().getJSONArray("dayRecords").getJSONObject(0).getIntValue("result"));
        screen.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }
}
