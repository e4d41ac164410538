/*
 * Tests the comments that workers gave a job, opened from the job detail, and their paging. DATA
 * is an unfinished JSON prefix: each test appends comment objects built from COMMENT and then
 * closes the array and object. Row helpers, drag and the waits are static members of
 * WorkRecordStatisticsTest. The first test expects only the comments with direction 1, showing the
 * name or nothing for an anonymous one. The second test expects pages of ten and a toast when
 * nothing more is left.
 */
package com.rallevel.beesmanager.modules.work.ui;

import static com.rallevel.beesmanager.modules.work.ui.WorkRecordStatisticsTest.drag;
import static com.rallevel.beesmanager.modules.work.ui.WorkRecordStatisticsTest.row;
import static com.rallevel.beesmanager.modules.work.ui.WorkRecordStatisticsTest.text;
import static com.rallevel.beesmanager.modules.work.ui.WorkRecordStatisticsTest.texts;
import static com.rallevel.beesmanager.modules.work.ui.WorkRecordStatisticsTest.waitForRows;
import static com.rallevel.beesmanager.modules.work.ui.WorkRecordStatisticsTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.rallevel.beesmanager.AppTestSupport;
import com.rallevel.beesmanager.R;
import com.rallevel.common.modules.work.ui.WorkJobDetail;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WorkJobCommentsTest {
    /**
     * DATA ends inside the comments array, so every use must be followed by comments and "]}".
     */
    private static final String DATA = "{'jobs':[{'id':'j2','enterpriseId':'e1','title':'商场导购','status':4}],"
            + "'users':[{'id':'u1'},{'id':'u2','name':'李四'}],'comments':[";
    /**
     * COMMENT ends with a comma, so each use adds its own comment text and createTime (or not) and
     * the closing brace.
     */
    private static final String COMMENT = "{'jobId':'j2','userId':'u2','direction':1,'infoScore':5,'onTimeScore':4,'qualityScore':3,";
    private StubServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void jobDetailOpensTheCommentsWorkersGaveTheJob() throws Exception {
        server = AppTestSupport.startServer(AppTestSupport.data(DATA + COMMENT + "'comment':'结算及时','createTime':'2025-04-02'},"
                + COMMENT + "'comment':'管理混乱','anonymous':1,'createTime':'2025-04-01'},"
                + COMMENT.replace("'direction':1", "'direction':2") + "'comment':'企业对员工'}]}"));
        final Activity detail = Robolectric.buildActivity(WorkJobDetail.class, new Intent().putExtra("workJobId", "j2")
                .putExtra("canLookEnterprise", false).putExtra("jobDetailFlag", 1)).setup().get();
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return detail.findViewById(R.id.tv_job_detail_comments).isShown();
            }
        });
        detail.findViewById(R.id.tv_job_detail_comments).performClick();
        final WorkJobComments comments = Robolectric.buildActivity(WorkJobComments.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        waitForRows(new Callable<ListView>() {
            public ListView call() {
                return comments.commentList;
            }
        }, 2);
        // The loading dialog is closed once the list arrives.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("李四结算及时", texts(row(comments.commentList, 0), R.id.tv_comment_item_name, R.id.tv_comment_item_content));
        // The anonymous comment shows an empty name before its content.
        assertEquals("管理混乱", texts(row(comments.commentList, 1), R.id.tv_comment_item_name, R.id.tv_comment_item_content));
    }

    @Test
    public void loadMoreAppendsTheNextPageUntilNoneIsLeft() throws Exception {
        StringBuilder data = new StringBuilder(DATA);
        // Eleven comments by the same worker, each with a later createTime than the one before, so
        // 评价1 is the oldest.
        for (int i = 1; i <= 11; i++) {
            data.append(COMMENT + "'comment':'评价" + i + "','createTime':'2025-04-" + (10 + i) + "'},");
        }
        server = AppTestSupport.startServer(AppTestSupport.data(data + "]}"));
        final WorkJobComments comments = Robolectric.buildActivity(WorkJobComments.class, new Intent().putExtra("workJobId", "j2")).setup().get();
        waitForRows(new Callable<ListView>() {
            public ListView call() {
                return comments.commentList;
            }
        }, 10);
        // The first drag loads the second page, which holds only the eleventh comment.
        drag(comments.commentList);
        waitForRows(new Callable<ListView>() {
            public ListView call() {
                return comments.commentList;
            }
        }, 11);
        // Row 10 is 评价1, which puts the oldest comment last.
        assertEquals("评价1", text(row(comments.commentList, 10), R.id.tv_comment_item_content));
        drag(comments.commentList);
        // A drag with nothing left shows this toast and leaves the list as it was.
        waitForToast("没有更多数据了");
        assertEquals(13, comments.commentList.getAdapter().getCount());
    }
}
