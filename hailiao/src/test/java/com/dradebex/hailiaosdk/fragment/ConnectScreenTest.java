/*
 * Opens the main screen and the device screen with a registered account and a terminal stub, lets
 * the terminal advertise, and taps its row to connect. Two advertisements yield one row, so
 * repeats from one device are merged. The tap closes the device screen, sets the app online,
 * stores the card number on the account and turns the main screen's send button to 发送.
 */
package com.dradebex.hailiaosdk.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dradebex.hailiaosdk.MainApp;
import com.dradebex.hailiaosdk.constant.ActionParams;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Connecting to the terminal from the device screen. */
public class ConnectScreenTest extends ScreenTest {

    @Test
    public void theScanListsTheTerminalAndATapConnectsLogsTheCardInAndTheSendButtonComesOnLine() throws Exception {
        accounts.register(PHONE, "张三");
        terminal();
        final HostActivity main = open(Intent.ACTION_MAIN).get();
        final HostActivity connect = open(ActionParams.CONNECTFRAGMENT).get();
        advertise();
        advertise();
        ListView list = view(connect, "connect_listview_device");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(View.GONE, view(connect, "connect_tv_empty").getVisibility());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(Arrays.asList("HL-1234567", ADDRESS), texts(row));

        list.performItemClick(row, 0, 0);
        waitUntil(() -> connect.isFinishing());
        assertTrue(MainApp.getInstance().bleOnline);
        assertEquals("1234567", accounts.account(PHONE).cardNumber);
        // The main screen opened before connecting is the one watched, so the connection reaches a
        // screen that was already open.
        waitUntil(() -> "发送".equals(text(main, "msglist_btn_send")));
    }
}
