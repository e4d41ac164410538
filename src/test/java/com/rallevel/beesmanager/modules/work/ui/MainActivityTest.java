package com.rallevel.beesmanager.modules.work.ui;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;

import com.rallevel.beesmanager.AppTestSupport;
import com.rallevel.beesmanager.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private StubServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void eachTabListsTheJobsOfItsStatus() throws Exception {
        server = AppTestSupport.startServer(AppTestSupport.data("{'jobs':["
                + "{'id':'j1','enterpriseId':'e1','title':'车展礼仪','type':4,'status':3,'overDue':0,'requireNum':5},"
                + "{'id':'j2','enterpriseId':'e1','title':'商场导购','type':6,'status':4,'overDue':0,'requireNum':3},"
                + "{'id':'j3','enterpriseId':'e1','title':'问卷调研','type':3,'status':6,'requireNum':2},"
                + "{'id':'j4','enterpriseId':'e1','title':'旧展会','type':7,'status':7,'requireNum':2},"
                + "{'id':'j5','enterpriseId':'e2','title':'别家招聘','type':4,'status':3,'overDue':0}]}"));
        FragmentActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final WorkFragment fragment = (WorkFragment) activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);

        String[] expected = {"车展礼仪", "商场导购", "商场导购", "问卷调研"};
        int[] tabIds = {com.rallevel.beesmanager.R.id.tv_work_recruiting, com.rallevel.beesmanager.R.id.tv_work_doing,
                com.rallevel.beesmanager.R.id.tv_work_knot, com.rallevel.beesmanager.R.id.tv_work_to_comment};
        for (int i = 0; i < 4; i++) {
            activity.findViewById(tabIds[i]).performClick();
            final int index = i;
            AppTestSupport.waitUntil(new Callable<Boolean>() {
                public Boolean call() {
                    WorkJobsTab tab = fragment.tabs[index];
                    return tab != null && tab.adapter != null && tab.adapter.getCount() > 0;
                }
            });
            WorkJobsTab tab = fragment.tabs[i];
            assertEquals(1, tab.adapter.getCount());
            assertEquals(expected[i], tab.adapter.getItem(0).title);
        }
    }
}
