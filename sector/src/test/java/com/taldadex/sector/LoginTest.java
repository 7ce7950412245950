/*
 * Drives LoginActivity against a local API server that records the codes it sends and the tokens
 * it issues for each phone. Tests type into the phone and code fields, click through Server.click
 * and wait with Server.await for replies from the network threads. They then check the server's
 * maps, the login info saved through LoginInfoUtils, the toasts and the next started activity. The
 * failure cases cover a wrong code, a stopped server and bad phone input.
 */
package com.taldadex.sector;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.taldadex.sector.activity.LoginActivity;
import com.taldadex.sector.activity.MainActivity;
import com.taldadex.sector.utils.LoginInfoUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.sector.SectorApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login screen: the SMS code, the login itself, the visitor login and the phone check. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static final String PHONE = "13912345678";
    private SectorApiServer server;
    private LoginActivity activity;
    private EditText phone;
    private EditText code;

    @Before
    public void setUp() throws Exception {
        server = Server.start();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        phone = activity.findViewById(R.id.user_ed);
        code = activity.findViewById(R.id.pwd_ed);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void getCodeSendsTheCodeAndCountsDown() throws Exception {
        phone.setText(PHONE);
        Server.click(activity.findViewById(R.id.get_code));
        TextView getCode = activity.findViewById(R.id.get_code);
        // The button turns into a seconds countdown such as 59s once the code request succeeds.
        Server.await(() -> getCode.getText().toString().matches("\\d+s"));
        // The server generated a six-digit code for this phone.
        assertTrue(server.codes.get(PHONE).matches("\\d{6}"));
        assertFalse(getCode.isClickable());
    }

    @Test
    public void loginSavesTokenAndPhoneAndOpensMain() throws Exception {
        phone.setText(PHONE);
        Server.click(activity.findViewById(R.id.get_code));
        // Waits for the code to be sent, otherwise server.codes has no entry to type.
        Server.await(() -> ((TextView) activity.findViewById(R.id.get_code)).getText().toString().matches("\\d+s"));
        code.setText(server.codes.get(PHONE));
        Server.click(activity.findViewById(R.id.login_btn));
        // Login ends by finishing this screen after starting MainActivity.
        Server.await(activity::isFinishing);
        LoginInfoUtils info = new LoginInfoUtils();
        // The saved token is the one the server issued for this phone.
        assertEquals(server.tokens.get(PHONE), info.getToken());
        assertEquals(PHONE, info.getLoginPhone());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWrongCodeIsRefusedWithTheServersMessage() throws Exception {
        phone.setText(PHONE);
        // A code that was never sent to this phone; the toast must carry the server's own message.
        code.setText("000000");
        Server.click(activity.findViewById(R.id.login_btn));
        Server.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // An empty string means no token was saved.
        assertEquals("", new LoginInfoUtils().getToken());
    }

    @Test
    public void anUnreachableServerClosesTheLoadingDialog() throws Exception {
        // Stopping the server first makes the code request fail when it tries to connect.
        server.stop();
        phone.setText(PHONE);
        Server.click(activity.findViewById(R.id.get_code));
        Dialog loading = ShadowDialog.getLatestDialog();
        // The loading dialog must have been shown and then closed after the failure.
        Server.await(() -> ShadowDialog.getShownDialogs().contains(loading) && !loading.isShowing());
        assertEquals(0, code.length());
    }

    @Test
    public void visitorLoginOpensMainWithoutToken() {
        Server.click(activity.findViewById(R.id.txt_visitor_login));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Visitor login is stored as login type 1 with no token.
        assertEquals("1", new LoginInfoUtils().getLoginType());
        assertEquals("", new LoginInfoUtils().getToken());
    }

    @Test
    public void phoneCheck() {
        // An empty phone is caught before any request is sent.
        Server.click(activity.findViewById(R.id.login_btn));
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());

        // Eleven digits that do not start with 1 are refused, and so are the ten digits below.
        phone.setText("23912345678");
        code.setText("123456");
        Server.click(activity.findViewById(R.id.login_btn));
        assertEquals("电话号码格式错误", ShadowToast.getTextOfLatestToast());

        phone.setText("1391234567");
        Server.click(activity.findViewById(R.id.login_btn));
        assertEquals("电话号码格式错误", ShadowToast.getTextOfLatestToast());

        // Asking for a code checks the phone too, with its own message.
        phone.setText("");
        Server.click(activity.findViewById(R.id.get_code));
        assertEquals("请填写手机号", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // None of these checks reached the server: no codes were sent and no next screen was
        // started.
        assertTrue(server.codes.isEmpty());
    }

    @Test
    public void theCodeIsTypedFromTheSmsNotTakenFromTheReply() throws Exception {
        SectorApiServer.Handler send = server.handler("/xjapp_api/user/sendCode");
        // Adds the code to the send-code reply, to check that the app still leaves the code field
        // for the user to fill.
        server.on("/xjapp_api/user/sendCode", p -> send.handle(p).put("smsCode", server.codes.get(p.get("telephone"))));
        phone.setText(PHONE);
        Server.click(activity.findViewById(R.id.get_code));
        Server.await(() -> ((TextView) activity.findViewById(R.id.get_code)).getText().toString().matches("\\d+s"));
        assertEquals(0, code.length());
        code.setText(server.codes.get(PHONE));
        Server.click(activity.findViewById(R.id.login_btn));
        Server.await(activity::isFinishing);
        assertEquals(server.tokens.get(PHONE), new LoginInfoUtils().getToken());
    }
}
