package com.rallevel.beesmanager.modules.enterprise.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import com.rallevel.beesmanager.AppTestSupport;
import com.rallevel.beesmanager.MainActivity;
import com.rallevel.beesmanager.R;
import com.rallevel.common.cache.UserCache;
import com.rallevel.common.modules.work.ui.WorkJobDetail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class EnterpriseTest {
    private static final String E1 = "{'id':'e1','name':'蜂鸟会展','address':'浦东路1号','contactPhone':'021-5555',"
            + "'introduction':'会展服务','creator':'u1','real':0}";
    private StubServer server;

    @Before
    public void setUp() {
        UserCache.setUser(null);
        UserCache.setEnterprise(null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void myEnterpriseFromMainShowsItsTabsAndFollowsAnUpdate() throws Exception {
        server = AppTestSupport.startServer(AppTestSupport.data("{'enterprises':[" + E1 + "],"
                + "'jobs':[{'id':'j3','enterpriseId':'e1','title':'问卷调研','status':6,'overDue':1}],"
                + "'comments':[{'jobId':'j3','userId':'w1','enterpriseId':'e1','direction':1,'infoScore':4,"
                + "'onTimeScore':5,'qualityScore':3,'comment':'很好'}]}"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(2);
        EnterpriseDetail d = open(EnterpriseDetail.class, shadowOf(main).getNextStartedActivity());
        AppTestSupport.waitUntil(() -> d.profileTab != null && text(d, R.id.tv_pulisher_profile_info).length() > 0);
        assertEquals("蜂鸟会展 浦东路1号 021-5555 会展服务", text(d, R.id.tv_enterprise_company) + " "
                + text(d, R.id.tv_enterprise_address) + " " + text(d, R.id.tv_enterprise_phone) + " "
                + text(d, R.id.tv_pulisher_profile_info));
        assertEquals(View.VISIBLE, d.findViewById(R.id.tv_enterprise_certificate).getVisibility());

        d.findViewById(R.id.tv_pulisher_evaluate).performClick();
        AppTestSupport.waitUntil(() -> d.commentTab.commentList.getAdapter().getCount() > 2);
        assertEquals("4.0分", text(d, R.id.tv_pulisher_evaluate_fraction));
        d.findViewById(R.id.tv_pulisher_other).performClick();
        AppTestSupport.waitUntil(() -> d.jobTab != null && d.jobTab.jobAdapter.getCount() == 1);
        assertEquals("问卷调研", d.jobTab.jobAdapter.getItem(0).title);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        d.findViewById(R.id.tv_enterprise_profile).performClick();
        d.findViewById(R.id.tv_enterprise_update).performClick();
        Intent update = shadowOf(d).getNextStartedActivity();
        EnterpriseCreate c = open(EnterpriseCreate.class, update);
        ((TextView) c.findViewById(R.id.et_enterprise_introduction)).setText("会展与礼仪");
        c.findViewById(R.id.tv_enterprise_create).performClick();
        AppTestSupport.waitUntil(c::isFinishing);
        shadowOf(d).receiveResult(update, shadowOf(c).getResultCode(), null);
        AppTestSupport.waitUntil(() -> text(d, R.id.tv_pulisher_profile_info).equals("会展与礼仪"));
        assertEquals("会展与礼仪", server.data().getJSONArray("enterprises").getJSONObject(0).get("introduction"));
    }

    @Test
    public void enterpriseOfAJobFromWorkJobDetailHidesTheCreatorButtons() throws Exception {
        server = AppTestSupport.startServer(AppTestSupport.data("{'enterprises':[{'id':'e2','name':'别家公司',"
                + "'creator':'u2','real':2}],'jobs':[{'id':'j5','enterpriseId':'e2','title':'别家招聘','status':7}]}"));
        Intent i = new Intent().putExtra("workJobId", "j5").putExtra("canLookEnterprise", true)
                .putExtra("jobDetailFlag", 3);
        WorkJobDetail job = open(WorkJobDetail.class, i);
        AppTestSupport.waitUntil(() -> job.findViewById(R.id.tv_job_detail_enterprise).isShown());
        job.findViewById(R.id.tv_job_detail_enterprise).performClick();
        EnterpriseDetail d = open(EnterpriseDetail.class, shadowOf(job).getNextStartedActivity());
        AppTestSupport.waitUntil(() -> text(d, R.id.tv_enterprise_company).equals("别家公司"));
        assertEquals(View.GONE, d.findViewById(R.id.tv_enterprise_update).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.tv_enterprise_certificate).getVisibility());
        assertFalse(d.findViewById(R.id.tv_enterprise_update).isEnabled());
    }

    @Test
    public void noEnterpriseKeepsThePageAndNoServerClosesIt() throws Exception {
        server = AppTestSupport.startServer(AppTestSupport.data("{'enterprises':[]}"));
        EnterpriseDetail d = open(EnterpriseDetail.class, new Intent());
        AppTestSupport.waitUntil(() -> "没有企业".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(d.isFinishing());
        server.stop();
        EnterpriseDetail gone = open(EnterpriseDetail.class, new Intent());
        AppTestSupport.waitUntil(gone::isFinishing);
        assertEquals("获取企业信息失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "h2000dp") // the list's load-more needs its end (footer) on screen
    public void commentsPageOnAndAnEmptyJobsTabRetries() throws Exception {
        StringBuilder comments = new StringBuilder("{'userId':'w0','enterpriseId':'e1','direction':2}");
        for (int n = 10; n < 21; n++) {
            comments.append(",{'userId':'w1','enterpriseId':'e1','direction':1,'infoScore':5,'createTime':'" + n + "'}");
        }
        server = AppTestSupport.startServer(AppTestSupport.data("{'jobs':[],'comments':[" + comments + "]}"));
        EnterpriseDetail d = open(EnterpriseDetail.class, new Intent());
        AppTestSupport.waitUntil(() -> d.profileTab != null);
        d.findViewById(R.id.tv_pulisher_evaluate).performClick();
        AppTestSupport.waitUntil(() -> d.commentTab.commentList.getAdapter().getCount() == 12);
        ListView list = d.commentTab.commentList;
        swipeUp(list);
        AppTestSupport.waitUntil(() -> list.getAdapter().getCount() == 13);

        d.findViewById(R.id.tv_pulisher_other).performClick();
        AppTestSupport.waitUntil(() -> d.jobTab != null && d.jobTab.emptyLayout.isShown());
        assertEquals("暂无记录", text(d.jobTab.getView(), R.id.tv_common_nodata_content));
        server.data().getJSONArray("jobs").add(JSON.parseObject("{'id':'j1','enterpriseId':'e1','title':'车展礼仪','overDue':1}"));
        d.jobTab.getView().findViewById(R.id.tv_common_nodata_refresh).performClick();
        AppTestSupport.waitUntil(() -> d.jobTab.jobAdapter.getCount() == 1);
        assertTrue(d.jobTab.jobList.isShown());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private static void swipeUp(View v) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 90, 0));
        for (int y = 80; y > -2000; y -= 40) {
            v.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 50, -2000, 0));
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
