/*
 * Reads every phone number from the system address book into one sorted list when the screen is
 * set up and gives it to a ContactAdapter. Each change of the search text raises the shared serial
 * and starts an ImportContactFilterRunnable on its own thread. Picking a row goes through
 * ImportContactItemClickListener. The address book is read only once, in initListeners.
 */
package com.dradebex.hailiaosdk.fragment;

import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ListView;

import com.dradebex.hailiaosdk.ResourceUtil;
import com.dradebex.hailiaosdk.adapter.ContactAdapter;
import com.dradebex.hailiaosdk.entity.Contact;
import com.dradebex.hailiaosdk.sortlistview.ClearEditText;
import com.dradebex.hailiaosdk.util.ContactComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The phone's address book, sorted by letter, with a search box. Picking a number hands it to the
 * new message screen.
 */
public class ImportContactFragment extends BaseFragment implements TextWatcher {
    /** Only the newest filter run shows its result. */
    static int filterSerial = 0;

    /**
     * Holds one Contact for each phone-number row, so a person with two numbers appears twice.
     */
    List<Contact> contacts = new ArrayList<Contact>();
    /**
     * Set again to the same object as contacts after the address book is read.
     */
    List<Contact> filteredContacts = contacts;
    ContactAdapter contactAdapter;
    ClearEditText searchEdit;
    ListView listView;

    @Override
    protected int getLayoutId() {
        return ResourceUtil.getResourceId(getActivity(), "layout", "hi_fragment_importcontact");
    }

    @Override
    protected void findViews() {
        searchEdit = (ClearEditText) rootView.findViewById(getViewId("importcontact_et_search"));
        listView = (ListView) rootView.findViewById(getViewId("importcontact_listview"));
    }

    @Override
    protected void initListeners() {
        // The address book is queried before the adapter is built, and both of the adapter's list
        // arguments get this same list.
        contacts = readAddressBook();
        filteredContacts = contacts;
        contactAdapter = new ContactAdapter(getActivity(), contacts, contacts);
        listView.setAdapter(contactAdapter);
        listView.setOnItemClickListener(new ImportContactItemClickListener(this));
        searchEdit.addTextChangedListener(this);
    }

    private List<Contact> readAddressBook() {
        List<Contact> list = new ArrayList<Contact>();
        // Only the display name and the number are requested, in that order, which is why columns
        // 0 and 1 are read below; no selection and no sort order are given.
        Cursor cursor = getActivity().getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        // A null cursor gives an empty list. The cursor is closed once all rows are read.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Contact contact = new Contact();
                contact.setName(cursor.getString(0));
                contact.setPhone(cursor.getString(1));
                list.add(contact);
            }
            cursor.close();
        }
        // The list is sorted here, so the order of the query's rows does not matter.
        Collections.sort(list, new ContactComparator());
        return list;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each filter run gets the serial current at its start, and the static count is shared by
        // all instances.
        filterSerial++;
        new Thread(new ImportContactFilterRunnable(this, s.toString(), filterSerial)).start();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
