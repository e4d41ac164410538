/*
 * Goes from a worker's cell on the sign detail to the personal attendance screen and checks its
 * list tab, where a day is judged, and its map tab, which marks the records. openTab fills the
 * four fields in order: stub server, loaded sign detail, the intent started for result, and the
 * attendance screen; the tests read them afterwards. start, loaded, signIntent, cell, texts and
 * waitLoaded come from WorkSignDetailTest, whose seed data gives the records and coordinates
 * checked here. The result code the attendance screen returns is what the sign detail receives
 * back.
 */
package com.rallevel.beesmanager.modules.work.ui;

import static com.rallevel.beesmanager.AppTestSupport.waitUntil;
import static com.rallevel.beesmanager.modules.work.ui.WorkSignDetailTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.BaiduMap;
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
    StubServer server;
    WorkSignDetail detail;
    /**
     * Kept so the result can be handed back to the sign detail together with the intent it
     * started.
     */
    ShadowActivity.IntentForResult opened;
    WorkPersonalAttendance screen;

    @After
    public void tearDown() {
        server.stop();
    }

    /** Today's sign detail of j2, a tap on the head of u2, and the tab of the given type once loaded. */
    <T extends Fragment> T openTab(final Class<T> type) throws Exception {
        server = start();
        detail = loaded(signIntent(server, 0));
        cell(detail, 0).findViewById(R.id.civ_resume_grid_list_item_head).performClick();
        opened = shadowOf(detail).getNextStartedActivityForResult();
        // Matching WorkSignDetail's request code lets the later receiveResult reach the handler
        // that reloads the detail.
        assertEquals(WorkSignDetail.REQUEST_PERSONAL_ATTENDANCE, opened.requestCode);
        screen = Robolectric.buildActivity(WorkPersonalAttendance.class, opened.intent).setup().get();
        // Only the map tab needs a click; the list tab is shown without one.
        if (type == WorkPersonAttendMapTab.class) {
            screen.findViewById(R.id.tv_work_personal_map).performClick();
        }
        // A one-slot array because the anonymous Callable can only capture final locals; each poll
        // keeps the last fragment of the wanted type that already has a view.
        final Object[] tab = new Object[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                    tab[0] = type.isInstance(f) && f.getView() != null ? f : tab[0];
                }
                // The map tab counts as ready at two markers, the list tab at four rows: header,
                // two records, footer.
                return tab[0] instanceof WorkPersonAttendMapTab ? ((WorkPersonAttendMapTab) tab[0]).baiduMap.getMarkers().size() == 2
                        : tab[0] != null && ((ListView) ((Fragment) tab[0]).getView().findViewById(R.id.lv_working_process)).getCount() == 4;
            }
        });
        return type.cast(tab[0]);
    }

    @Test
    public void listTabJudgesTheDayAndTheSignDetailReloads() throws Exception {
        View page = openTab(WorkPersonAttendListTab.class).getView();
        ListView list = page.findViewById(R.id.lv_working_process); // header, check-in, answer, footer
        assertEquals("签到|距工作地点0米", texts(list.getAdapter().getView(1, null, list), R.id.tv_work_record_item_type, R.id.tv_work_record_item_distance));
        assertEquals("查岗应答", texts(list.getAdapter().getView(2, null, list), R.id.tv_work_record_item_type));

        page.findViewById(R.id.rb_work_result_delay).performClick();
        ((EditText) page.findViewById(R.id.et_work_attend_remark)).setText(" 晚到十分钟 ");
        final View commit = page.findViewById(R.id.work_result_commit);
        commit.performClick();
        // The commit button disabling marks the save as done; the remark field is locked along
        // with it.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !commit.isEnabled();
            }
        });
        JSONObject record = server.data().getJSONArray("dayRecords").getJSONObject(0);
        assertEquals("2/晚到十分钟", record.get("result") + "/" + record.get("mark"));
        assertFalse(page.findViewById(R.id.et_work_attend_remark).isEnabled());

        // A committed judgement makes the screen return RESULT_OK.
        screen.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Handing RESULT_OK back makes the sign detail reload, after which its first cell shows
        // the new result.
        shadowOf(detail).receiveResult(opened.intent, Activity.RESULT_OK, null);
        waitLoaded(detail);
        assertEquals("迟到", texts(cell(detail, 0), R.id.tv_work_sign_result));
    }

    @Test
    public void mapTabMarksEachRecordAndShowsATappedOne() throws Exception {
        BaiduMap map = openTab(WorkPersonAttendMapTab.class).baiduMap;
        assertEquals("22.54,113.96", map.getMapStatus().target.latitude + "," + map.getMapStatus().target.longitude);
        // The listeners are called directly: the marker click opens an info window at that marker,
        // and clicking the window closes it.
        map.getOnMarkerClickListener().onMarkerClick(map.getMarkers().get(0));
        assertEquals(map.getMarkers().get(0).getPosition(), map.getInfoWindow().getPosition());
        map.getInfoWindow().getOnInfoWindowClickListener().onInfoWindowClick();
        assertNull(map.getInfoWindow());
    }

    @Test
    public void commitNeedsAResultAndAJudgedDayIsNotJudgedAgain() throws Exception {
        View page = openTab(WorkPersonAttendListTab.class).getView();
        // With no result chosen the commit only shows a toast and sends nothing, so no wait is
        // needed.
        page.findViewById(R.id.work_result_commit).performClick();
        assertEquals("请选择考勤结果", ShadowToast.getTextOfLatestToast());

        // Marking the day as judged on the server makes it refuse the second commit; the stored
        // result stays 1 and the server's message is shown as a toast.
        server.data().getJSONArray("dayRecords").getJSONObject(0).put("result", 1);
        page.findViewById(R.id.rb_work_result_no_work).performClick();
        page.findViewById(R.id.work_result_commit).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "已提交考勤结果".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(1, server.data().getJSONArray("dayRecords").getJSONObject(0).getIntValue("result"));
        screen.onBackPressed();
        // Nothing was saved, so the screen returns RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }
}
