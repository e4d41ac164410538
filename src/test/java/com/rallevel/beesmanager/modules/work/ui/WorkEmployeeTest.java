/*
 * Drives the employee-management screen under Robolectric against a stub server seeded from DATA,
 * with one test per path: agreeing to a termination, cancelling one, dismissing after a search, a
 * refused action, and a failed load. Each test starts a server, opens the screen either directly
 * or through the job detail, taps a worker's name in the grid, then taps the action text. It then
 * checks the toast, the reloaded list, and the apply record that the server changed in its own
 * data. The helpers poll through AppTestSupport.waitUntil instead of sleeping. Every test must
 * assign server, because tearDown stops it.
 */
package com.rallevel.beesmanager.modules.work.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.rallevel.beesmanager.AppTestSupport;
import com.rallevel.beesmanager.R;
import com.rallevel.common.modules.work.ui.WorkJobDetail;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WorkEmployeeTest {
    /**
     * Job j1 asks for five workers and has five applies: w1 and w2 have applyStatus 2, w3 has 3/3,
     * w4 has 3/2 and w5 has 0. The tests expect the tabs to list w1 and w2, w3, and w4 in that
     * order. Job j2 belongs to e2 and has no applies.
     */
    private static final String DATA = "{'users':[{'id':'u1','name':'张经理'},{'id':'w1','name':'王小明'},"
            + "{'id':'w2','name':'李小红'},{'id':'w3','name':'赵六'},{'id':'w4','name':'钱七'},{'id':'w5','name':'孙八'}],"
            + "'jobs':[{'id':'j1','enterpriseId':'e1','title':'商场导购','status':4,'requireNum':5},"
            + "{'id':'j2','enterpriseId':'e2','title':'别家','status':4}],"
            + "'applies':[{'jobId':'j1','userId':'w1','applyStatus':2},{'jobId':'j1','userId':'w2','applyStatus':2},"
            + "{'jobId':'j1','userId':'w3','applyStatus':3,'breakStatus':3},"
            + "{'jobId':'j1','userId':'w4','applyStatus':3,'breakStatus':2},{'jobId':'j1','userId':'w5','applyStatus':0}]}";
    private StubServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void agreesToATerminationFromTheJobDetail() throws Exception {
        // The detail counts four hired out of five applied here, which is the four applies with
        // applyStatus 2 or 3.
        server = AppTestSupport.startServer(AppTestSupport.data(DATA));
        final Activity detail = Robolectric.buildActivity(WorkJobDetail.class,
                new Intent().putExtra("workJobId", "j1").putExtra("jobDetailFlag", 1)).setup().get();
        waitText(detail, "招聘5人，已报名5人，已录用4人");
        detail.findViewById(R.id.tv_job_detail_employee).performClick();
        // The detail starts the employee screen for a result, and the same intent is used to build
        // it.
        ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
        WorkEmployee employee = open(started.intent, "王小明,李小红");

        // The third tab lists only 钱七 (w4), whose breakStatus is 2.
        employee.employTabs.getChildAt(2).performClick();
        waitFor(employee, "钱七");
        assertEquals("同意解约", employee.doneTypeText.getText().toString());
        // The action text stays unclickable until a worker is picked.
        assertFalse(employee.doneTypeText.isClickable());
        pick(employee, "钱七");
        assertTrue(employee.doneTypeText.isClickable());
        // An empty expected list makes waitFor look for the no-data view and "共0人".
        act(employee, "已同意解约", "");
        assertEquals("暂无员工", ((TextView) employee.findViewById(R.id.tv_common_nodata_content)).getText());
        // apply reads the live server record, so this shows the server moved w4 to applyStatus 4.
        assertEquals(4, apply("w4").getIntValue("applyStatus"));

        employee.titleBackButton.performClick();
        // A requestCode of zero or more shows the screen was started for a result, so finishing it
        // returns that result to the detail.
        assertTrue(employee.isFinishing() && started.requestCode >= 0);
        // Robolectric does not deliver results between activities on its own, so the result is
        // passed back by hand, and the detail reloads with one hire fewer.
        shadowOf(detail).receiveResult(started.intent, shadowOf(employee).getResultCode(), null);
        waitText(detail, "招聘5人，已报名5人，已录用3人");
    }

    @Test
    public void tabIndexSelectsItsTabThenSearchAndDismiss() throws Exception {
        server = AppTestSupport.startServer(AppTestSupport.data(DATA));
        // With tabIndex 1, open first waits for the default list and then for the second tab's
        // list, which is only 赵六.
        WorkEmployee employee = open(new Intent().putExtra("workJobId", "j1").putExtra("tabIndex", 1), "赵六");
        // The chosen tab is shown in this ARGB text color.
        assertEquals(0xFFF95631, ((TextView) employee.employTabs.getChildAt(1)).getCurrentTextColor());
        assertEquals("取消解聘", employee.doneTypeText.getText().toString());
        pick(employee, "赵六");
        act(employee, "已取消解聘", "");
        // Cancelling returns w3 to applyStatus 2 and removes breakStatus from the record entirely.
        assertEquals(2, apply("w3").getIntValue("applyStatus"));
        assertEquals(null, apply("w3").get("breakStatus"));

        employee.employTabs.getChildAt(0).performClick();
        // w3 is now back in the first tab, so it lists three names.
        waitFor(employee, "王小明,李小红,赵六");
        employee.searchInput.setText("小红");
        employee.findViewById(R.id.employ_search_img).performClick();
        assertEquals("李小红", names(employee));
        // The count label follows the filtered adapter: one match gives "共1人".
        assertEquals("共1人", employee.employCountText.getText().toString());
        pick(employee, "李小红");
        // After the dismissal the reloaded list holds the two remaining workers, not the search
        // result.
        act(employee, "解聘成功", "王小明,赵六");
        assertEquals(3, apply("w2").getIntValue("applyStatus"));
        assertEquals(3, apply("w2").getIntValue("breakStatus"));
    }

    @Test
    public void anActionTheServerRefusesKeepsTheListAndTheSelection() throws Exception {
        server = AppTestSupport.startServer(AppTestSupport.data(DATA));
        WorkEmployee employee = open(new Intent().putExtra("workJobId", "j1"), "王小明,李小红");
        pick(employee, "王小明");
        // The record is changed behind the screen's back, so w1 now looks like w4 to the server
        // while the screen still lists it in the first tab.
        apply("w1").put("applyStatus", 3);
        apply("w1").put("breakStatus", 2);
        employee.doneTypeText.performClick();
        // The server refuses and its message appears as the toast. The list is not reloaded and
        // the record stays as it was.
        waitToast("已上岗的员工不能解聘");
        assertEquals("王小明,李小红", names(employee));
        assertEquals(2, apply("w1").getIntValue("breakStatus"));

        // Removing j1 from the server's jobs makes the same request fail with the generic message.
        // The selection survives, so the action text stays clickable.
        server.data().getJSONArray("jobs").remove(0);
        employee.doneTypeText.performClick();
        waitToast("解聘失败");
        assertTrue(employee.doneTypeText.isClickable());
    }

    @Test
    public void aFailedLoadShowsTheErrorStateAndATapRetries() throws Exception {
        server = AppTestSupport.startServer(AppTestSupport.data(DATA));
        // j2 belongs to e2, and the load is expected to fail with the retry prompt.
        final WorkEmployee employee = Robolectric.buildActivity(WorkEmployee.class,
                new Intent().putExtra("workJobId", "j2")).setup().get();
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return employee.findViewById(R.id.ll_common_nodata).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("加载失败，请点击重试", ((TextView) employee.findViewById(R.id.tv_common_nodata_content)).getText());
        // Moving j2 to e1 and w1's apply onto j2 lets the retry succeed with one worker.
        server.data().getJSONArray("jobs").getJSONObject(1).put("enterpriseId", "e1");
        server.data().getJSONArray("applies").getJSONObject(0).put("jobId", "j2");
        employee.findViewById(R.id.ll_common_nodata).performClick();
        waitFor(employee, "王小明");
    }

    /** Starts the screen, waits for its first (signed) list, lets its handler select the tab, waits for that list. */
    private WorkEmployee open(Intent intent, String expected) throws Exception {
        WorkEmployee employee = Robolectric.buildActivity(WorkEmployee.class, intent).setup().get();
        // On a tab other than the first, the screen first shows the first tab's list, and this
        // string matches DATA's first tab.
        waitFor(employee, intent.getIntExtra("tabIndex", 0) == 0 ? expected : "王小明,李小红");
        // Moving the main looper clock forward 100 ms runs the delayed work that switches to the
        // requested tab.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitFor(employee, expected);
        return employee;
    }

    /**
     * Taps the action, then waits for the given toast and for the list that follows it.
     */
    private void act(WorkEmployee employee, String toast, String expected) throws Exception {
        employee.doneTypeText.performClick();
        waitToast(toast);
        waitFor(employee, expected);
    }

    private static void waitFor(final WorkEmployee employee, final String names) throws Exception {
        // "".split(",") would give one element, so an empty string is counted as zero. For
        // example, "王小明,李小红" gives 2 and must match "共2人".
        final int count = names.isEmpty() ? 0 : names.split(",").length;
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // A non-empty list must match both the count label and the adapter's names in
                // order. An empty list must match the label and show the no-data view.
                return employee.employCountText.getText().toString().equals("共" + count + "人")
                        && (count == 0 ? employee.findViewById(R.id.ll_common_nodata).getVisibility() == View.VISIBLE
                        : names.equals(names(employee)));
            }
        });
    }

    private static void waitText(final Activity detail, final String text) throws Exception {
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Polls the hire-count text of the job detail until it matches exactly.
                return text.equals(((TextView) detail.findViewById(R.id.tv_job_detail_require_num)).getText().toString());
            }
        });
    }

    private static void waitToast(final String text) throws Exception {
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Only the latest toast is compared, so an earlier toast with the same text could
                // satisfy the wait.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    private static String names(WorkEmployee employee) {
        StringBuilder names = new StringBuilder();
        // Returns "" while the adapter is null. Otherwise it joins item names with commas, for
        // example "王小明,李小红".
        for (int i = 0; employee.employeeAdapter != null && i < employee.employeeAdapter.getCount(); i++) {
            names.append(i > 0 ? "," : "").append(employee.employeeAdapter.getItem(i).name);
        }
        return names.toString();
    }

    /** Taps the name of the worker in the grid. */
    private static void pick(WorkEmployee employee, String name) {
        GridView grid = employee.findViewById(R.id.gv_employ_manage);
        // Only grid cells that are laid out count, so a name scrolled off screen fails the
        // assertion.
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView text = grid.getChildAt(i).findViewById(R.id.tv_resume_grid_list_item_name);
            if (name.equals(text.getText().toString())) {
                text.performClick();
                return;
            }
        }
        throw new AssertionError(name + " not shown");
    }

    /**
     * Returns the live record inside the server's data, so put calls change what the server
     * answers next. Returns null when no apply has that userId.
     */
    private JSONObject apply(String userId) {
        for (int i = 0; i < server.data().getJSONArray("applies").size(); i++) {
            JSONObject apply = server.data().getJSONArray("applies").getJSONObject(i);
            if (userId.equals(apply.getString("userId"))) {
                return apply;
            }
        }
        return null;
    }
}
