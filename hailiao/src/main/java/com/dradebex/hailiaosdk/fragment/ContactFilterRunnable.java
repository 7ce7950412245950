package com.dradebex.hailiaosdk.fragment;

import android.text.TextUtils;

import java.util.List;

import com.dradebex.hailiaosdk.util.ContactSearch;

class ContactFilterRunnable implements Runnable {
    final String filter;
    final int serial;
    final ContactFragment fragment;

    ContactFilterRunnable(ContactFragment contactFragment, String filter, int serial) {
        fragment = contactFragment;
        this.filter = filter;
        this.serial = serial;
    }

    @Override
    public void run() {
        // An empty filter shares the full contact list itself rather than a copy. Otherwise
        // ContactSearch builds the filtered list.
        if (TextUtils.isEmpty(filter))
            fragment.filteredContacts = fragment.contacts;
        else
            fragment.filteredContacts = ContactSearch.searchContacts(
                    filter,
                    fragment.contacts
            );
        // Only a run whose serial equals filterSerial posts a UI update. The list reference is
        // captured so the posted update shows this run's result even if filteredContacts changes
        // later.
        if (this.serial == ContactFragment.filterSerial) {
            final List<?> thisContacts = fragment.filteredContacts;
            fragment.getActivity().runOnUiThread(new ContactListUpdateRunnable(this, thisContacts));
        }
    }
}
