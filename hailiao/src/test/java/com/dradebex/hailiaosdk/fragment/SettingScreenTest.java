/*
 * Checks the settings screen before and after a terminal link, the SOS contact editor it opens,
 * and teardown while a signal refresh runs. Icons are compared as resource ids: icon gives the
 * drawable id an ImageView was built from, and drawable looks an id up by name, returning 0 when
 * none matches.
 */
package com.dradebex.hailiaosdk.fragment;

import android.content.Intent;
import android.widget.ImageView;

import com.dradebex.hailiaosdk.MainApp;
import com.dradebex.hailiaosdk.constant.ActionParams;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings page and the SOS contact editor it opens. */
public class SettingScreenTest extends ScreenTest {

    private static int icon(HostActivity a, String id) {
        return shadowOf(((ImageView) view(a, id)).getDrawable()).getCreatedFromResId();
    }

    private static int drawable(HostActivity a, String name) {
        return a.getResources().getIdentifier(name, "drawable", a.getPackageName());
    }

    @Test
    public void showsTheAccountTheCardAndItsSignalOnceConnected() throws Exception {
        MainApp app = MainApp.getInstance();
        app.setName("张三");
        app.setBalance(12.5f);
        // Opened before connect, so it shows the offline state; the instance opened after connect
        // below reads the linked state.
        HostActivity offline = open(ActionParams.SETTINGFRAGMENT).get();
        assertEquals("离线", text(offline, "setting_tv_state"));
        assertEquals("无", text(offline, "setting_textview_power"));
        assertEquals("未设置", text(offline, "setting_textview_sos"));
        assertEquals(drawable(offline, "signal_bad0"), icon(offline, "setting_imageview_signal1"));

        connect();
        final HostActivity a = open(ActionParams.SETTINGFRAGMENT).get();
        assertEquals(PHONE, text(a, "setting_tv_username"));
        assertEquals("张三", text(a, "setting_textview_name"));
        assertEquals("¥12.5", text(a, "setting_tv_balance"));
        assertEquals("1234567", text(a, "setting_tv_id"));
        assertEquals("在线", text(a, "setting_tv_state"));
        assertEquals(app.cardType.str() + "(60s)", text(a, "setting_tv_cardkind"));
        // The stand-in's beams give levels 3, 4 and 3: one of them reaches 4, so all three are good.
        assertEquals(drawable(a, "signal_good0") + app.gl1, icon(a, "setting_imageview_signal1"));
        assertEquals(drawable(a, "signal_good4"), icon(a, "setting_imageview_signal2"));
        // The first icon check above expects the signal_good0 id plus gl1, which relies on those
        // drawable ids following each other by level; gl1 above 0 keeps it from matching
        // signal_good0 itself.
        assertTrue(app.gl1 > 0);
    }

    @Test
    public void theSosRowOpensTheEditorWhichSavesTheContactOnTheAccount() throws Exception {
        accounts.register(PHONE, "张三");
        HostActivity settings = open(ActionParams.SETTINGFRAGMENT).get();
        click(settings, "setting_layout_sos");
        final HostActivity edit = follow(settings).get();
        type(edit, "editsos_et_name", "李四");
        // The name is filled, so this refusal comes from the short number alone.
        type(edit, "editsos_et_mob", "1390000");
        click(edit, "editsos_btn_save");
        assertEquals("请填写联系人姓名和正确的手机号码", toast());

        type(edit, "editsos_et_mob", "13900000000");
        click(edit, "editsos_btn_save");
        // Saving completes asynchronously, and the editor finishing marks it done.
        waitUntil(() -> edit.isFinishing());
        assertEquals("修改成功", toast());
        // The contact must land both on the account server's record and in MainApp.
        assertEquals("李四", accounts.account(PHONE).sosName);
        assertEquals("13900000000", MainApp.getInstance().getSosMob());
        assertEquals("李四", MainApp.getInstance().getSosName());
    }

    @Test
    public void leavingThePageWhileItsSignalRefreshIsOnTheWayIsSafe() throws Exception {
        connect();
        // Built without open, so closeScreens does not destroy it again after the teardown below.
        ActivityController<HostActivity> c = Robolectric.buildActivity(HostActivity.class,
                new Intent(ActionParams.SETTINGFRAGMENT)).setup();
        idle();
        Thread.sleep(1500); // the signal refresh has handed the icons to the UI thread
        c.pause().stop().destroy();
        idle();
        // The page was destroyed mid-refresh, and the request flag must already be false; this
        // check runs before closeScreens resets it for the next test.
        assertTrue(!SettingFragment.cardInfoRequested);
    }
}
