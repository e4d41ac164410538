/*
 * Opens a recruiting job's detail screen against a stub server, brings up the stop dialog from the
 * detail's stop control, types a note and confirms, then checks both the screen and the job stored
 * on the server. Each test must call openDetail first: it starts the server that tearDown stops,
 * and it waits until the stop control is visible, which note needs. The second test shows that a
 * refused stop and an unreachable server both keep the dialog open and leave the stored job
 * unchanged.
 */
package com.rallevel.beesmanager.modules.work.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WorkJobStopDialogTest {
    private StubServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void stopsTheJobWithANoteFromItsDetail() throws Exception {
        final Activity detail = openDetail();
        Dialog dialog = note(detail, "活动取消");
        dialog.findViewById(R.id.btn_common_dialog_double_right).performClick();
        // The stop control hiding marks the end of the stop request and the detail refresh;
        // asserting before it would race the request.
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return detail.findViewById(R.id.tv_job_detail_stop).getVisibility() == View.GONE;
            }
        });
        assertTrue(!dialog.isShowing());
        assertEquals("已停止", ((TextView) detail.findViewById(R.id.tv_job_detail_status)).getText().toString());
        // The server now holds status 99 and the typed note as operMark, so the note travels with
        // the stop request.
        assertEquals(99, job().getIntValue("status"));
        assertEquals("活动取消", job().getString("operMark"));
    }

    @Test
    public void aFailedStopLeavesTheDialogOpen() throws Exception {
        Dialog dialog = note(openDetail(), "活动取消");
        // Setting status 7 on the stored job before confirming makes the server refuse the stop,
        // which the app reports with the first expected toast.
        job().put("status", 7);
        dialog.findViewById(R.id.btn_common_dialog_double_right).performClick();
        waitToast("职位已结束");
        assertTrue(dialog.isShowing());
        assertEquals(7, job().getIntValue("status"));
        // With the server down the second confirm fails in transport and shows a different toast,
        // and the dialog stays for a retry.
        server.stop();
        dialog.findViewById(R.id.btn_common_dialog_double_right).performClick();
        waitToast("结束职位失败");
        assertTrue(dialog.isShowing());
        // A missing operMark means neither failed attempt stored the note.
        assertNull(job().getString("operMark"));
    }

    private Activity openDetail() throws Exception {
        server = AppTestSupport.startServer(AppTestSupport.data(
                "{'jobs':[{'id':'j1','enterpriseId':'e1','title':'车展礼仪','type':4,'status':3,'requireNum':5}]}"));
        final Activity detail = Robolectric.buildActivity(WorkJobDetail.class,
                new Intent().putExtra("workJobId", "j1").putExtra("jobDetailFlag", 1)).setup().get();
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return detail.findViewById(R.id.tv_job_detail_stop).getVisibility() == View.VISIBLE;
            }
        });
        return detail;
    }

    /**
     * Needs the stop control visible; it opens the dialog, checks it is a showing
     * WorkJobStopDialog, fills the note field and returns without confirming.
     */
    private static Dialog note(Activity detail, String text) {
        detail.findViewById(R.id.tv_job_detail_stop).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof WorkJobStopDialog && dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_work_job_stop_des)).setText(text);
        return dialog;
    }

    private static void waitToast(final String text) throws Exception {
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /**
     * Reads the live stub data, so it sees what requests wrote, and edits made through it change
     * what the server answers next.
     */
    private JSONObject job() {
        return server.data().getJSONArray("jobs").getJSONObject(0);
    }
}
