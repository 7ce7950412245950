/*
 * Routes a long press on a contact row to ContactFragment.showPopDialog with the row's position,
 * returning true so the long click is consumed.
 */
package com.dradebex.hailiaosdk.fragment;

import android.view.View;
import android.widget.AdapterView;

class ContactItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final ContactFragment fragment;

    ContactItemLongClickListener(ContactFragment contactFragment) {
        fragment = contactFragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.showPopDialog(position);
        return true;
    }
}
