/*
 * Robolectric tests of the enterprise detail screen (profile, comments and jobs tabs) and of the
 * create and certification forms, run against a stub server. Each test first calls start, which
 * launches the server on a free port with the signed-in employer u1 and the test's data. Screens
 * are opened from intents and driven with clicks, text and synthetic touches. waitUntil idles the
 * main looper until the task results arrive, and each test then checks both the views and the
 * server's stored data. setUp clears the cached user and enterprise, and tearDown stops the
 * current server.
 */
package com.rallevel.beesmanager.modules.enterprise.ui;

import static com.rallevel.beesmanager.AppTestSupport.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.rallevel.beesmanager.AppTestSupport;
import com.rallevel.beesmanager.MainActivity;
import com.rallevel.beesmanager.R;
import com.rallevel.common.cache.UserCache;
import com.rallevel.common.entity.Enterprise;
import com.rallevel.common.entity.User;
import com.rallevel.common.modules.work.ui.WorkJobDetail;
import com.rallevel.common.util.PhotoUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import stubserver.StubServer;

/**
 * FdImageDecoder replaces the ImageDecoder shadow for every test in this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EnterpriseTest.FdImageDecoder.class)
public class EnterpriseTest {
    /**
     * e1 is created by u1. With real 0 the detail shows the certificate button, with 1 the create
     * form is locked, and with 2 the certification form reads 已认证. Tests change real with
     * withEnterprise or a string replace.
     */
    private static final String E1 = "{'id':'e1','name':'蜂鸟会展','address':'浦东路1号','contactPhone':'021-5555',"
            + "'introduction':'会展服务','creator':'u1','real':0}";
    /** A worker's comment always carries its three scores. */
    private static final String SCORES = ",'infoScore':4,'onTimeScore':5,'qualityScore':3";
    /**
     * Reassigned when a test restarts the server, so tearDown stops whichever server is current.
     */
    private StubServer server;

    @Before
    public void setUp() {
        // Clearing both caches keeps a user or enterprise from an earlier test from leaking into
        // this one.
        UserCache.setUser(null);
        UserCache.setEnterprise(null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void myEnterpriseFromMainShowsItsTabsAndFollowsAnUpdate() throws Exception {
        start("{'enterprises':[" + E1 + "],'jobs':[{'id':'j3','enterpriseId':'e1','title':'问卷调研','overDue':1}],"
                + "'comments':[{'enterpriseId':'e1','direction':1,'infoScore':4,'onTimeScore':5,'qualityScore':3}]}");
        // setup drives the activity through create, start and resume, so its menu and first tasks
        // are live.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clicking menu item 2 must start the enterprise detail, which open builds from the next
        // started intent.
        shadowOf(main).clickMenuItem(2);
        final EnterpriseDetail d = open(EnterpriseDetail.class, shadowOf(main).getNextStartedActivity());
        // The profile tab exists before its text arrives, so the wait also needs the introduction
        // to be non-empty.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return d.profileTab != null && text(d, R.id.tv_pulisher_profile_info).length() > 0;
            }
        });
        assertEquals("蜂鸟会展 浦东路1号 021-5555 会展服务", text(d, R.id.tv_enterprise_company) + " "
                + text(d, R.id.tv_enterprise_address) + " " + text(d, R.id.tv_enterprise_phone) + " "
                + text(d, R.id.tv_pulisher_profile_info));
        // The signed-in creator u1, on an enterprise with real 0, gets the certificate button.
        assertTrue(d.findViewById(R.id.tv_enterprise_certificate).isShown());
        click(d, R.id.tv_pulisher_evaluate);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // getCount is the ListView's own count, which includes header and footer rows as
                // well as items. It must reach 3 for the single comment.
                return d.commentTab.commentList.getCount() == 3;
            }
        });
        // The score label reads 4.0分 for a comment scored 4, 5 and 3.
        assertEquals("4.0分", text(d, R.id.tv_pulisher_evaluate_fraction));
        click(d, R.id.tv_pulisher_other);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // jobTab stays null until the jobs tab is first shown, hence the null check.
                return d.jobTab != null && d.jobTab.jobAdapter.getCount() == 1;
            }
        });
        assertEquals("问卷调研", d.jobTab.jobAdapter.getItem(0).title);

        // Returns to the profile tab, whose update button opens the create form to edit e1.
        click(d, R.id.tv_enterprise_profile);
        click(d, R.id.tv_enterprise_update);
        Intent update = shadowOf(d).getNextStartedActivity();
        final EnterpriseCreate c = open(EnterpriseCreate.class, update);
        set(c, R.id.et_enterprise_introduction, "会展与礼仪");
        click(c, R.id.tv_enterprise_create);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return c.isFinishing();
            }
        });
        // Hands the form's result code back to the detail, which must then show the new
        // introduction.
        shadowOf(d).receiveResult(update, shadowOf(c).getResultCode(), null);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text(d, R.id.tv_pulisher_profile_info).equals("会展与礼仪");
            }
        });
        // The edit must reach the server's stored enterprise, not only the screen.
        assertEquals("会展与礼仪", ent().get("introduction"));
    }

    @Test
    public void jobsEnterpriseFromWorkJobDetailHidesCreatorButtons() throws Exception {
        // e2 is created by u2 and certified (real 2), so the signed-in u1 is not its creator.
        start("{'enterprises':[{'id':'e2','name':'别家公司','creator':'u2','real':2}],"
                + "'jobs':[{'id':'j5','enterpriseId':'e2','title':'别家招聘','status':7}]}");
        // canLookEnterprise true makes the job page show its enterprise link, which the wait below
        // looks for.
        final WorkJobDetail job = open(WorkJobDetail.class, new Intent().putExtra("workJobId", "j5")
                .putExtra("canLookEnterprise", true).putExtra("jobDetailFlag", 3));
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return job.findViewById(R.id.tv_job_detail_enterprise).isShown();
            }
        });
        click(job, R.id.tv_job_detail_enterprise);
        final EnterpriseDetail d = open(EnterpriseDetail.class, shadowOf(job).getNextStartedActivity());
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text(d, R.id.tv_enterprise_company).equals("别家公司");
            }
        });
        assertFalse(d.findViewById(R.id.tv_enterprise_update).isShown());
        assertFalse(d.findViewById(R.id.tv_enterprise_certificate).isShown());
        // The update button must be disabled as well as hidden.
        assertFalse(d.findViewById(R.id.tv_enterprise_update).isEnabled());
    }

    /**
     * With no enterprise the detail shows a toast and stays open. With the server stopped, the
     * request fails, a different toast appears and the screen closes.
     */
    @Test
    public void noEnterpriseKeepsThePageAndNoServerClosesIt() throws Exception {
        start("{'enterprises':[]}");
        EnterpriseDetail d = open(EnterpriseDetail.class, new Intent());
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "没有企业".equals(toast());
            }
        });
        assertFalse(d.isFinishing());
        // Stopping the server makes the next request fail.
        server.stop();
        final EnterpriseDetail gone = open(EnterpriseDetail.class, new Intent());
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return gone.isFinishing();
            }
        });
        assertEquals("获取企业信息失败", toast());
    }

    @Test
    public void commentsPageOnAndAnEmptyJobsTabRetries() throws Exception {
        // One direction-2 comment plus 11 direction-1 comments with createTime 10 to 20, 12
        // comments in all.
        StringBuilder comments = new StringBuilder("{'enterpriseId':'e1','direction':2}");
        for (int n = 10; n < 21; n++) {
            comments.append(",{'enterpriseId':'e1','direction':1,'createTime':'" + n + "'" + SCORES + "}");
        }
        start("{'jobs':[],'comments':[" + comments + "]}");
        final EnterpriseDetail d = open(EnterpriseDetail.class, new Intent());
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return d.profileTab != null;
            }
        });
        click(d, R.id.tv_pulisher_evaluate);
        final ListView list = d.commentTab.commentList;
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // 12 rows after the first load; paging on must add exactly one more.
                return list.getCount() == 12;
            }
        });
        // A fast upward drag at the end of the list asks for the next page.
        dragToEnd(list);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getCount() == 13;
            }
        });

        click(d, R.id.tv_pulisher_other);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return d.jobTab != null && d.jobTab.emptyLayout.isShown();
            }
        });
        View tab = d.jobTab.getView();
        assertEquals("暂无记录", ((TextView) tab.findViewById(R.id.tv_common_nodata_content)).getText());
        // The job is added to the server's live data, so the retry finds it.
        server.data().getJSONArray("jobs").add(JSON.parseObject("{'id':'j1','enterpriseId':'e1','overDue':1}"));
        // The no-data panel's refresh must reload the tab and replace the panel with the list.
        tab.findViewById(R.id.tv_common_nodata_refresh).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return d.jobTab.jobAdapter.getCount() == 1;
            }
        });
        assertTrue(d.jobTab.jobList.isShown());
        // No dialog may be left showing once the retry has loaded.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void jobsPageOnAndARetryAfterAFailedCommentsPageShowsThePageOnce() throws Exception {
        // Jobs j9 to j21 and 13 direction-1 comments, 13 of each.
        StringBuilder jobs = new StringBuilder("{'id':'j9','enterpriseId':'e1','overDue':1}");
        StringBuilder comments = new StringBuilder("{'enterpriseId':'e1','direction':1" + SCORES + "}");
        for (int n = 10; n < 22; n++) {
            jobs.append(",{'id':'j" + n + "','enterpriseId':'e1','overDue':1}");
            comments.append(",{'enterpriseId':'e1','direction':1,'createTime':'" + n + "'" + SCORES + "}");
        }
        start("{'jobs':[" + jobs + "],'comments':[" + comments + "]}");
        final EnterpriseDetail d = jobsTab();
        dragToEnd(d.jobTab.jobList);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return d.jobTab.jobAdapter.getCount() > 10;
            }
        });
        Set<String> ids = new HashSet<String>();
        for (int i = 0; i < d.jobTab.jobAdapter.getCount(); i++) {
            ids.add(d.jobTab.jobAdapter.getItem(i).id);
        }
        // Ten jobs on the first page plus three on the second make 13. The id set being 13 too
        // proves no page was appended twice.
        assertEquals(13, d.jobTab.jobAdapter.getCount());
        assertEquals(13, ids.size());

        click(d, R.id.tv_pulisher_evaluate);
        final ListView list = d.commentTab.commentList;
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getCount() == 12;
            }
        });
        // With the server stopped, the next comments page fails, and the list must give way to the
        // no-data panel.
        server.stop();
        dragToEnd(list);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !list.isShown();
            }
        });
        // Restarts the server on a new port with the same data. startServer points the app at the
        // new URL.
        server = AppTestSupport.startServer(server.data());
        d.commentTab.getView().findViewById(R.id.tv_common_nodata_refresh).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.isShown();
            }
        });
        // Still 12 after the retry, so the failed page did not leave rows duplicated.
        assertEquals(12, list.getCount());
    }

    @Test
    public void theLastJobsPageKeepsThePlaceAndAPullPagesOnAgain() throws Exception {
        // Exactly ten jobs, j10 to j19, give one full first page and then an empty second page.
        StringBuilder jobs = new StringBuilder("{'id':'j10','enterpriseId':'e1','overDue':1}");
        for (int n = 11; n < 20; n++) {
            jobs.append(",{'id':'j" + n + "','enterpriseId':'e1','overDue':1}");
        }
        start("{'jobs':[" + jobs + "]}");
        final EnterpriseDetail d = jobsTab();
        final ListView list = d.jobTab.jobList;
        dragToEnd(list);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !d.jobTab.hasMore; // the empty second page
            }
        });
        // Lets pending layout and scrolling settle before the position is checked.
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        assertTrue(list.getFirstVisiblePosition() > 1); // the list keeps its place at the end
        // An eleventh job, so the refreshed list can page on to it.
        server.data().getJSONArray("jobs").add(JSON.parseObject("{'id':'j20','enterpriseId':'e1','overDue':1}"));
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        // A downward drag at the list's top, from y 10 to y 430 in steps of 60, each event's time
        // equal to its y: down at 10, moves, and up at 430. This is the pull to refresh.
        for (int y = 10; y <= 430; y += 60) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, y, y == 10 ? MotionEvent.ACTION_DOWN
                    : y == 430 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 9, y, 0));
        }
        assertTrue(d.jobTab.needRefresh); // the pull asks for the first page again
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The refresh resets the list to the first page of ten, and needRefresh clears
                // when it finishes.
                return !d.jobTab.needRefresh && d.jobTab.jobAdapter.getCount() == 10;
            }
        });
        dragToEnd(list);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Paging works again after the refresh and fetches j20 as the eleventh row.
                return d.jobTab.jobAdapter.getCount() == 11;
            }
        });
    }

    @Test
    public void createWithAGalleryLogoUploadsItThenCertification() throws Exception {
        // No enterprise exists yet, so the form creates one.
        start("{'enterprises':[]}");
        final EnterpriseCreate c = open(EnterpriseCreate.class, new Intent());
        // Item 1 of the photo dialog is the gallery, which PhotoUtil.selectPhoto opens for any
        // index but 0.
        pick(c, R.id.ll_enterprise_logo, 1, "logo.png");
        set(c, R.id.et_enterprise_fullname, "新蜂科技");
        set(c, R.id.et_enterprise_business_address, "张江路2号");
        set(c, R.id.et_enterprise_tel, "021-6666");
        click(c, R.id.tv_enterprise_create);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // A successful create starts the certification screen next.
                return shadowOf(c).peekNextStartedActivity() != null;
            }
        });
        Intent cert = shadowOf(c).getNextStartedActivity();
        // The enterprise is stored with creator u1 and real 0. Its logo holds the URL the server
        // gave the uploaded file.
        assertEquals("新蜂科技 u1 0", ent().get("name") + " " + ent().get("creator") + " " + ent().get("real"));
        assertEquals(fileUrl(), ent().get("logo"));
        // The new enterprise is also cached as the user's enterprise.
        assertEquals(ent().get("id"), UserCache.getEnterprise().id);
        // An OK result from certification is passed on as the form's result, and the form
        // finishes.
        shadowOf(c).receiveResult(cert, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        assertTrue(c.isFinishing());
    }

    @Test
    public void createChecksNameAddressAndPhoneInTurn() throws Exception {
        start("{'enterprises':[]}");
        EnterpriseCreate c = open(EnterpriseCreate.class, new Intent());
        int[] ids = {R.id.et_enterprise_fullname, R.id.et_enterprise_business_address, R.id.et_enterprise_tel};
        String[] hints = {"请输入企业全称", "请输入企业地址", "请输入联系电话"};
        // Each field in turn is set to a single blank, which must raise its own hint. It then gets
        // a 17-character value, so the next check is reached.
        for (int k = 0; k < 3; k++) {
            set(c, ids[k], " ");
            click(c, R.id.tv_enterprise_create);
            assertEquals(hints[k], toast());
            set(c, ids[k], "一二三四五六七八九十一二三四五六七");
        }
        click(c, R.id.tv_enterprise_create);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !ents().isEmpty();
            }
        });
        // Only 15 of the 17 characters typed into the name field reach the server.
        assertEquals(15, ent().getString("name").length());
    }

    @Test
    public void aCameraLogoIsTurnedUprightCroppedAndSaved() throws Exception {
        start("{'enterprises':[" + E1 + "]}");
        // withEnterprise(0) opens the form to edit e1 rather than create a new enterprise.
        final EnterpriseCreate c = open(EnterpriseCreate.class, withEnterprise(0));
        click(c, R.id.ll_enterprise_logo);
        // Item 0 is the camera, which must write to PhotoUtil.getPhotoFile.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(c).getNextStartedActivity();
        File photo = PhotoUtil.getPhotoFile();
        // Writes the camera's output itself: a 40 by 30 JPEG in the shared photo file.
        Files.copy(image("x.jpg").toPath(), photo.toPath());
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6"); // rotate 90
        exif.saveAttributes();
        shadowOf(c).receiveResult(camera, Activity.RESULT_OK, null);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(c).peekNextStartedActivity() != null;
            }
        });
        Intent crop = shadowOf(c).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The dialog shown while rotating is closed before the crop starts.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Turned upright by 90 degrees, the 40 by 30 photo is now 30 wide, already before
        // cropping.
        assertEquals(30, BitmapFactory.decodeFile(photo.getPath()).getWidth());
        // After the crop result, saving must upload the photo as the logo.
        shadowOf(c).receiveResult(crop, Activity.RESULT_OK, null);
        click(c, R.id.tv_enterprise_create);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return c.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        assertEquals(fileUrl(), ent().get("logo"));
    }

    @Test
    public void aCertifyingEnterpriseLocksBothForms() throws Exception {
        start("{}");
        // With real 1 the create form is disabled and its button reads 认证中. With real 2 the
        // certification form shows the license read-only and reads 已认证.
        EnterpriseCreate c = open(EnterpriseCreate.class, withEnterprise(1));
        assertFalse(c.findViewById(R.id.et_enterprise_fullname).isEnabled());
        assertFalse(c.findViewById(R.id.tv_enterprise_create).isEnabled());
        assertEquals("认证中", text(c, R.id.tv_enterprise_create));
        EnterpriseCertification cert = open(EnterpriseCertification.class, withEnterprise(2));
        assertEquals("91310000AB", text(cert, R.id.et_enterprise_business_license_No));
        assertFalse(cert.findViewById(R.id.et_enterprise_business_license_No).isEnabled());
        assertEquals("已认证", text(cert, R.id.tv_certified_enterprise));
    }

    @Test
    public void certificateFromDetailUploadsTheLicenceAndApplies() throws Exception {
        start("{'enterprises':[" + E1 + "]}");
        final EnterpriseDetail d = open(EnterpriseDetail.class, new Intent());
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return d.enterprise != null;
            }
        });
        click(d, R.id.tv_enterprise_certificate);
        Intent i = shadowOf(d).getNextStartedActivity();
        final EnterpriseCertification cert = open(EnterpriseCertification.class, i);
        assertEquals("蜂鸟会展", text(cert, R.id.et_enterprise_fullname));
        set(cert, R.id.et_enterprise_business_license_No, "9131-0000ab");
        pick(cert, R.id.ll_enterprise_bus_license_No_photo, 1, "licence.png");
        click(cert, R.id.tv_certified_enterprise);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return cert.isFinishing();
            }
        });
        // Applying sets real to 1 and stores the license as 91310000AB, i.e. the entered
        // 9131-0000ab without its dash and upper-cased.
        assertEquals("1 91310000AB", ent().get("real") + " " + ent().get("license"));
        assertEquals(fileUrl(), ent().get("licensePic"));
        shadowOf(d).receiveResult(i, shadowOf(cert).getResultCode(), null);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Once the enterprise is certifying, the detail must reload and disable its update
                // button.
                return !d.findViewById(R.id.tv_enterprise_update).isEnabled();
            }
        });
    }

    @Test
    public void certificationByUserChecksItsFormAndTheServerRefusesARepeat() throws Exception {
        // On the server, e1 is already certifying (real 1), so applying again must be refused.
        start("{'enterprises':[" + E1.replace("'real':0", "'real':1") + "]}");
        UserCache.setUser(JSON.parseObject("{'id':'u1'}", User.class));
        // No enterprise extra is passed, so the form must load e1 from the server for the cached
        // user.
        final EnterpriseCertification cert = open(EnterpriseCertification.class, new Intent());
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text(cert, R.id.et_enterprise_fullname).equals("蜂鸟会展");
            }
        });
        click(cert, R.id.tv_certified_enterprise);
        // Checks run in order: the license number first, then the licence photo.
        assertEquals("请输入营业执照号", toast());
        set(cert, R.id.et_enterprise_business_license_No, "91310000AB");
        click(cert, R.id.tv_certified_enterprise);
        assertEquals("请上传营业执照照片", toast());
        pick(cert, R.id.ll_enterprise_bus_license_No_photo, 1, "licence.png");
        click(cert, R.id.tv_certified_enterprise);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "企业已认证，不能修改".equals(toast());
            }
        });
        // The refusal neither closes the form nor leaves a dialog showing.
        assertFalse(cert.isFinishing() || ShadowDialog.getLatestDialog().isShowing());
    }

    /** ImageView.setImageURI reaches SDK 35's nCreate(fd, length, ...), missing in Robolectric's legacy shadow. */
    @Implements(ImageDecoder.class)
    public static class FdImageDecoder extends ShadowImageDecoder {
        /**
         * Wraps the descriptor in a stream and calls the stream-based nCreate with an 8192-byte
         * buffer. length is not used.
         */
        @Implementation
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean animated, ImageDecoder.Source src)
                throws IOException {
            return ShadowImageDecoder.nCreate(new FileInputStream(fd), new byte[8192], animated, src);
        }
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private void start(String json) throws Exception {
        // Merges json over the base data (token, u1 and e1). A top-level key such as enterprises
        // replaces the base list, while "{}" keeps e1.
        server = AppTestSupport.startServer(AppTestSupport.data(json));
    }

    private JSONObject ent() {
        // Reads the server's live data, so changes the app made through requests are visible.
        return ents().getJSONObject(0);
    }

    private JSONArray ents() {
        return server.data().getJSONArray("enterprises");
    }

    /**
     * URL of the first file the server stored, compared with logo or licensePic.
     */
    private Object fileUrl() {
        return server.data().getJSONArray("files").getJSONObject(0).get("url");
    }

    /**
     * E1 with the given real and a license number, passed in the enterprise extra.
     */
    private static Intent withEnterprise(int real) {
        Enterprise e = JSON.parseObject(E1, Enterprise.class);
        e.real = real;
        e.license = "91310000AB";
        return new Intent().putExtra("enterprise", e);
    }

    /** Taps the photo field, picks the dialog's item and answers the gallery with a new image file. */
    private static void pick(Activity a, int id, int item, String name) throws Exception {
        click(a, id);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(image(name))));
    }

    private static File image(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // A black 40 by 30 image written in the format named by the last three letters of the
        // name, e.g. png or jpg.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), name.substring(name.length() - 3), f);
        return f;
    }

    /** Shows the list's last row and drags upwards: the list loads more. */
    private static void dragToEnd(final ListView list) throws Exception {
        // Scrolls to the second-to-last row and waits for layout, since the drag only loads more
        // once the end is visible.
        list.setSelection(list.getCount() - 2);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getLastVisiblePosition() >= list.getCount() - 2;
            }
        });
        // Down at y 300 and up at y 100 nine milliseconds later: a fast upward drag.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 9, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 9, 100, 0));
    }

    /** Opens the user's enterprise on its jobs tab and waits for the first page of ten. */
    private static EnterpriseDetail jobsTab() throws Exception {
        // Waits for the profile tab first, because the jobs tab can only be selected once the page
        // is set up.
        final EnterpriseDetail d = open(EnterpriseDetail.class, new Intent());
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return d.profileTab != null;
            }
        });
        click(d, R.id.tv_pulisher_other);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return d.jobTab != null && d.jobTab.jobAdapter.getCount() == 10;
            }
        });
        return d;
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup runs the activity up to resumed, so its first tasks start at once.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static void set(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
