/*
 * Tests the job publish form: publishing from the main menu, the order in which preview checks the
 * fields, saving and reloading a draft, the rules of the date, time and address pickers, and the
 * prompts for an incomplete user or enterprise. The screen loads cities and the enterprise in the
 * background, so open starts a stub server with CITIES when none runs and waits for both. The
 * dialog helpers act on the latest dialog shown, so each must follow the tap that opens it.
 * Results between activities are passed back by hand with receiveResult.
 */
package com.rallevel.beesmanager.modules.work.ui;

import static com.rallevel.beesmanager.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.rallevel.beesmanager.AppTestSupport;
import com.rallevel.beesmanager.MainActivity;
import com.rallevel.beesmanager.R;
import com.rallevel.beesmanager.modules.enterprise.ui.EnterpriseCreate;
import com.rallevel.common.cache.UserCache;
import com.rallevel.common.modules.metadata.ui.MetadataManager;
import com.rallevel.common.modules.metadata.ui.PositionMapActivity;
import com.rallevel.common.modules.work.ui.WorkJobDetail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.concurrent.Callable;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WorkJobPublishTest {
    /**
     * One city with one region, so item 0 of both lists of the city dialog gives 上海 浦东.
     */
    private static final String CITIES = "{'cities':[{'id':'c1','name':'上海','regions':[{'id':'r1','name':'浦东'}]}]}";
    /**
     * Read once from the current calendar. Spinning year wheels to YEAR + 1 or YEAR + 2 puts dates
     * after any default.
     */
    private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);
    private StubServer server;

    @Before
    public void setUp() {
        // Clearing the cached user and enterprise makes each screen load them from the stub
        // server.
        UserCache.setUser(null);
        UserCache.setEnterprise(null);
        MetadataManager.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void publishFromMainListsTheJobInRecruiting() throws Exception {
        server = AppTestSupport.startServer(AppTestSupport.data(CITIES));
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Menu item 1 starts the publish screen for a result.
        shadowOf(main).clickMenuItem(1);
        Intent publishIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        final WorkJobPublish p = open(publishIntent);
        // The contact phone is filled in from the user the screen loaded.
        assertEquals("13800000001", text(p, R.id.et_job_publish_contact_tel));
        fillForm(p);
        click(p, R.id.tv_job_publish_close_date);
        AlertDialog deadline = ShadowAlertDialog.getLatestAlertDialog();
        spin((ViewGroup) shadowOf(deadline).getView(), 0, YEAR + 1);
        press(deadline, AlertDialog.BUTTON_POSITIVE);

        previewAndPublish(p);
        assertTrue(p.isFinishing());
        // Passing the result back to main makes the work fragment reload its first tab.
        shadowOf(main).receiveResult(publishIntent, shadowOf(p).getResultCode(), null);
        final WorkFragment fragment = (WorkFragment) main.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return fragment.tabs[0].adapter != null && fragment.tabs[0].adapter.getCount() == 1;
            }
        });
        assertEquals("展会礼仪", fragment.tabs[0].adapter.getItem(0).title);
        JSONObject job = server.data().getJSONArray("jobs").getJSONObject(0);
        // The published job is stored with status 3. Type 99 comes from item 8 of the type list in
        // step 1.
        assertEquals(3, job.getIntValue("status"));
        assertEquals("e1", job.getString("enterpriseId"));
        assertEquals(99, job.getIntValue("type"));
        // Accepting the time dialog unchanged stores 09:00 as the start.
        assertEquals("09:00", job.getJSONArray("workTimes").getJSONObject(0).getString("startTime"));
        JSONObject address = job.getJSONArray("fullAddresses").getJSONObject(0);
        assertEquals("世纪大道1号 国际博览中心", address.getString("address"));
        assertTrue(job.getString("applyDeadline").startsWith(String.valueOf(YEAR + 1)));
    }

    @Test
    public void previewChecksTheFormInOrder() throws Exception {
        // No server runs yet, so open starts one with only CITIES.
        WorkJobPublish p = open(null);
        // hints[i] is the toast preview gives after steps 0 to i-1. It appears twice for the
        // address because a city without a position is still incomplete.
        String[] hints = {"请输入职位名称", "请选择工作类型", "请输入薪资", "请添加工作日期", "请选择工作时间",
                "请先填写完整的工作地址", "请先填写完整的工作地址", "请输入有效范围", "请输入招聘人数", "请输入工作内容（10到200字）"};
        for (int i = 0; i < hints.length; i++) {
            // The reset keeps a toast from the previous round from matching.
            ShadowToast.reset();
            click(p, R.id.tv_job_publish_preview);
            assertEquals(hints[i], ShadowToast.getTextOfLatestToast());
            step(p, i);
        }
        // With every step done, preview opens the job detail.
        click(p, R.id.tv_job_publish_preview);
        assertEquals(WorkJobDetail.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void saveKeepsADraftThatTheNextOpeningFillsAndPublishingReplaces() throws Exception {
        WorkJobPublish p = open(null);
        setText(p, R.id.et_job_publish_title, "展会礼仪");
        // Saving without a city asks for one. Its positive button opens the city dialog that
        // pickInCityDialog uses next.
        p.titleRightButton.performClick();
        AlertDialog noCity = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(p.getString(R.string.job_publish_no_select_city), shadowOf(noCity).getMessage());
        press(noCity, AlertDialog.BUTTON_POSITIVE);
        pickInCityDialog();
        fillForm(p);
        p.titleRightButton.performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "职位已保存".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The saved draft is the server's only job, with status 0. The live record is kept so its
        // later change can be seen.
        JSONObject draft = server.data().getJSONArray("jobs").getJSONObject(0);
        assertEquals(0, draft.getIntValue("status"));

        // A second screen fills title, address and one work date from the draft.
        WorkJobPublish again = open(null);
        assertEquals("展会礼仪", text(again, R.id.et_job_publish_title));
        assertEquals("上海 浦东", ((TextView) addressRow(again).findViewById(
                R.id.tv_job_publish_work_address_base_item)).getText().toString());
        assertEquals(1, again.workDateAdapter.getCount());
        previewAndPublish(again);
        // Publishing updates the draft instead of adding a job, so the same record now has status
        // 3.
        assertEquals(1, server.data().getJSONArray("jobs").size());
        assertEquals(3, draft.getIntValue("status"));
    }

    @Test
    public void dateTimeAndAddressPickersApplyTheirRules() throws Exception {
        WorkJobPublish p = open(null);
        click(p, R.id.tv_job_publish_work_date_add);
        // Only the start year moves, so the start lands after the default end and the date is
        // refused.
        spin(wheels(R.id.ll_job_publish_work_date_start), 0, YEAR + 1);
        confirmDialog();
        assertEquals("开始日期不能晚于结束日期", ShadowToast.getTextOfLatestToast());
        click(p, R.id.tv_job_publish_work_date_add);
        // The first default date is accepted. Adding the same start again is refused, which leaves
        // one row.
        confirmDialog();
        click(p, R.id.tv_job_publish_work_date_add);
        confirmDialog();
        assertEquals("已有从这一天开始的工作日期", ShadowToast.getTextOfLatestToast());
        assertEquals(1, p.workDateAdapter.getCount());
        // a tapped date is edited in place
        p.workDateAdapter.getView(0, null, null).findViewById(R.id.tv_job_publish_work_date_item).performClick();
        spin(wheels(R.id.ll_job_publish_work_date_start), 0, YEAR + 1);
        spin(wheels(R.id.ll_job_publish_work_date_end), 0, YEAR + 2);
        confirmDialog();
        assertEquals(1, p.workDateAdapter.getCount());
        // Editing the row keeps one row and takes the new end year.
        assertEquals(YEAR + 2, Integer.parseInt(p.workDateAdapter.getItem(0).endDate.substring(0, 4)));

        click(p, R.id.tv_job_publish_work_time);
        ViewGroup time = wheels(R.id.ll_job_publish_work_date_start);
        // The time dialog reuses the start container and holds two wheels.
        assertEquals(2, time.getChildCount());
        // Turning the first wheel to 19 puts the start after the default end, so the time is
        // refused and selectedWorkTime stays null.
        spin(time, 0, 19);
        confirmDialog();
        assertEquals("开始时间不能晚于结束时间", ShadowToast.getTextOfLatestToast());
        assertEquals(null, p.selectedWorkTime);

        // The detail field of an address refuses taps until a city and region are chosen.
        addressRow(p).findViewById(R.id.et_job_publish_work_address_detail_item).performClick();
        assertEquals("请先选择城市和区域", ShadowToast.getTextOfLatestToast());
        // Adding an address row is refused while the first row is incomplete.
        click(p, R.id.tv_job_publish_work_addr_add);
        assertEquals("请先填写完整的工作地址", ShadowToast.getTextOfLatestToast());
        pickCity(p);
        pickPosition(p);
        click(p, R.id.tv_job_publish_work_addr_add);
        // Once city and position are set, a second row can be added.
        assertEquals(2, p.workAddrAdapter.getCount());
    }

    @Test
    public void aUserWithoutNameOrEnterpriseCannotPublish() throws Exception {
        // The seeded user has a phone but no name, so the screen asks for personal details and
        // closes.
        server = AppTestSupport.startServer(AppTestSupport.data("{'users':[{'id':'u1','phone':'13800000001'}]}"));
        closedBy("您的个人信息还没有填写完整，是否现在填写？", AlertDialog.BUTTON_POSITIVE);
        server.data().getJSONArray("users").getJSONObject(0).put("name", "张经理");
        // With a name set and no enterprises, the screen asks to create one. Only the positive
        // button starts EnterpriseCreate, and both buttons close the screen.
        server.data().getJSONArray("enterprises").clear();
        for (int button : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            Intent next = shadowOf(closedBy("您还没有创建企业，是否现在创建？", button)).getNextStartedActivity();
            assertEquals(button == AlertDialog.BUTTON_POSITIVE, next != null
                    && next.getComponent().getClassName().equals(EnterpriseCreate.class.getName()));
        }
    }

    /** Opens the publish screen, waits for its dialog with message, taps button: the screen closes. */
    private WorkJobPublish closedBy(final String message, int button) throws Exception {
        // Clearing the cached user makes each new screen reload the changed server data.
        UserCache.setUser(null);
        WorkJobPublish p = Robolectric.buildActivity(WorkJobPublish.class).setup().get();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
                return d != null && d.isShowing() && message.equals(shadowOf(d).getMessage().toString());
            }
        });
        press(ShadowAlertDialog.getLatestAlertDialog(), button);
        assertTrue(p.isFinishing());
        return p;
    }

    /** Fills the field that the i-th preview check asks for (type: the last item, "other"). */
    private void step(WorkJobPublish p, int i) {
        switch (i) {
            case 0: setText(p, R.id.et_job_publish_title, "展会礼仪"); break;
            // Item 8 of the type dialog is stored as type 99.
            case 1: click(p, R.id.tv_job_publish_type); shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(8); break;
            case 2: setText(p, R.id.et_job_publish_salary, "150"); break;
            case 3: click(p, R.id.tv_job_publish_work_date_add); confirmDialog(); break;
            case 4: click(p, R.id.tv_job_publish_work_time); confirmDialog(); break;
            case 5: pickCity(p); break;
            case 6: pickPosition(p); break;
            case 7: setText(p, R.id.et_job_publish_effective_range, "3公里"); break;
            // The content is set too short on purpose, so the last check still fails until the
            // default case replaces it.
            case 8: setText(p, R.id.et_job_publish_employ_num, "5"); setText(p, R.id.et_job_publish_work_content, "太短"); break;
            default: setText(p, R.id.et_job_publish_work_content, "负责展台接待与引导观众"); break;
        }
    }

    private void previewAndPublish(WorkJobPublish p) throws Exception {
        click(p, R.id.tv_job_publish_preview);
        // Preview starts the detail for a result, and the detail's publish button sends the job.
        Intent detailIntent = shadowOf(p).getNextStartedActivityForResult().intent;
        final WorkJobDetail detail = Robolectric.buildActivity(WorkJobDetail.class, detailIntent).setup().get();
        click(detail, R.id.tv_job_detail_publish);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return detail.isFinishing();
            }
        });
        // The detail's result is passed back so the publish screen can react. The first test then
        // expects it to finish.
        shadowOf(p).receiveResult(detailIntent, shadowOf(detail).getResultCode(), null);
    }

    /** Opens the publish screen (with the server of the cities when none runs) and waits for its loads. */
    private WorkJobPublish open(Intent intent) throws Exception {
        if (server == null) {
            server = AppTestSupport.startServer(AppTestSupport.data(CITIES));
        }
        // Clearing the enterprise makes the wait below prove that this screen's own load ran.
        // p.task == null waits until no load is in flight.
        UserCache.setEnterprise(null);
        final WorkJobPublish p = Robolectric.buildActivity(WorkJobPublish.class, intent).setup().get();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return p.cities != null && UserCache.getEnterprise() != null && p.task == null;
            }
        });
        return p;
    }

    /** Fills every field the preview checks. */
    private void fillForm(WorkJobPublish p) {
        // Runs all ten steps, so the valid content of step 9 replaces the short text of step 8.
        for (int i = 0; i < 10; i++) {
            step(p, i);
        }
    }

    private void pickCity(WorkJobPublish p) {
        addressRow(p).findViewById(R.id.tv_job_publish_work_address_base_item).performClick();
        pickInCityDialog();
    }

    /**
     * Picks item 0 of the city list and then item 0 of the region list.
     */
    private static void pickInCityDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ListView) dialog.findViewById(R.id.lv_city_region_dialog_city)).performItemClick(null, 0, 0);
        ((ListView) dialog.findViewById(R.id.lv_city_region_dialog_region)).performItemClick(null, 0, 0);
    }

    private void pickPosition(WorkJobPublish p) {
        addressRow(p).findViewById(R.id.et_job_publish_work_address_detail_item).performClick();
        // The detail field starts the map screen for a result. The address it returns goes back
        // with receiveResult.
        Intent mapIntent = shadowOf(p).getNextStartedActivityForResult().intent;
        PositionMapActivity map = Robolectric.buildActivity(PositionMapActivity.class, mapIntent).setup().get();
        setText(map, R.id.et_position_addr, "世纪大道1号");
        setText(map, R.id.et_position_name, "国际博览中心");
        click(map, R.id.tv_position_confirm);
        shadowOf(p).receiveResult(mapIntent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
    }

    private static View addressRow(WorkJobPublish p) {
        // Builds a view for row 0 from the address adapter, with the list container as parent.
        return p.workAddrAdapter.getView(0, null, p.findViewById(R.id.nslv_job_publish_work_addr_container));
    }

    /** The wheels of the dialog's picker in the container. */
    private static ViewGroup wheels(int container) {
        return (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(container)).getChildAt(0);
    }

    /** Turns the index-th wheel to value as a user's scroll does (the change is reported). */
    private static void spin(ViewGroup wheels, int index, int value) {
        // setValueInternal is called with true, so the change reaches the picker's listeners the
        // same way a user's scroll would.
        ReflectionHelpers.callInstanceMethod(wheels.getChildAt(index), "setValueInternal",
                ReflectionHelpers.ClassParameter.from(int.class, value),
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
    }

    /** Taps a button of an AlertDialog; its listener runs from the main looper. */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling the main looper runs the button's listener before the caller checks its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void confirmDialog() {
        // The right button of the common two-button dialog confirms the picker.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_common_dialog_double_right).performClick();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static void setText(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
