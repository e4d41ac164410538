/*
 * Robolectric tests of the job detail screen, run against a stub server that start() seeds with
 * job j1 of e1 plus three applies with statuses 0, 2 and 1; each test merges its own fields into
 * the job. open() launches the screen with the id, detail flag and canLookEnterprise extras, then
 * waits for it to load. texts() flattens every visible TextView under the title's parent into one
 * '|'-ended string, so one assertion covers the whole page. The first test opens the history form
 * and follows its enterprise link; the second opens the enterprise form and then an unknown job.
 */
package com.rallevel.common.modules.work.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallevel.beesmanager.AppTestSupport;
import com.rallevel.beesmanager.R;
import com.rallevel.beesmanager.modules.enterprise.ui.EnterpriseDetail;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WorkJobDetailTest {
    private StubServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void historyDetailShowsTheJobAndOpensItsEnterprise() throws Exception {
        start("'type':4,'status':7,'salary':150,'payPeriod':1,'timeFree':1,'requireNum':5,'sex':1,'minAge':18,"
                + "'maxAge':30,'workDates':[{'startDate':'2024-05-01','endDate':'2024-05-03'}],"
                + "'workTimes':[{'startTime':'09:00','endTime':'18:00'}],"
                + "'fullAddresses':[{'cityName':'上海','regionName':'浦东新区','address':'世博展览馆'}],"
                + "'applyDeadline':'2024-04-30 18:00:00','description':'接待观众','mark':'自带皮鞋',"
                + "'contact':'张经理','contactPhone':'13800000001'");
        Activity detail = open("j1", 3, true); // as a history row opens it
        // Flag 3 with canLookEnterprise true puts the enterprise link last. Of the three seeded
        // applies, the screen counts three as applied and one as hired.
        assertEquals("车展礼仪|已完成|职位类型：礼仪|薪资：150.0元（日结）|工作日期：2024-05-01 至 2024-05-03|"
                + "工作时间：09:00-18:00|工作地点：上海 浦东新区 世博展览馆|招聘5人，已报名3人，已录用1人|性别要求：女|"
                + "年龄要求：18-30岁|报名截止：2024-04-30 18:00:00|工作内容：接待观众|备注：自带皮鞋|"
                + "联系人：张经理 13800000001|查看发布企业|", texts(detail.findViewById(R.id.tv_job_detail_title).getParent()));

        detail.findViewById(R.id.tv_job_detail_enterprise).performClick();
        // Robolectric does not start the next activity itself, so the intent the click started is
        // read back and built here.
        final Activity enterprise = Robolectric.buildActivity(EnterpriseDetail.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "蜂鸟会展|".equals(texts(enterprise.findViewById(R.id.tv_enterprise_company)));
            }
        });
    }

    @Test
    public void enterpriseJobDetailOffersItsOwnScreensAndAnUnknownJobTheServersMessage() throws Exception {
        start("'status':4,'contact':'李四'");
        Activity detail = open("j1", 1, false); // as a row of the enterprise's jobs opens it
        // No contactPhone is seeded, so the contact line ends in a space. Flag 1 shows four job
        // actions in place of the enterprise link.
        assertTrue(texts(detail.findViewById(R.id.tv_job_detail_title).getParent())
                .endsWith("|联系人：李四 |员工管理|录用统计|职位评价|停止职位|"));

        // j9 is not in the server's data, so its title never fills; the test waits for the
        // server's message as a toast instead.
        open("j9", 1, false);
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "职位不存在".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    private void start(String job) throws Exception {
        server = AppTestSupport.startServer(AppTestSupport.data("{'jobs':[{'id':'j1','enterpriseId':'e1',"
                + "'title':'车展礼仪'," + job + "}],'applies':[{'jobId':'j1','userId':'w1','applyStatus':0},"
                + "{'jobId':'j1','userId':'w2','applyStatus':2},{'jobId':'j1','userId':'w3','applyStatus':1}]}"));
    }

    private static Activity open(String jobId, int flag, boolean canLookEnterprise) throws Exception {
        Intent intent = new Intent().putExtra("workJobId", jobId).putExtra("canLookEnterprise", canLookEnterprise)
                .putExtra("jobDetailFlag", flag);
        final Activity detail = Robolectric.buildActivity(WorkJobDetail.class, intent).setup().get();
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // For any id but j1 this is true at once, since an unknown job never fills the
                // title; for j1 the wait lasts until the title has text.
                return !"j1".equals(detail.getIntent().getStringExtra("workJobId"))
                        || ((TextView) detail.findViewById(R.id.tv_job_detail_title)).length() > 0;
            }
        });
        return detail;
    }

    /** The shown texts of the view, each ended by '|'. */
    private static String texts(Object view) {
        // Tested before the ViewGroup case so that buttons, being TextViews, count as text. Only
        // the TextView's own visibility is read, so a visible child of a hidden group still
        // counts. Every other view in the tree must be a ViewGroup.
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString();
            return ((View) view).getVisibility() == View.VISIBLE ? text + "|" : "";
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
