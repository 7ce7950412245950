/*
 * Loads the saved contacts from ContactDao each time the data is refreshed, sorts them, puts the
 * app's team contact in front and then runs the current search again over the new list. Every edit
 * of the search box raises the shared serial and starts a ContactFilterRunnable on a new thread
 * with the text and that serial. The side bar scrolls the list to a letter, and a long press
 * (ContactItemLongClickListener) leads to showPopDialog, which writes to the contact or deletes it
 * from the DAO and from both lists.
 */
package com.dradebex.hailiaosdk.fragment;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ListView;
import android.widget.TextView;

import com.dradebex.hailiaosdk.MainApp;
import com.dradebex.hailiaosdk.ResourceUtil;
import com.dradebex.hailiaosdk.adapter.MainContactAdapter;
import com.dradebex.hailiaosdk.constant.ActionParams;
import com.dradebex.hailiaosdk.constant.MsgType;
import com.dradebex.hailiaosdk.dao.ContactDao;
import com.dradebex.hailiaosdk.entity.Contact;
import com.dradebex.hailiaosdk.sortlistview.ClearEditText;
import com.dradebex.hailiaosdk.sortlistview.OnTouchingLetterChangedListener;
import com.dradebex.hailiaosdk.sortlistview.SideBar;
import com.dradebex.hailiaosdk.util.ContactComparator;
import com.dradebex.hailiaosdk.view.MenuDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The saved contacts, sorted by letter with a side bar to jump to a letter, the team entry first
 * and a search box. A long press offers to write to the contact or to delete it.
 */
public class ContactFragment extends BaseFragment implements TextWatcher, OnTouchingLetterChangedListener {
    /** Only the newest filter run shows its result. */
    static int filterSerial = 0;

    /**
     * The full list, team contact included; refreshData replaces it with a new list rather than
     * changing this one.
     */
    List<?> contacts = new ArrayList<Contact>();
    /**
     * Starts as the very same object as contacts; the delete handler relies on this identity to
     * tell whether a separate filtered list exists.
     */
    List<?> filteredContacts = contacts;
    MainContactAdapter contactAdapter;
    ListView listView;
    ClearEditText searchEdit;

    @Override
    protected int getLayoutId() {
        return ResourceUtil.getResourceId(getActivity(), "layout", "hi_fragment_contact");
    }

    @Override
    protected void findViews() {
        listView = (ListView) rootView.findViewById(getViewId("contact_listview"));
        searchEdit = (ClearEditText) rootView.findViewById(getViewId("contact_et_search"));
        SideBar sideBar = (SideBar) rootView.findViewById(getViewId("contact_sidebar"));
        sideBar.setTextView((TextView) rootView.findViewById(getViewId("contact_tv_dialog")));
        sideBar.setOnTouchingLetterChangedListener(this);
    }

    @Override
    protected void initListeners() {
        // The adapter is built on the initial list; later lists reach it from the filter runs, not
        // from refreshData.
        contactAdapter = new MainContactAdapter(getActivity(), contacts);
        listView.setAdapter(contactAdapter);
        listView.setOnItemLongClickListener(new ContactItemLongClickListener(this));
        searchEdit.addTextChangedListener(this);
    }

    @Override
    protected void refreshData() {
        List<Contact> list = new ArrayList<Contact>();
        // A null result from the DAO is treated as no saved contacts; each element is cast to
        // Contact.
        List<?> saved = ContactDao.getInstance().getUserContacts();
        if (saved != null) {
            for (Object c : saved) {
                list.add((Contact) c);
            }
        }
        // The sort runs before the team contact is added, so the team entry stays at index 0
        // whatever the comparator's order is.
        Collections.sort(list, new ContactComparator());
        list.add(0, MainApp.getInstance().sysContact);
        contacts = list;
        // Runs the filter again with the current text, even when it is empty, so that a search in
        // progress also covers the freshly loaded contacts.
        afterTextChanged(searchEdit.getText());
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The increment and the thread start both happen on the text watcher's thread, and each
        // run carries the serial it was started with. The field is static, so every
        // ContactFragment shares one count.
        filterSerial++;
        new Thread(new ContactFilterRunnable(this, s.toString(), filterSerial)).start();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onTouchingLetterChanged(String letter) {
        // Only the first character of the touched letter is looked up; -1 means no entry under
        // that letter, and the list then stays where it is.
        int position = contactAdapter.getPositionForSection(letter.charAt(0));
        if (position != -1) {
            listView.setSelection(position);
        }
    }

    void showPopDialog(final int position) {
        final Contact contact = contactAdapter.getContact(position);
        // Compared by identity with the app's team contact; for it, null takes the place of the
        // delete label.
        boolean team = contact == MainApp.getInstance().sysContact;
        final MenuDialog dialog = new MenuDialog(getActivity(), "发送消息", team ? null : "删除联系人", null, null);
        dialog.show();
        dialog.copyButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                dialog.cancel();
                Intent intent = new Intent(ActionParams.CHATFRAGMENT);
                intent.putExtra("contact", contact);
                // The team contact is written to as MSG_TOSYSTEM, any other contact as MSG_TOBD.
                intent.putExtra("msgType", contact == MainApp.getInstance().sysContact ? MsgType.MSG_TOSYSTEM : MsgType.MSG_TOBD);
                startActivity(intent);
            }
        });
        dialog.deleteButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                dialog.cancel();
                // The contact leaves the DAO first and then the in-memory lists. The second remove
                // runs only when the filtered list is a separate object, so one list is never
                // removed from twice.
                ContactDao.getInstance().deleteUserContact(contact);
                contacts.remove(contact);
                if (filteredContacts != contacts) {
                    filteredContacts.remove(contact);
                }
                contactAdapter.notifyDataSetChanged();
            }
        });
    }
}
