/*
 * Drives the login screen against the account server stub: requesting a code, logging in with it,
 * refusals and logging out. requestCode opens the screen, asks for a code for PHONE and returns
 * once the button shows the countdown and the server has recorded a code, which the tests read
 * back from the server to type in. A login copies the server's account fields into MainApp, and a
 * logout clears them along with the phone field.
 */
package com.dradebex.hailiaosdk.fragment;

import android.widget.Button;

import com.dradebex.hailiaosdk.MainApp;
import com.dradebex.hailiaosdk.constant.ActionParams;

import org.junit.Test;

import stubs.hailiao.AccountServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Binding the phone on the account server: SMS code, log in, log out. */
public class LoginScreenTest extends ScreenTest {

    private HostActivity requestCode() throws Exception {
        final HostActivity a = open(ActionParams.LOGINFRAGMENT).get();
        type(a, "login_et_phone", PHONE);
        click(a, "login_btn_getcode");
        final Button code = view(a, "login_btn_getcode");
        // The button stays disabled while its text counts down to the next allowed request.
        waitUntil(() -> !code.isEnabled() && code.getText().toString().endsWith("s后重新获取"));
        assertEquals("验证码已发送", toast());
        assertNotNull(accounts.codeSentTo(PHONE));
        return a;
    }

    @Test
    public void theCodeStartsTheCountdownAndLoggingInKeepsTheAccount() throws Exception {
        AccountServer.Account account = accounts.register(PHONE, "张三");
        // Account fields set on the server before login, each checked on MainApp after 绑定成功.
        account.sosName = "李四";
        account.sosMob = "13900000000";
        account.serverCardNumber = "0237458";
        account.balance = 12.5;
        HostActivity a = requestCode();
        type(a, "login_et_psw", accounts.codeSentTo(PHONE));
        click(a, "login_btn_login");
        waitUntil(() -> "绑定成功".equals(toast()));
        MainApp app = MainApp.getInstance();
        assertEquals("张三", app.getName());
        // The balance comes back as a float, hence the tolerance.
        assertEquals(12.5f, app.getBalance(), 0.001);
        assertEquals("李四", app.getSosName());
        assertEquals("13900000000", app.getSosMob());
        assertEquals("0237458", app.getServerCardNumber());
        assertEquals(PHONE, app.getUserphone());
    }

    @Test
    public void aWrongCodeIsRefusedAndAMalformedPhoneGetsNoCode() throws Exception {
        HostActivity a = requestCode();
        // The code typed differs from the sent one in every case.
        type(a, "login_et_psw", "000000".equals(accounts.codeSentTo(PHONE)) ? "111111" : "000000");
        click(a, "login_btn_login");
        waitUntil(() -> "用户名或密码不正确".equals(toast()));

        // A seven-digit number gets no code, only the fill-in-phone toast.
        type(a, "login_et_phone", "1380000");
        click(a, "login_btn_getcode");
        assertEquals("请先填写手机号码", toast());
        // An empty code is refused at once with the fill-in toast.
        type(a, "login_et_psw", "");
        click(a, "login_btn_login");
        assertEquals("请先填写手机号和验证码", toast());
    }

    @Test
    public void loggingOutForgetsTheAccount() {
        MainApp.getInstance().setName("张三");
        MainApp.getInstance().setSosName("李四");
        HostActivity a = open(ActionParams.LOGINFRAGMENT).get();
        // The field starts filled with the logged-in PHONE.
        assertEquals(PHONE, text(a, "login_et_phone"));
        click(a, "login_btn_cancel");
        LoginFragment login = screen(a);
        // Logging out goes through the confirm dialog's button; confirming closes the dialog and
        // clears the phone, the name and the SOS name.
        login.confirmDialog.confirmButton.performClick();
        assertFalse(login.confirmDialog.isShowing());
        assertEquals("", MainApp.getInstance().getUserphone());
        assertNull(MainApp.getInstance().getName());
        assertNull(MainApp.getInstance().getSosName());
        assertEquals("", text(a, "login_et_phone"));
    }
}
