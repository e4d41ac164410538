/*
 * Tests the history of ended jobs, which opens from the work fragment's right title button.
 * Thirteen jobs are seeded (j0 with status 6, j1 to j11 with status 7, and j12 with status 99),
 * and twelve rows are expected in total, the last being j12. The test checks that the first page
 * holds ten rows and that tapping a row opens the job detail with its flags. It then checks that
 * dragging at the end of the list appends the second page.
 */
package com.rallevel.beesmanager.modules.work.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.rallevel.beesmanager.AppTestSupport;
import com.rallevel.beesmanager.MainActivity;
import com.rallevel.beesmanager.R;
import com.rallevel.common.modules.work.ui.WorkJobDetail;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WorkHistoryJobsTest {
    private StubServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void historyPagesTheEndedJobsAndARowOpensTheDetail() throws Exception {
        // j0 is seeded ahead of the loop so the test shows which jobs the history lists.
        StringBuilder jobs = new StringBuilder("{'id':'j0','enterpriseId':'e1','title':'待评价','status':6}");
        for (int i = 1; i <= 12; i++) {
            jobs.append(",{'id':'j" + i + "','enterpriseId':'e1','title':'旧职位" + i + "','status':"
                    + (i == 12 ? 99 : 7) + "}");
        }
        server = AppTestSupport.startServer(AppTestSupport.data("{'jobs':[" + jobs + "]}"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main activity hosts WorkFragment in android.R.id.content.
        WorkFragment fragment = (WorkFragment) main.getSupportFragmentManager().findFragmentById(android.R.id.content);
        fragment.rightButton.performClick();
        // The right button starts the history screen, and its intent is replayed here.
        Intent intent = shadowOf(main).getNextStartedActivity();
        final WorkHistoryJobs history = Robolectric.buildActivity(WorkHistoryJobs.class, intent).setup().get();
        waitForRows(history, 10);

        // The second laid-out child opens j1.
        history.jobList.getChildAt(1).findViewById(R.id.ll_item_view).performClick();
        Intent detail = shadowOf(history).getNextStartedActivity();
        assertEquals(WorkJobDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("j1", detail.getStringExtra("workJobId"));
        // The history opens the detail with jobDetailFlag 3 and lets it show the enterprise.
        assertEquals(3, detail.getIntExtra("jobDetailFlag", 0));
        assertTrue(detail.getBooleanExtra("canLookEnterprise", false));

        // the end of the list loads the next page
        history.jobList.setSelection(10);
        // Idling 100 ms lets the list lay out at the new position before the drag.
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        long now = SystemClock.uptimeMillis();
        // Both events share one down time. The up event comes 50 ms later and 200 px higher, which
        // makes an upward drag at the bottom of the list.
        history.jobList.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 300, 0));
        history.jobList.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50, 100, 0));
        waitForRows(history, 12);
        assertEquals("旧职位12", history.adapter.getItem(11).title);
    }

    private static void waitForRows(final WorkHistoryJobs history, final int count) throws Exception {
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // More than one child must be laid out as well, so getChildAt(1) exists when the
                // rows are tapped.
                return history.adapter.getCount() == count && history.jobList.getChildCount() > 1;
            }
        });
    }
}
