/*
 * Saves contacts through ContactDao, opens the contact screen and checks its list, whose first row
 * is a team entry ahead of the contacts. openWith waits until the adapter holds the expected
 * count, team row included, before any check. The tests cover grouping by first letter, the side
 * bar jump, the search box filtering by name or number, and the long-press menu, whose copy button
 * opens a chat and whose delete button removes the contact.
 */
package com.dradebex.hailiaosdk.fragment;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.dradebex.hailiaosdk.constant.ActionParams;
import com.dradebex.hailiaosdk.dao.ContactDao;
import com.dradebex.hailiaosdk.entity.Contact;
import com.dradebex.hailiaosdk.sortlistview.SideBar;
import com.dradebex.hailiaosdk.view.MenuDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The saved contacts: letters, side bar, filter and the long-press menu. */
public class ContactScreenTest extends ScreenTest {

    /**
     * Saves a contact owned by PHONE and returns what the DAO returns for it.
     */
    static Contact contact(String name, String phone) {
        Contact c = new Contact();
        c.setName(name);
        c.setPhone(phone);
        c.setAdmin(PHONE);
        return ContactDao.getInstance().saveUserContact(c);
    }

    /**
     * count includes the team row, so two saved contacts mean 3.
     */
    private HostActivity openWith(final int count) throws Exception {
        HostActivity a = open(ActionParams.CONTACTFRAGMENT).get();
        final ListView list = view(a, "contact_listview");
        waitUntil(() -> list.getAdapter().getCount() == count);
        return a;
    }

    @Test
    public void listsTheTeamThenTheContactsByLetterAndTheSideBarJumpsToALetter() throws Exception {
        // Saved from Z down to A yet listed A first, so the list is sorted rather than kept in
        // save order. Each phone appends 1000 plus the letter's char code; for example 'A' gives
        // 13900001065.
        for (char c = 'Z'; c >= 'A'; c--) {
            contact(c + "ndy", "1390000" + (1000 + c));
        }
        // 26 contacts plus the team row.
        HostActivity a = openWith(27);
        ListView list = view(a, "contact_listview");
        assertEquals(Arrays.asList("示例团队"), texts(list.getAdapter().getView(0, null, list)));
        // Each letter's contact row carries that letter as its header.
        assertEquals(Arrays.asList("A", "Andy"), texts(list.getAdapter().getView(1, null, list)));
        assertEquals(Arrays.asList("B", "Bndy"), texts(list.getAdapter().getView(2, null, list)));

        SideBar bar = view(a, "contact_sidebar");
        int w = SideBar.LETTERS.length;
        // Aims at the middle of W's slot: the bar's height split evenly among its letters, times
        // W's index plus a half.
        float y = bar.getHeight() * (Arrays.asList(SideBar.LETTERS).indexOf("W") + 0.5f) / w;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
        idle();
        // Touching the bar shows the letter in the overlay and scrolls so that the first visible
        // contact is Wndy.
        assertEquals("W", text(a, "contact_tv_dialog"));
        assertEquals("Wndy", ((Contact) list.getAdapter().getItem(list.getFirstVisiblePosition())).getName());
    }

    @Test
    public void theFilterFindsByNameOrNumberAndALongPressDeletesOrWrites() throws Exception {
        contact("王五", "13900000005");
        contact("李四", "13900000004");
        HostActivity a = openWith(3);
        ListView list = view(a, "contact_listview");
        // 王 matches one name, the number prefix matches both contacts, and clearing the search
        // brings back all three rows, team included.
        type(a, "contact_et_search", "王");
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("王五", ((Contact) list.getAdapter().getItem(0)).getName());
        type(a, "contact_et_search", "139000000");
        waitUntil(() -> list.getAdapter().getCount() == 2);
        type(a, "contact_et_search", "");
        waitUntil(() -> list.getAdapter().getCount() == 3);

        // Position 2 is 王五, after the team row and 李四; the copy button of its menu starts the chat
        // screen.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 0);
        MenuDialog menu = (MenuDialog) ShadowDialog.getLatestDialog();
        menu.copyButton.performClick();
        assertEquals(ActionParams.CHATFRAGMENT, shadowOf(a).getNextStartedActivity().getAction());

        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 0);
        ((MenuDialog) ShadowDialog.getLatestDialog()).deleteButton.performClick();
        // Deleting drops the contact from both the list and the database.
        idle();
        assertEquals(2, list.getAdapter().getCount());
        assertNull(ContactDao.getInstance().getContactByPhone("13900000005"));
    }

    /** Contacts under "#", one saved with only its number, keep their order and the search passes them. */
    @Test
    public void contactsUnderHashKeepTheirOrderAndANamelessOneDoesNotStopTheSearch() throws Exception {
        // All three names start with a digit or are missing, and one contact has no name at all.
        contact("1号", "13900000001");
        contact(null, "13900000002");
        contact("2号王", "13900000003");
        HostActivity a = openWith(4);
        ListView list = view(a, "contact_listview");
        assertEquals(Arrays.asList("13900000001", "13900000002", "13900000003"), Arrays.asList(((Contact) list.getAdapter().getItem(1)).getPhone(),
                ((Contact) list.getAdapter().getItem(2)).getPhone(), ((Contact) list.getAdapter().getItem(3)).getPhone()));
        type(a, "contact_et_search", "王");
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("2号王", ((Contact) list.getAdapter().getItem(0)).getName());
    }
}
