/*
 * Hands one filter run's text and its result list to the address book adapter on the thread that
 * runs it.
 */
package com.dradebex.hailiaosdk.fragment;

import com.dradebex.hailiaosdk.entity.Contact;

import java.util.List;

/**
 * Shows the result of one filter run in the address book list.
 */
class ImportContactListUpdateRunnable implements Runnable {
    final ImportContactFilterRunnable filter;
    final List<Contact> contacts;

    ImportContactListUpdateRunnable(ImportContactFilterRunnable filter, List<Contact> contacts) {
        this.filter = filter;
        this.contacts = contacts;
    }

    @Override
    public void run() {
        // The run's own filter text is set together with its list, so the highlighted text and the
        // rows shown come from the same run.
        filter.fragment.contactAdapter.setFilterText(filter.filter);
        filter.fragment.contactAdapter.setContacts(contacts);
    }
}
