/*
 * Covers the comment page of a finished job: workers not yet commented are listed on its first
 * page, a comment is entered in a dialog and posted to the stub server, and commented workers move
 * to a second page whose rows open a record screen. The page is reached either through the main
 * screen's comment tab or built directly with a job extra. Waiting and row helpers come from
 * WorkRecordStatisticsTest, and each test starts its own stub server, which tearDown stops.
 */
package com.rallevel.beesmanager.modules.work.ui;

import static com.rallevel.beesmanager.AppTestSupport.waitUntil;
import static com.rallevel.beesmanager.modules.work.ui.WorkRecordStatisticsTest.row;
import static com.rallevel.beesmanager.modules.work.ui.WorkRecordStatisticsTest.texts;
import static com.rallevel.beesmanager.modules.work.ui.WorkRecordStatisticsTest.waitForRows;
import static com.rallevel.beesmanager.modules.work.ui.WorkRecordStatisticsTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rallevel.beesmanager.AppTestSupport;
import com.rallevel.beesmanager.MainActivity;
import com.rallevel.beesmanager.R;
import com.rallevel.common.entity.Job;
import com.rallevel.common.entity.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WorkCommentViewPageTest {
    /**
     * One status-6 job with a single applied worker, u2; the comments array is left open for each
     * test to close with ']}'.
     */
    private static final String DATA = "{'jobs':[{'id':'j3','enterpriseId':'e1','title':'问卷调研','status':6}],"
            + "'users':[{'id':'u1'},{'id':'u2','name':'李四'}],'applies':[{'jobId':'j3','userId':'u2','applyStatus':2}],'comments':[";
    /**
     * Prefix of a stored comment by the same worker in direction 2, left open for the comment text
     * and closing brace.
     */
    private static final String COMMENT = "{'jobId':'j3','userId':'u2','direction':2,'infoScore':5,'onTimeScore':4,'qualityScore':2,";
    private StubServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aCommentedWorkerMovesToTheCommentedPageWhoseRowOpensTheRecord() throws Exception {
        server = AppTestSupport.startServer(AppTestSupport.data(DATA + "]}"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final WorkFragment fragment = (WorkFragment) main.getSupportFragmentManager().findFragmentById(android.R.id.content);
        main.findViewById(R.id.tv_work_to_comment).performClick();
        // The tab may not exist yet, so the callable returns null until it does.
        waitForRows(new Callable<ListView>() {
            public ListView call() {
                return fragment.tabs[3] == null ? null : fragment.tabs[3].listView;
            }
        }, 1);
        row(fragment.tabs[3].listView, 0).performClick();
        // Builds the comment page from the intent the row click started, so it receives the same
        // extras.
        WorkCommentViewPage page = Robolectric.buildActivity(WorkCommentViewPage.class, shadowOf(main).getNextStartedActivity()).setup().get();
        WorkCommentToTab toTab = (WorkCommentToTab) page.fragments[0];
        Dialog dialog = pick(toTab);
        ((RatingBar) dialog.findViewById(R.id.rb_user_on_time)).setRating(4);
        ((RatingBar) dialog.findViewById(R.id.rb_user_work_quality)).setRating(3);
        ((EditText) dialog.findViewById(R.id.et_work_comment_content)).setText("认真负责");
        // Confirms with on-time 4, quality 3 and a text; the info rating is left as the dialog
        // sets it.
        dialog.findViewById(R.id.btn_common_dialog_double_right).performClick();
        // The post is asynchronous, so the test waits for the toast that comes once no worker is
        // left to comment.
        waitForToast("没有待评价的员工");
        assertEquals(0, toTab.commentAdapter.getCount());
        JSONObject c = server.data().getJSONArray("comments").getJSONObject(0);
        // Checks the stored comment as one string: worker, direction, on-time score and text.
        assertEquals("u2 2 4 认真负责", c.get("userId") + " " + c.get("direction") + " " + c.getIntValue("onTimeScore") + " " + c.get("comment"));

        page.findViewById(R.id.tv_work_to_commented_list).performClick();
        final WorkCommentedTab commented = (WorkCommentedTab) page.fragments[1];
        waitForRows(new Callable<ListView>() {
            public ListView call() {
                return commented.commentedGrid;
            }
        }, 1);
        View row = row(commented.commentedGrid, 0);
        // texts joins the name and content views, so the name is followed directly by the comment.
        assertEquals("李四认真负责", texts(row, R.id.tv_comment_item_name, R.id.tv_comment_item_content));
        assertEquals(3f, ((RatingBar) row.findViewById(R.id.rb_comment_work_quality)).getRating(), 0f);
        row.performClick();
        Intent record = shadowOf(page).getNextStartedActivity();
        // The record screen gets the job id as a string extra and the worker as a serialized User.
        assertEquals("j3李四", record.getStringExtra("workJobId") + ((User) record.getSerializableExtra("user")).name);
    }

    @Test
    public void anEmptyCommentIsRefusedAndAWorkerIsCommentedOnlyOnce() throws Exception {
        server = AppTestSupport.startServer(AppTestSupport.data(DATA + "]}"));
        // open() builds the page directly, so this test needs no main activity.
        Dialog dialog = pick((WorkCommentToTab) open().fragments[0]);
        dialog.findViewById(R.id.btn_common_dialog_double_right).performClick();
        // An empty text is refused before any request: the toast is there without waiting and the
        // dialog stays open.
        assertEquals("请填写评价内容", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // Stores a comment by u2 straight in the server data, so the next submit meets an existing
        // one.
        server.data().getJSONArray("comments").add(JSON.parseObject(COMMENT + "'comment':'已评'}"));
        ((EditText) dialog.findViewById(R.id.et_work_comment_content)).setText("认真负责");
        dialog.findViewById(R.id.btn_common_dialog_double_right).performClick();
        waitForToast("已经评价过该员工了");
        // Still only the planted comment, so the second submit stored nothing.
        assertEquals(1, server.data().getJSONArray("comments").size());
    }

    @Test
    public void aFailedLoadShowsTheWorkersOnRetry() throws Exception {
        server = AppTestSupport.startServer(AppTestSupport.data(DATA + "]}"));
        // Stopped before the page opens, so its first load fails and the retry text shows.
        server.stop();
        final WorkCommentToTab toTab = (WorkCommentToTab) open().fragments[0];
        final View retry = toTab.getView().findViewById(R.id.tv_common_nodata_refresh);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return retry.isShown();
            }
        });
        // A new server with the same data; the field now points at it, so tearDown stops this one.
        server = AppTestSupport.startServer(server.data());
        retry.performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return toTab.commentAdapter.getCount() == 1;
            }
        });
        assertTrue(toTab.commenterGrid.isShown());
    }

    /** WorkCommentViewPage as a comment-tab row opens it. */
    private static WorkCommentViewPage open() {
        // A job with only its id set is all the page needs here.
        Job job = new Job();
        job.id = "j3";
        return Robolectric.buildActivity(WorkCommentViewPage.class, new Intent().putExtra("workJob", job)).setup().get();
    }

    /** Taps the first worker once the list is there; returns the comment dialog that opens. */
    private static Dialog pick(final WorkCommentToTab tab) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return tab.commentAdapter != null && tab.commentAdapter.getCount() == 1;
            }
        });
        // Clicks item 0 through the grid so its item-click listener runs as on a tap.
        tab.commenterGrid.performItemClick(row(tab.commenterGrid, 0), 0, 0);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The dialog field stays null until the tab creates the dialog.
                return tab.commentDialog != null && tab.commentDialog.isShowing();
            }
        });
        return tab.commentDialog;
    }
}
