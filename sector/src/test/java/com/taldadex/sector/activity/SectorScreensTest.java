/*
 * Robolectric tests for the MainActivity tiles beside the appeal form: speed dial, survey page,
 * points, notices, news groups, push registration and instructions. Each test starts from a fresh
 * test API server and a MainActivity built in start(), whose startup permission intent is drained
 * first. After that, each getNextStartedActivity returns what a click started. The private open
 * helper turns a tile click into the started activity, and login goes through LoginActivity with
 * the code the server recorded. group, tab and rows reach the pager fragments of
 * NewsGroupActivity, while Server.await and looper idling let the background replies and posted UI
 * work finish.
 */
package com.taldadex.sector.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedHeaderListView;
import com.taldadex.sector.R;
import com.taldadex.sector.Server;
import com.taldadex.sector.application.Constant;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.PushServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubs.sector.SectorApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens beside the appeals (speed dial, survey, points, news, notices, push, instructions), each reached from MainActivity against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SectorScreensTest {

    /**
     * The phone that login types in; server.codes and server.userIds are looked up by it.
     */
    private static final String PHONE = "13912345678";
    private SectorApiServer server;
    /**
     * Built fresh for every test in start(); tests that need a token call login first.
     */
    private MainActivity main;

    @Before
    public void start() throws Exception {
        server = Server.start();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the speed-dial tile can be found, since most tests begin by clicking a tile
        // of the home layout.
        Server.await(() -> main.findViewById(R.id.speed_dail_layout) != null);
        // open and login take the next started intent as the one their click caused, so the queue
        // must be empty first; this loop pops intents until getNextStartedActivity gives null.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drops the permission request that MainActivity starts with
        }
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void speedDialCallsEachRowsNumberWithCallPhone() throws Exception {
        // The speed dial needs no login.
        DailActivity dail = open(main, R.id.speed_dail_layout, DailActivity.class);
        assertEquals("快速拨号", ((TextView) dail.findViewById(R.id.show_title)).getText().toString());
        // Granted before any row is tapped, so each tap can place its call at once; the path
        // without the permission is tested at the end of the class.
        shadowOf(dail.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        int[] rows = {R.id.jubao_layout, R.id.tianqi_layout, R.id.huojing_layout, R.id.feijing_layout, R.id.jijiu_layout,
                R.id.gongdian_layout, R.id.huanbao_layout, R.id.jiagejubao_layout, R.id.zhiliang_layout, R.id.chengshifuwu_layout};
        List<String> called = new ArrayList<>();
        // Taps the ten rows in order. A tap that starts nothing adds nothing here, so a silent row
        // shows up as a shorter list in the final comparison.
        for (int row : rows) {
            Server.click(dail.findViewById(row));
            Intent call = shadowOf(dail).getNextStartedActivity();
            if (call != null) {
                assertEquals(Intent.ACTION_CALL, call.getAction());
                called.add(call.getData().toString());
            }
        }
        // Each number sits at the same index as its row in rows.
        assertEquals(Arrays.asList("tel:12315", "tel:12121", "tel:119", "tel:110", "tel:120", "tel:95598", "tel:12369",
                "tel:12358", "tel:12365", "tel:12345"), called);
    }

    @Test
    public void surveyOpensTheLoggedInUsersPage() throws Exception {
        // The survey tile needs a token, so the test logs in first.
        login();
        DocumentSurveyActivity survey = open(main, R.id.document_survey_layout, DocumentSurveyActivity.class);
        String url = shadowOf((WebView) survey.findViewById(R.id.map_wv)).getLastLoadedUrl();
        // The URL carries the phone and the user id the server assigned at login, joined by a
        // doubled ampersand, which the assertion requires as is.
        assertEquals(server.base() + "/onlineks/fillExam/mobileList?telphone=" + PHONE + "&&userId=" + server.userIds.get(PHONE), url);
        // The fetched page must contain both the phone and the survey title.
        String page = Server.fetch(url);
        assertTrue(page, page.contains(PHONE) && page.contains("社区服务满意度调查"));
    }

    @Test
    public void pointsShowTheTotalAndRowsAndOpenTheRules() throws Exception {
        login();
        // Two point records for PHONE, added after login and before the screen asks for them.
        server.integrals.add(Map.of("telephone", PHONE, "type", "1"));
        server.integrals.add(Map.of("telephone", PHONE, "type", "2"));
        MoralityBankActivity bank = open(main, R.id.my_points_layout, MoralityBankActivity.class);
        TextView total = bank.findViewById(R.id.tv_total);
        // The total is set only when the reply arrives, so the test waits for non-empty text.
        Server.await(() -> total.getText().length() > 0);
        assertEquals("积分统计:3", total.getText().toString());
        ListView rows = bank.findViewById(R.id.lv_detail);
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("提交诉求  +2", title(rows, 0));

        // The more icon on the bank screen opens the rules, whose text is also loaded in the
        // background.
        MoralityRegularActivity rules = open(bank, R.id.more_img, MoralityRegularActivity.class);
        TextView text = rules.findViewById(R.id.regular_tv);
        Server.await(() -> text.getText().length() > 0);
        assertTrue(text.getText().toString().startsWith("积分规则"));
    }

    @Test
    public void pointsTellWhenTheServerFails() throws Exception {
        login();
        // Stopping the server before the tile is tapped makes the points request fail, and the
        // screen must report it with its failure toast.
        server.stop();
        open(main, R.id.my_points_layout, MoralityBankActivity.class);
        Server.await(() -> "获取失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void noticesPageOnPullUpAndStopAtTheLast() throws Exception {
        // The notice tile opens NewsGroupActivity with its tab strip hidden and the notices title
        // shown.
        NewsGroupActivity notices = open(main, R.id.notice_layout, NewsGroupActivity.class);
        assertEquals(View.GONE, notices.findViewById(R.id.tabs).getVisibility());
        assertTrue(Server.texts(notices.getWindow().getDecorView()).contains("通知公告"));
        PullToRefreshPinnedHeaderListView list = notices.findViewById(R.id.party_building_lv);
        // The first page holds PAGE_SIZE rows; the pull-up asks for the next page, and a total of
        // 7 means the second page held the rest.
        Server.await(() -> list.getRefreshableView().getAdapter().getCount() == SectorApiServer.PAGE_SIZE);
        pullUp(list);
        Server.await(() -> list.getRefreshableView().getAdapter().getCount() == 7);
        assertEquals("关于元旦放假的通知", title(list.getRefreshableView(), 6));
        // After the last page the list allows only pulling from the start, so a further pull-up
        // cannot ask for another page.
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, list.getMode());
        // Tapping row 6, the last notice, opens its detail. Server.loaded gives the URL the detail
        // loaded, and the fetched page must carry that notice's heading.
        Server.click(list.getRefreshableView().getAdapter().getView(6, null, list.getRefreshableView()));
        NoticeDetailActivity notice = Server.open(notices, NoticeDetailActivity.class);
        assertTrue(Server.fetch(Server.loaded(notice)).contains("<h3>关于元旦放假的通知</h3>"));
    }

    @Test
    public void eachNewsGroupHasItsTabsAndLoadsItsCategory() throws Exception {
        // Each row holds the index passed to showListNewsGroup, a title text shown on screen, the
        // tab count and the first row of the first tab.
        Object[][] groups = {
                {0, "党的建设", 5, "思想建设学习会召开"}, {1, "工作动态", 1, "本周工作动态"}, {3, "扶贫开发", 2, "扶贫政策解读"},
                {4, "两学一做", 3, "三会一课专题学习"}, {6, "社会治理", 4, "法制宣传进社区"}, {7, "个性服务", 3, "电商超市年货节"}};
        for (Object[] group : groups) {
            // showListNewsGroup only starts an intent; the activity is then built from that
            // intent, as it would be started from MainActivity.
            NewsGroupActivity.showListNewsGroup(main, (Integer) group[0]);
            NewsGroupActivity news = Robolectric.buildActivity(NewsGroupActivity.class,
                    shadowOf(main).getNextStartedActivity()).setup().get();
            assertTrue(Server.texts(news.getWindow().getDecorView()).contains(group[1]));
            assertEquals(group[2], ((TabLayout) news.findViewById(R.id.tabs)).getTabCount());
            ListView list = ((PullToRefreshPinnedHeaderListView) news.findViewById(R.id.party_building_lv)).getRefreshableView();
            // The first tab's list fills in the background.
            Server.await(() -> list.getAdapter().getCount() > 0);
            assertEquals(group[3], title(list, 0));
            Server.click(list.getAdapter().getView(0, null, list));
            NoticeDetailActivity notice = Server.open(news, NoticeDetailActivity.class);
            assertTrue(Server.fetch(Server.loaded(notice)).contains("<h3>" + group[3] + "</h3>"));
        }
    }

    @Test
    public void pushReportsTheRegIdAndAMessageOpensItsNotice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // MainActivity asked for READ_PHONE_STATE on start, and nothing is reported before the
        // request is answered.
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(server.pushReports.isEmpty());
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Grants the permission and delivers the result as the system would, which starts the
        // registration report.
        main.onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Server.await(() -> !server.pushReports.isEmpty());
        Map<String, String> report = server.pushReports.get(0);
        // The report must carry the push client's registration id and user id 1, and the alias
        // stored in the push client's preferences must be the device id.
        assertEquals(MiPushClient.getRegId(app), report.get("token"));
        assertEquals("1", report.get("userId"));
        assertEquals(Constant.getDeviceId(), app.getSharedPreferences("mipush_stand_in", 0).getString("alias", null));

        // Pushes a type 1 message whose extra holds the notice page URL.
        PushServer.push(app, "{\"msgType\":\"1\",\"title\":\"停水通知\",\"extra\":{\"staticPageUrl\":"
                + "\"http://203.0.113.6:18090/xjapp_api/pages/news3_1.html\"}}", true);
        // Idling the main looper lets the message become a notification.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        assertEquals(1, shown.size());
        // The notification's channel must exist, since from Android 8 a notification posted to a
        // missing channel is not shown.
        assertNotNull(notifications.getNotificationChannel(shown.get(0).getChannelId()));
        assertEquals("停水通知", shadowOf(shown.get(0)).getContentTitle().toString());
        // The tap intent saved in the notification's PendingIntent starts the notice detail.
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        NoticeDetailActivity notice = Robolectric.buildActivity(NoticeDetailActivity.class, tap).setup().get();
        // The detail loads the pushed page's path on server.base(): the host of the pushed URL is
        // replaced and its path kept.
        assertEquals(server.base() + "/xjapp_api/pages/news3_1.html", Server.loaded(notice));
        assertTrue(Server.fetch(Server.loaded(notice)).contains("<h3>关于停水的通知</h3>"));
    }

    @Test
    public void pushWithoutTheDevicePermissionReportsNothing() throws Exception {
        // Denied: the result is delivered without the permission being granted.
        main.onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        // Idling plus a short sleep gives any report started in the background time to arrive; the
        // list must still be empty.
        Thread.sleep(300);
        assertTrue(server.pushReports.isEmpty());
    }

    @Test
    public void rightTextOpensInstructions() throws Exception {
        // The right text in the title bar opens the instructions, which must show their title and
        // the instruction string.
        InstructionActivity help = open(main, R.id.right_text_layout, InstructionActivity.class);
        List<String> texts = Server.texts(help.getWindow().getDecorView());
        assertTrue(texts.contains("使用说明"));
        assertTrue(texts.contains(help.getString(R.string.instruction)));
    }

    /** Logs in through LoginActivity, opened by a tile that needs a token. */
    private void login() throws Exception {
        // The points tile needs a token, so without one it opens LoginActivity.
        LoginActivity login = open(main, R.id.my_points_layout, LoginActivity.class);
        ((EditText) login.findViewById(R.id.user_ed)).setText(PHONE);
        Server.click(login.findViewById(R.id.get_code));
        TextView getCode = login.findViewById(R.id.get_code);
        // The code button turns into a countdown such as "59s" once the code request is answered,
        // and by then server.codes holds the code for PHONE.
        Server.await(() -> getCode.getText().toString().matches("\\d+s"));
        ((EditText) login.findViewById(R.id.pwd_ed)).setText(server.codes.get(PHONE));
        Server.click(login.findViewById(R.id.login_btn));
        // A successful login finishes LoginActivity and starts MainActivity; that intent is popped
        // here so it does not reach the next open.
        Server.await(login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /** Clicks the view in from and starts the activity that the click asked for. */
    private static <A extends Activity> A open(Activity from, int id, Class<A> type) {
        // Expects the click to start exactly the given type, then builds it through setup() from
        // that same intent so its extras reach the new activity.
        Server.click(from.findViewById(id));
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static String title(ListView list, int row) {
        // Builds a fresh view for the adapter position row and reads its item_title; any header
        // views count toward row.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.item_title)).getText().toString();
    }

    private static void pullUp(PullToRefreshPinnedHeaderListView list) {
        ListView rows = list.getRefreshableView();
        // Selecting the last row puts the list at its end, where an upward drag counts as pull-up;
        // idling lets the selection take effect first.
        rows.setSelection(rows.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        // A 200 px upward drag from y 300 to y 100.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 100, 0));
        // The gesture must have started a refresh; callers then wait for the new row count.
        assertTrue(list.isRefreshing());
    }

    @Test
    public void theThirdTabOfTwoLearnOneDoListsItsOwnCategory() throws Exception {
        // Group 4 has three tabs; the third must load its own category when selected, not the
        // first tab's.
        NewsGroupActivity news = group(4).get();
        ((TabLayout) news.findViewById(R.id.tabs)).getTabAt(2).select();
        // rows returns -1 until the tab has a view, so waiting for a positive count waits for both
        // the view and its data.
        Server.await(() -> rows(news, 2) > 0);
        assertEquals("党员示范岗挂牌", title(tab(news, 2).getRefreshableView(), 0));
    }

    @Test
    public void aNewsTabLeftAndOpenedAgainStartsFromItsFirstPageAndPagesOn() throws Exception {
        NewsGroupActivity news = group(4).get();
        // Pages the first tab up to 7 rows.
        Server.await(() -> rows(news, 0) == SectorApiServer.PAGE_SIZE);
        pullUp(tab(news, 0));
        Server.await(() -> rows(news, 0) == 7);
        TabLayout tabs = news.findViewById(R.id.tabs);
        // Moves to tabs 1 and 2 and back again; idling after each select lets the pager create and
        // drop tab views.
        for (int pos : new int[]{1, 2, 1, 0}) {
            tabs.getTabAt(pos).select();
            shadowOf(Looper.getMainLooper()).idle();
        }
        Server.await(() -> rows(news, 0) > 0);
        // Back on tab 0, the list starts again with one page and page one's first row.
        assertEquals(SectorApiServer.PAGE_SIZE, rows(news, 0));
        assertEquals("三会一课专题学习", title(tab(news, 0).getRefreshableView(), 0));
        // A second pull-up must again reach 7, so paging starts over with the list instead of
        // going on from the old page.
        pullUp(tab(news, 0));
        Server.await(() -> rows(news, 0) == 7);
    }

    @Test
    public void aNewsGroupRecreatedBySystemKeepsItsTabsCategories() throws Exception {
        ActivityController<NewsGroupActivity> controller = group(4);
        // Waits for tab 1 to load as well, so both tabs have had data before recreation.
        Server.await(() -> rows(controller.get(), 1) > 0);
        // recreate() destroys the activity and builds a new one from its saved state, as after a
        // configuration change.
        controller.recreate();
        Server.await(() -> rows(controller.get(), 0) > 0 && rows(controller.get(), 1) > 0);
        // Each tab's first row must still come from its own category after the fragments are
        // restored.
        assertEquals("三会一课专题学习", title(tab(controller.get(), 0).getRefreshableView(), 0));
        assertEquals("组织生活会召开", title(tab(controller.get(), 1).getRefreshableView(), 0));
    }

    /** The news group as MainActivity starts it. */
    private ActivityController<NewsGroupActivity> group(int from) {
        // Returns the controller instead of the activity so a test can recreate it.
        NewsGroupActivity.showListNewsGroup(main, from);
        return Robolectric.buildActivity(NewsGroupActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    /** The list of the group's tab pos while it has a view, else null. */
    private static PullToRefreshPinnedHeaderListView tab(NewsGroupActivity news, int pos) {
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>"; a
        // fragment not yet created, or one whose view was destroyed, gives null here.
        Fragment tab = news.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.party_build_vp + ":" + pos);
        return tab == null || tab.getView() == null ? null : (PullToRefreshPinnedHeaderListView) tab.getView().findViewById(R.id.party_building_lv);
    }

    private static int rows(NewsGroupActivity news, int pos) {
        // -1 stands for "no view yet", which keeps waits on a positive count waiting.
        return tab(news, pos) == null ? -1 : tab(news, pos).getRefreshableView().getAdapter().getCount();
    }

    @Test
    public void speedDialWithoutCallPhoneAsksForItAndCallsOnlyOnceGranted() throws Exception {
        DailActivity dail = open(main, R.id.speed_dail_layout, DailActivity.class);
        // Without CALL_PHONE granted, the tap asks for the permission instead of calling.
        Server.click(dail.findViewById(R.id.jubao_layout));
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(dail).getLastRequestedPermission().requestedPermissions[0]);
        // Denying it with the activity's own request code must start no call; the loop pops every
        // started intent and checks that none is a call.
        dail.onRequestPermissionsResult(shadowOf(dail).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        for (Intent next; (next = shadowOf(dail).getNextStartedActivity()) != null; ) {
            assertFalse(Intent.ACTION_CALL.equals(next.getAction()));
        }

        // A new DailActivity and another row: the permission is asked for again because it was
        // never granted.
        dail = open(main, R.id.speed_dail_layout, DailActivity.class);
        Server.click(dail.findViewById(R.id.huojing_layout));
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(dail).getLastRequestedPermission().requestedPermissions[0]);
        for (Intent next; (next = shadowOf(dail).getNextStartedActivity()) != null; ) {
            assertFalse(Intent.ACTION_CALL.equals(next.getAction()));
        }
        // Granted in the app and answered with GRANTED, the waiting call now goes to the number of
        // the row tapped before the request.
        shadowOf(dail.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        dail.onRequestPermissionsResult(shadowOf(dail).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("tel:119", shadowOf(dail).getNextStartedActivity().getData().toString());
    }
}
