/*
 * Exercises the new-message screen: its checks on the recipient number, sending to a typed number,
 * picking a number from the address book, and listening for GPS positions only while shown. The
 * address book is the AddressBook provider below, registered under the contacts authority. Both
 * sending tests end in sendAndWaitForDelivery, which needs a terminal linked by connect first.
 */
package com.dradebex.hailiaosdk.fragment;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.Button;
import android.widget.ListView;

import com.dradebex.hailiaosdk.constant.ActionParams;
import com.dradebex.hailiaosdk.dao.RecentChatDao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import stubs.hailiao.BeidouTerminal;
import stubs.hailiao.HailiaoService;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A new message to a typed number or to one picked from the phone's address book. */
public class NewMessageScreenTest extends ScreenTest {

    /** The phone's address book, with two entries. */
    public static class AddressBook extends ContentProvider {
        /**
         * Ignores the URI, selection and sort order and returns the same two rows for any query,
         * filling the requested columns in order. The screen must therefore ask for exactly two
         * columns, name first, since MatrixCursor.addRow throws when the row length differs from
         * the column count.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            // The dashes let the picking test check that separators are stripped: the number it
            // expects in the field has none.
            c.addRow(new Object[]{"赵六", "139-0000-0006"});
            c.addRow(new Object[]{"钱七", "13900000007"});
            return c;
        }

        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Waits for the send button to enable and sends a fixed text. It then waits until the store
     * holds a recent chat for the number and the input box is empty, and checks the newest entry
     * the terminal's service recorded.
     */
    private static void sendAndWaitForDelivery(final HostActivity a, BeidouTerminal terminal, String number) throws Exception {
        final Button send = view(a, "chat_button_send");
        waitUntil(() -> send.isEnabled());
        type(a, "chat_edittext_msg", "晚上好");
        click(a, "chat_button_send");
        waitUntil(() -> RecentChatDao.getInstance().getRencentChatByChatTo(number) != null
                && text(a, "chat_edittext_msg").isEmpty());
        List<HailiaoService.Sent> sent = terminal.getService().getSent();
        assertEquals(number, sent.get(sent.size() - 1).to);
        assertEquals("晚上好", sent.get(sent.size() - 1).text);
    }

    @Test
    public void aMalformedNumberIsRefusedAndATypedOneGetsTheMessage() throws Exception {
        BeidouTerminal terminal = connect();
        HostActivity a = open(ActionParams.NEWMESSAGEFRAGENT).get();
        // The message is typed first, so each refusal below comes from the number field alone.
        type(a, "chat_edittext_msg", "晚上好");
        click(a, "chat_button_send");
        assertEquals("手机号不能为空", toast());
        type(a, "rdmessage_edittext_toCardNumber", "2390000000");
        click(a, "chat_button_send");
        assertEquals("请正确填写手机号码", toast());

        type(a, "rdmessage_edittext_toCardNumber", "13900000001");
        sendAndWaitForDelivery(a, terminal, "13900000001");
    }

    @Test
    public void aNumberPickedFromTheAddressBookGetsTheMessage() throws Exception {
        // Routes the contact queries made during this test to AddressBook.
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        BeidouTerminal terminal = connect();
        ActivityController<HostActivity> newMessage = open(ActionParams.NEWMESSAGEFRAGENT);
        click(newMessage.get(), "layout_contact");
        HostActivity book = follow(newMessage.get()).get();
        final ListView list = view(book, "importcontact_listview");
        // The list fills asynchronously; the search text below then narrows the two entries to
        // one.
        waitUntil(() -> list.getAdapter().getCount() == 2);
        type(book, "importcontact_et_search", "赵");
        waitUntil(() -> list.getAdapter().getCount() == 1);
        // A null view is enough for the click; choosing the row must finish the address book
        // screen.
        list.performItemClick(null, 0, 0);
        assertEquals(true, book.isFinishing());

        // The picked number is checked only after the new-message screen has been paused and
        // resumed, as returning to it does.
        newMessage.pause().resume();
        assertEquals("13900000006", text(newMessage.get(), "rdmessage_edittext_toCardNumber"));
        sendAndWaitForDelivery(newMessage.get(), terminal, "13900000006");
    }

    @Test
    public void theScreenListensForPositionsOnlyWhileShown() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ActivityController<HostActivity> newMessage = open(ActionParams.NEWMESSAGEFRAGENT);
        // One listener while shown, none after pause and exactly one again after resume, so
        // resuming never stacks a second listener.
        assertEquals(1, shadowOf(lm).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
        newMessage.pause();
        assertEquals(0, shadowOf(lm).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
        newMessage.resume();
        assertEquals(1, shadowOf(lm).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
    }
}
