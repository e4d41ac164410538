package com.rallevel.beesmanager.modules.work.ui;

import static com.rallevel.beesmanager.modules.work.ui.WorkRecordStatisticsTest.drag;
import static com.rallevel.beesmanager.modules.work.ui.WorkRecordStatisticsTest.row;
import static com.rallevel.beesmanager.modules.work.ui.WorkRecordStatisticsTest.text;
import static com.rallevel.beesmanager.modules.work.ui.WorkRecordStatisticsTest.waitForRows;
import static com.rallevel.beesmanager.modules.work.ui.WorkRecordStatisticsTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSONObject;
import com.rallevel.beesmanager.AppTestSupport;
import com.rallevel.beesmanager.MainActivity;
import com.rallevel.beesmanager.R;
import com.rallevel.common.entity.Job;
import com.rallevel.common.entity.User;
import com.rallevel.common.modules.work.ui.WorkJobRecord;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WorkCommentViewPageTest {
    private static final String JOB = "'jobs':[{'id':'j3','enterpriseId':'e1','title':'问卷调研','type':3,'status':6,'requireNum':2}],";
    private static final String WORKER = "'users':[{'id':'u1','name':'张经理'},{'id':'u2','name':'李四'},{'id':'u3','name':'王五'}],"
            + "'applies':[{'jobId':'j3','userId':'u2','applyStatus':2}]";
    private StubServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aCommentedWorkerMovesToTheCommentedPage() throws Exception {
        server = AppTestSupport.startServer(AppTestSupport.data("{" + JOB + WORKER + "}"));
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WorkFragment fragment = (WorkFragment) main.getSupportFragmentManager().findFragmentById(android.R.id.content);
        main.findViewById(R.id.tv_work_to_comment).performClick();
        waitForRows(() -> fragment.tabs[3] == null ? null : fragment.tabs[3].listView, 1);
        row(fragment.tabs[3].listView, 0).performClick();
        WorkCommentViewPage page = Robolectric.buildActivity(WorkCommentViewPage.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        WorkCommentToTab toTab = (WorkCommentToTab) page.fragments[0];
        waitForUsers(toTab, 1);
        Dialog dialog = pick(toTab, 0);
        ((RatingBar) dialog.findViewById(R.id.rb_user_info_real)).setRating(5);
        ((RatingBar) dialog.findViewById(R.id.rb_user_on_time)).setRating(4);
        ((RatingBar) dialog.findViewById(R.id.rb_user_work_quality)).setRating(3);
        ((EditText) dialog.findViewById(R.id.et_work_comment_content)).setText("认真负责");
        dialog.findViewById(R.id.btn_common_dialog_double_right).performClick();
        waitForToast("没有待评价的员工");
        assertEquals(0, toTab.commentAdapter.getCount());
        JSONObject stored = server.data().getJSONArray("comments").getJSONObject(0);
        assertEquals("u2", stored.getString("userId"));
        assertEquals(2, stored.getIntValue("direction"));
        assertEquals(4, stored.getIntValue("onTimeScore"));

        page.findViewById(R.id.tv_work_to_commented_list).performClick();
        WorkCommentedTab commented = (WorkCommentedTab) page.fragments[1];
        waitForRows(() -> commented.commentedGrid, 1);
        View row = row(commented.commentedGrid, 0);
        assertEquals("李四", text(row, R.id.tv_comment_item_name));
        assertEquals("认真负责", text(row, R.id.tv_comment_item_content));
        assertEquals(3f, ((RatingBar) row.findViewById(R.id.rb_comment_work_quality)).getRating(), 0f);
    }

    @Test
    public void anEmptyCommentIsRefusedAndAWorkerIsCommentedOnlyOnce() throws Exception {
        server = AppTestSupport.startServer(AppTestSupport.data("{" + JOB + WORKER + "}"));
        WorkCommentToTab toTab = (WorkCommentToTab) open().fragments[0];
        waitForUsers(toTab, 1);
        Dialog dialog = pick(toTab, 0);
        dialog.findViewById(R.id.btn_common_dialog_double_right).performClick();
        assertEquals("请填写评价内容", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        server.data().put("comments", JSONObject.parseArray("[{'jobId':'j3','userId':'u2','direction':2,'comment':'已评'}]"));
        ((EditText) dialog.findViewById(R.id.et_work_comment_content)).setText("认真负责");
        dialog.findViewById(R.id.btn_common_dialog_double_right).performClick();
        waitForToast("已经评价过该员工了");
        assertEquals(1, server.data().getJSONArray("comments").size());
    }

    @Test
    public void aFailedLoadShowsTheWorkersOnRetry() throws Exception {
        server = AppTestSupport.startServer(AppTestSupport.data("{" + JOB + WORKER + "}"));
        server.stop();
        WorkCommentToTab toTab = (WorkCommentToTab) open().fragments[0];
        View retry = toTab.getView().findViewById(R.id.tv_common_nodata_refresh);
        AppTestSupport.waitUntil(() -> retry.isShown());
        server = AppTestSupport.startServer(server.data());
        retry.performClick();
        waitForUsers(toTab, 1);
        assertTrue(toTab.getView().findViewById(R.id.gv_work_commenters).isShown());
    }

    @Test
    public void commentedPageIsPagedAndARowOpensTheWorkersRecord() throws Exception {
        StringBuilder comments = new StringBuilder("'comments':[");
        for (int i = 1; i <= 11; i++) {
            comments.append("{'jobId':'j3','userId':'u2','direction':2,'infoScore':5,'onTimeScore':5,'qualityScore':5,'comment':'评价" + i
                    + "','createTime':'2025-04-" + (10 + i) + " 10:00:00'},");
        }
        server = AppTestSupport.startServer(AppTestSupport.data("{" + JOB + WORKER + "," + comments + "]}"));
        WorkCommentViewPage page = open();
        page.findViewById(R.id.tv_work_to_commented_list).performClick();
        WorkCommentedTab commented = (WorkCommentedTab) page.fragments[1];
        waitForRows(() -> commented.commentedGrid, 10);
        drag(commented.commentedGrid, 900, 100);
        waitForRows(() -> commented.commentedGrid, 11);
        assertEquals("评价1", text(row(commented.commentedGrid, 10), R.id.tv_comment_item_content));

        row(commented.commentedGrid, 0).performClick();
        Intent record = shadowOf(page).getNextStartedActivity();
        assertEquals(WorkJobRecord.class.getName(), record.getComponent().getClassName());
        assertEquals("j3", record.getStringExtra("workJobId"));
        assertEquals("李四", ((User) record.getSerializableExtra("user")).name);
    }

    @Test
    public void theCommentedModeShowsAGivenCommentReadOnly() throws Exception {
        server = AppTestSupport.startServer(AppTestSupport.data("{" + JOB + WORKER + ",'comments':[{'jobId':'j3','userId':'u2',"
                + "'direction':2,'infoScore':5,'onTimeScore':4,'qualityScore':2,'comment':'偶有迟到'}]}"));
        Bundle args = new Bundle();
        args.putSerializable("workJob", job());
        args.putInt(WorkCommentToTab.FILTER_TYPE, 1);
        WorkCommentToTab tab = WorkCommentToTab.newInstance(args);
        Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager()
                .beginTransaction().add(android.R.id.content, tab).commitNow();
        waitForUsers(tab, 1);
        Dialog dialog = pick(tab, 0);
        assertEquals("偶有迟到", ((EditText) dialog.findViewById(R.id.et_work_comment_content)).getText().toString());
        assertEquals(2f, ((RatingBar) dialog.findViewById(R.id.rb_user_work_quality)).getRating(), 0f);
        assertTrue(((RatingBar) dialog.findViewById(R.id.rb_user_work_quality)).isIndicator());
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_common_dialog_double).getVisibility());
    }

    private static Job job() {
        Job job = new Job();
        job.id = "j3";
        job.title = "问卷调研";
        return job;
    }

    /** WorkCommentViewPage as a comment-tab row opens it. */
    private static WorkCommentViewPage open() {
        return Robolectric.buildActivity(WorkCommentViewPage.class, new Intent().putExtra("workJob", job())).setup().get();
    }

    /** Taps the worker at position and returns the comment dialog that opens. */
    private static Dialog pick(WorkCommentToTab tab, int position) throws Exception {
        GridView grid = (GridView) tab.getView().findViewById(R.id.gv_work_commenters);
        grid.performItemClick(row(grid, position), position, position);
        AppTestSupport.waitUntil(() -> tab.commentDialog != null && tab.commentDialog.isShowing());
        return tab.commentDialog;
    }

    private static void waitForUsers(WorkCommentToTab tab, int count) throws Exception {
        AppTestSupport.waitUntil(() -> tab.commentAdapter != null && tab.commentAdapter.getCount() == count);
    }
}
