/*
 * Opens a chat with the tapped contact and finishes the activity. The contact comes from the full
 * list when the search box is empty and from the filtered list otherwise. Its formatted phone is
 * stored in MainApp.newChatTo before the finish.
 */
package com.dradebex.hailiaosdk.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.dradebex.hailiaosdk.MainApp;
import com.dradebex.hailiaosdk.entity.Contact;

class ImportContactItemClickListener implements AdapterView.OnItemClickListener {
    final ImportContactFragment fragment;

    ImportContactItemClickListener(ImportContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Contact contact = (TextUtils.isEmpty(fragment.searchEdit.getText().toString())
                || fragment.searchEdit.getText().toString().equals("")) ?
                fragment.contacts.get(position) : fragment.filteredContacts.get(position);
        String phone = fragment.contactAdapter.formatPhone(contact, "phone");
        MainApp.getInstance().newChatTo = phone;
        fragment.getActivity().finish();
    }
}
