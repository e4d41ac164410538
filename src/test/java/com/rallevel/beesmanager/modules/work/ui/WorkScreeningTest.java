/*
 * Checks the applicant screening screen of a job: listing pending applicants with a progress hint,
 * employing and rejecting the selected ones, the score filter dialog, empty and failed loads, and
 * opening an applicant's resume. Every test seeds DATA into a fresh stub server and opens the
 * screen with open(), whose idle() waits until the four task fields are null; each action that
 * sends a request is followed by idle before asserting. apply() reads j1's applications from the
 * server data, so assertions see what the requests stored. Actions refused before any request are
 * checked right away.
 */
package com.rallevel.beesmanager.modules.work.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.rallevel.beesmanager.AppTestSupport;
import com.rallevel.beesmanager.MainActivity;
import com.rallevel.beesmanager.R;
import com.rallevel.common.modules.resume.ui.ResumeInfoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WorkScreeningTest {
    /**
     * j1 of enterprise e1 wants 5 and has three pending applications (u2, u3, u4), giving the
     * hint's 5, 3, 0 and 5 − 3 = 2 still missing. j2 only has u2 already employed, and j3 belongs
     * to e2. Comments score u3 at onTime 5 and info 3, u4 at onTime 2 and info 5; u2 has none.
     */
    private static final String DATA = "{'users':[{'id':'u1','name':'张经理'},"
            + "{'id':'u2','name':'李明','phone':'13900000002','sex':2,'age':22},{'id':'u3','name':'王芳'},{'id':'u4','name':'赵磊'}],"
            + "'jobs':[{'id':'j1','enterpriseId':'e1','title':'车展礼仪','type':4,'status':3,'overDue':0,'requireNum':5},"
            + "{'id':'j2','enterpriseId':'e1','title':'商场导购','status':7,'requireNum':1},{'id':'j3','enterpriseId':'e2','status':3,'requireNum':1}],"
            + "'applies':[{'jobId':'j1','userId':'u2','applyStatus':0},{'jobId':'j1','userId':'u3','applyStatus':0},"
            + "{'jobId':'j1','userId':'u4','applyStatus':0},{'jobId':'j2','userId':'u2','applyStatus':2},"
            + "{'jobId':'j3','userId':'u2','applyStatus':0}],"
            + "'comments':[{'userId':'u3','direction':2,'infoScore':3,'onTimeScore':5},"
            + "{'userId':'u4','direction':2,'infoScore':5,'onTimeScore':2}]}";
    private StubServer server;
    /**
     * Set by open(); idle() and item() act on whichever screen was opened last.
     */
    private WorkScreening screen;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aRecruitingRowOpensTheApplicantsToEmployAndOut() throws Exception {
        server = AppTestSupport.startServer(AppTestSupport.data(DATA));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final WorkFragment fragment = (WorkFragment) main.getSupportFragmentManager().findFragmentById(android.R.id.content);
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return fragment.tabs[0] != null && fragment.tabs[0].adapter.getCount() > 0;
            }
        });
        WorkJobsTab tab = fragment.tabs[0];
        // Tapping the first recruiting row starts WorkScreening, which is then built from the
        // captured intent.
        tab.adapter.getView(0, null, tab.listView).findViewById(R.id.ll_item_view).performClick();
        open(shadowOf(main).getNextStartedActivity());
        assertEquals("招聘5人，已报名3人，已录用0人，还差2人报名", text(screen, R.id.tv_work_screen_progress_hint));
        assertEquals(3, screen.screenAdapter.getCount());
        assertFalse(screen.employButton.isClickable());

        // A tap on the name selects u2, which enables employ.
        item(0).findViewById(R.id.tv_resume_grid_list_item_name).performClick();
        assertTrue(screen.employButton.isClickable());
        screen.employButton.performClick();
        idle();
        assertEquals("录用成功", ShadowToast.getTextOfLatestToast());
        // Employing stores applyStatus 2 and drops u2 from the list, clearing the selection.
        assertEquals(2, apply("u2").getIntValue("applyStatus"));
        assertEquals(2, screen.screenAdapter.getCount());
        assertFalse(screen.employButton.isClickable());

        // Item 0 is now u3; the check area selects it for rejection.
        item(0).findViewById(R.id.brush_choicetrue_layout).performClick();
        assertTrue(screen.outButton.isClickable());
        screen.outButton.performClick();
        idle();
        // Rejecting stores applyStatus 1, leaving u4 alone in the list.
        assertEquals(1, apply("u3").getIntValue("applyStatus"));
        assertEquals("赵磊", screen.screenAdapter.getItem(0).name);
        assertEquals(1, screen.screenAdapter.getCount());
        assertFalse(screen.outButton.isClickable());
    }

    @Test
    public void theScoreFilterShowsTheTopApplicantsAndSelectAllEmploysOnlyThem() throws Exception {
        server = AppTestSupport.startServer(AppTestSupport.data(DATA));
        open(screenIntent("j1"));
        // Keeping the top 1 by on-time score leaves u3 (5 against u4's 2 and u2's none), and the
        // number is also saved on j1 as onTimeScoreDescNum.
        filter(R.id.cbx_work_select_intelligent_on_time, R.id.edt_work_select_intelligent_on_time, "1");
        assertEquals(1, server.data().getJSONArray("jobs").getJSONObject(0).getIntValue("onTimeScoreDescNum"));
        assertEquals(1, screen.screenAdapter.getCount());
        assertEquals("王芳", screen.screenAdapter.getItem(0).name);

        screen.titleRightButton.performClick();
        ((IntelligentSelectDialog) ShadowDialog.getLatestDialog()).rightText.performClick();
        assertEquals(3, screen.screenAdapter.getCount());

        // Top 2 by info score puts u4 (5) before u3 (3).
        filter(R.id.cbx_work_select_intelligent_info, R.id.edt_work_select_intelligent_info, "2");
        assertEquals("赵磊", screen.screenAdapter.getItem(0).name);
        // Select all takes only the two filtered applicants, so employing leaves u2 pending and
        // unchecks the box.
        screen.selectAllBox.performClick();
        assertEquals(2, screen.screenAdapter.getCount());
        assertTrue(screen.employButton.isClickable());
        screen.employButton.performClick();
        idle();
        assertEquals(2, apply("u3").getIntValue("applyStatus"));
        assertEquals(2, apply("u4").getIntValue("applyStatus"));
        assertEquals(0, apply("u2").getIntValue("applyStatus"));
        assertEquals("李明", screen.screenAdapter.getItem(0).name);
        assertFalse(screen.selectAllBox.isChecked());
    }

    @Test
    public void aFilterWithoutNumbersOrMatchesKeepsTheList() throws Exception {
        server = AppTestSupport.startServer(AppTestSupport.data(DATA));
        open(screenIntent("j1"));
        // An empty number is refused with a toast; 0 is applied but matches nobody, and either way
        // the three applicants stay.
        filter(R.id.cbx_work_select_intelligent_quality, R.id.edt_work_select_intelligent_quality, "");
        assertEquals("请至少填写一项评分", ShadowToast.getTextOfLatestToast());
        filter(R.id.cbx_work_select_intelligent_quality, R.id.edt_work_select_intelligent_quality, "0");
        assertEquals("没有符合条件的人员", ShadowToast.getTextOfLatestToast());
        assertEquals(3, screen.screenAdapter.getCount());
    }

    @Test
    public void noApplicantsOrAnotherEnterprisesJobShowTheEmptyView() throws Exception {
        server = AppTestSupport.startServer(AppTestSupport.data(DATA));
        // j2 has no pending applicant, so the grid is hidden behind the empty text.
        open(screenIntent("j2"));
        assertEquals("暂无报名人员", text(screen, R.id.tv_common_nodata_content));
        assertEquals(View.GONE, screen.findViewById(R.id.gv_work_employers).getVisibility());
        // j3 belongs to another enterprise and its load fails, showing the retry text; select all
        // then has nothing to pick, so employ stays disabled.
        open(screenIntent("j3"));
        assertEquals("加载失败，请点击重试", text(screen, R.id.tv_common_nodata_content));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_common_nodata).getVisibility());
        screen.selectAllBox.performClick();
        assertFalse(screen.employButton.isClickable());
    }

    @Test
    public void employingNobodyOrARefusedApplicantChangesNothing() throws Exception {
        server = AppTestSupport.startServer(AppTestSupport.data(DATA));
        open(screenIntent("j1"));
        // With nothing selected, employ and out only show a toast and send nothing.
        screen.employButton.performClick();
        assertEquals("请至少选择一人", ShadowToast.getTextOfLatestToast());
        screen.outButton.performClick();
        assertEquals("请至少选择一人", ShadowToast.getTextOfLatestToast());

        item(0).findViewById(R.id.tv_resume_grid_list_item_name).performClick();
        // Refusing u2 on the server after selecting it makes the employ fail; the stored statuses
        // and the list stay as they were.
        apply("u2").put("applyStatus", 1);
        screen.employButton.performClick();
        idle();
        assertEquals("录用失败", ShadowToast.getTextOfLatestToast());
        assertEquals(1, apply("u2").getIntValue("applyStatus"));
        assertEquals(0, apply("u3").getIntValue("applyStatus"));
        assertEquals(3, screen.screenAdapter.getCount());
    }

    @Test
    public void aHeadOpensTheWorkersResume() throws Exception {
        server = AppTestSupport.startServer(AppTestSupport.data(DATA));
        open(screenIntent("j1"));
        // The head of item 0 opens u2's resume.
        item(0).findViewById(R.id.civ_resume_grid_list_item_head).performClick();
        final ResumeInfoActivity resume = Robolectric.buildActivity(ResumeInfoActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // A null task marks the resume load as finished.
                return resume.task == null;
            }
        });
        assertEquals("李明", text(resume, R.id.tv_resume_info_name));
        assertEquals("性别：男　　年龄：22", text(resume, R.id.tv_resume_info_sex_age));
        assertEquals("电话：13900000002", text(resume, R.id.tv_resume_info_phone));
        // Only j2, where u2 is employed, is listed among the jobs; the pending j1 and j3
        // applications are not.
        assertEquals("商场导购", text(resume, R.id.tv_resume_info_jobs));
        assertEquals(View.GONE, resume.findViewById(R.id.tv_resume_info_type).getVisibility());
    }

    private Intent screenIntent(String jobId) {
        return new Intent().putExtra("workJobId", jobId);
    }

    private void open(Intent intent) throws Exception {
        screen = Robolectric.buildActivity(WorkScreening.class, intent).setup().get();
        idle();
    }

    /** Waits until none of the screen's tasks runs. */
    private void idle() throws Exception {
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return screen.jobTask == null && screen.userTask == null && screen.employTask == null
                        && screen.jobSaveTask == null;
            }
        });
    }

    /** Opens the score filter from the title, fills one number and confirms. */
    private void filter(int checkBox, int edit, String number) throws Exception {
        screen.titleRightButton.performClick();
        IntelligentSelectDialog dialog = (IntelligentSelectDialog) ShadowDialog.getLatestDialog();
        // Ticks the criterion whose number is typed next; rightButton confirms, unlike rightText,
        // which the second test uses to bring the list back.
        dialog.findViewById(checkBox).performClick();
        ((EditText) dialog.findViewById(edit)).setText(number);
        dialog.rightButton.performClick();
        idle();
    }

    private View item(int position) {
        // Builds a fresh view with no parent for the adapter's current item at position; its click
        // handlers act on that item.
        return screen.screenAdapter.getView(position, null, null);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private JSONObject apply(String userId) {
        JSONArray applies = server.data().getJSONArray("applies");
        for (int i = 0; i < applies.size(); i++) {
            // Only j1's applications are searched, and null comes back when the user has none
            // there.
            if ("j1".equals(applies.getJSONObject(i).get("jobId")) && userId.equals(applies.getJSONObject(i).get("userId"))) {
                return applies.getJSONObject(i);
            }
        }
        return null;
    }
}
