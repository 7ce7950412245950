/*
 * Checks MainActivity's tab bar, home tiles and back key, each with and without a saved token.
 * start() seeds the login info before the activity is built, since the screen reads it when it is
 * created. opens() clicks a view and reduces the started intent to a short label, so one assertion
 * names both the target screen and its type extra. Without a token, the second and third tabs and
 * the personal tiles lead to LoginActivity.
 */
package com.taldadex.sector;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.taldadex.sector.activity.MainActivity;
import com.taldadex.sector.utils.LoginInfoUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.sector.SectorApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: its tabs, the home tiles behind the token gate, and the double back press. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

    private SectorApiServer server;

    @Before
    public void setUp() throws Exception {
        server = Server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private MainActivity start(boolean loggedIn) {
        if (loggedIn) {
            // Saved before the build so the activity sees a logged-in user from the moment it is
            // created.
            new LoginInfoUtils().saveToken("token-1");
            new LoginInfoUtils().saveLoginPhone("13912345678");
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Clicks the view, opens the screen it started and returns that screen's class and "type" extra. */
    private static String opens(MainActivity activity, int id) throws Exception {
        Server.click(activity.findViewById(id));
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Builds the started screen too, so its own creation code runs with this intent.
        Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
        String type = next.getStringExtra("type");
        // E.g. the short name .activity.LoginActivity with type 1 becomes "LoginActivity 1";
        // without a type it is just the class name.
        return next.getComponent().getShortClassName().replace(".activity.", "") + (type == null ? "" : " " + type);
    }

    @Test
    public void tabsNeedATokenForMyCasesAndMe() throws Exception {
        MainActivity activity = start(false);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals("LoginActivity", opens(activity, R.id.tab2_ll));
        assertEquals("LoginActivity", opens(activity, R.id.tab3_rl));
        // Neither tab switched the pager, so it stays on home.
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void tabsWithATokenShowMyCasesAndMe() {
        MainActivity activity = start(true);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        TextView title = activity.findViewById(R.id.show_title);
        Server.click(activity.findViewById(R.id.tab2_ll));
        assertEquals(1, pager.getCurrentItem());
        assertEquals("我的案卷", title.getText().toString());
        // Server.texts only collects views that are actually visible, so this is the page on
        // screen.
        assertTrue(Server.texts(pager).contains("未办理"));

        Server.click(activity.findViewById(R.id.tab3_rl));
        assertEquals(2, pager.getCurrentItem());
        assertEquals("我", title.getText().toString());
        // The user page shows the saved phone number.
        assertTrue(Server.texts(pager).contains("13912345678"));
        // With a token, neither tab starts another screen.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void homeTilesWithoutTokenGoToLoginWhereTheCodeAsks() throws Exception {
        MainActivity activity = start(false);
        assertEquals("DailActivity", opens(activity, R.id.speed_dail_layout));
        assertEquals("NewsGroupActivity", opens(activity, R.id.notice_layout));
        // The type extra carries over into the login screen: 1 for the appeal tile, 2 for the
        // praise tile.
        assertEquals("LoginActivity 1", opens(activity, R.id.my_appeal_layout));
        assertEquals("LoginActivity 2", opens(activity, R.id.my_praise_layout));
        // The points and survey tiles send no type.
        assertEquals("LoginActivity", opens(activity, R.id.my_points_layout));
        assertEquals("LoginActivity", opens(activity, R.id.document_survey_layout));
    }

    @Test
    public void homeTilesWithATokenOpenTheirScreens() throws Exception {
        MainActivity activity = start(true);
        assertEquals("DailActivity", opens(activity, R.id.speed_dail_layout));
        assertEquals("CommonActivity 1", opens(activity, R.id.my_appeal_layout));
        assertEquals("CommonActivity 2", opens(activity, R.id.my_praise_layout));
        assertEquals("MoralityBankActivity", opens(activity, R.id.my_points_layout));
        assertEquals("DocumentSurveyActivity", opens(activity, R.id.document_survey_layout));
        // The notice tile is checked only through the from extra of the intent it starts.
        Server.click(activity.findViewById(R.id.notice_layout));
        assertEquals(8, shadowOf(activity).getNextStartedActivity().getIntExtra("from", -1));
    }

    @Test
    public void doubleBackPressExits() {
        MainActivity activity = start(false);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press only warns and keeps the screen open.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // The second press, sent right after the first, finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
