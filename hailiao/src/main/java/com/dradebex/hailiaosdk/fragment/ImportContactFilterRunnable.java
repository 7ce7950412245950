package com.dradebex.hailiaosdk.fragment;

import android.text.TextUtils;

import java.util.List;

import com.dradebex.hailiaosdk.entity.Contact;
import com.dradebex.hailiaosdk.util.ContactSearch;

class ImportContactFilterRunnable implements Runnable {
    final String filter;
    final int serial;
    final ImportContactFragment fragment;

    ImportContactFilterRunnable(ImportContactFragment importContactFragment, String filter, int serial) {
        fragment = importContactFragment;
        this.filter = filter;
        this.serial = serial;
    }

    @Override
    public void run() {
        // An empty filter shares the full contact list itself. Otherwise ContactSearch builds the
        // filtered list.
        if (TextUtils.isEmpty(filter)) {
            fragment.filteredContacts = fragment.contacts;
        } else {
            fragment.filteredContacts = ContactSearch.searchContacts(filter, fragment.contacts);
        }
        // Only a run whose serial equals filterSerial posts a UI update. The list is captured in a
        // local so the posted update uses this run's result even if filteredContacts is replaced
        // later.
        if (serial == ImportContactFragment.filterSerial) {
            final List<Contact> thisContacts = fragment.filteredContacts;
            fragment.getActivity().runOnUiThread(new ImportContactListUpdateRunnable(this, thisContacts));
        }
    }
}
