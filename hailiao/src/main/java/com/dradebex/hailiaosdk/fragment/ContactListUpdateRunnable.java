package com.dradebex.hailiaosdk.fragment;

import java.util.List;

/**
 * Shows the result of one filter run in the contact list.
 */
class ContactListUpdateRunnable implements Runnable {
    final ContactFilterRunnable filter;
    final List<?> contacts;

    ContactListUpdateRunnable(ContactFilterRunnable filter, List<?> contacts) {
        this.filter = filter;
        this.contacts = contacts;
    }

    @Override
    public void run() {
        filter.fragment.contactAdapter.setKeyword(filter.filter);
        filter.fragment.contactAdapter.updateContacts(contacts);
    }
}
