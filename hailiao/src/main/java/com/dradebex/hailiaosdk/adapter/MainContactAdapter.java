/*
 * Backs a contact list view with a list of Contact objects, grouping rows by the upper-cased first
 * character of each contact's sort letter and, when a search keyword is set, colouring its first
 * occurrence in names and phone numbers. setContacts swaps a null list for an empty one and
 * otherwise keeps the caller's list itself. updateContacts redraws the view, but removeContact and
 * setKeyword only change state, so the caller must trigger notifyDataSetChanged afterwards.
 * getView combines getSectionForPosition and getPositionForSection so that only the first row of
 * each letter group shows a catalog header.
 */
package com.dradebex.hailiaosdk.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dradebex.hailiaosdk.MainApp;
import com.dradebex.hailiaosdk.ResourceUtil;
import com.dradebex.hailiaosdk.entity.Contact;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MainContactAdapter extends BaseAdapter implements SectionIndexer, Serializable {
    private Context context;
    /**
     * Raw list that is expected to hold Contact objects; every read casts, so any other element
     * type fails with ClassCastException when that row is accessed.
     */
    private List contacts = null;
    /**
     * Null or empty means browse mode: row 0 becomes the fixed entry and phone numbers stay
     * hidden.
     */
    private String keyword;

    public MainContactAdapter(Context context, List contacts) {
        this.context = context;
        setContacts(contacts);
    }

    /**
     * The argument is stored as is, so later changes to the caller's list show up here; null
     * becomes a new empty list, so getCount returns 0 instead of throwing.
     */
    private void setContacts(List contacts) {
        if (contacts == null) {
            contacts = new ArrayList();
        }
        this.contacts = contacts;
    }

    /**
     * Removes from the shared backing list and does not notify, so the view stays stale until a
     * refresh; an out-of-range position throws IndexOutOfBoundsException.
     */
    public void removeContact(int position) {
        this.contacts.remove(position);
    }

    /**
     * Takes effect only on the next getView pass, for example after updateContacts or
     * notifyDataSetChanged.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void updateContacts(List contacts) {
        setContacts(contacts);
        notifyDataSetChanged();
    }

    public Contact getContact(int position) {
        return (Contact) this.contacts.get(position);
    }

    @Override
    public int getCount() {
        return this.contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return getContact(position);
    }

    @Override
    public long getItemId(int position) {
        return ((Contact) this.contacts.get(position)).getId();
    }

    @Override
    public int getPositionForSection(int section) {
        // Linear scan from the top, so it returns the first matching row: for sort letters A, A, B
        // and section 66 it returns 2, and it returns -1 when nothing matches; getView calls this
        // once per bound row.
        for (int i = 0; i < getCount(); i++) {
            if (((Contact) this.contacts.get(i)).getSortLetter().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the character code of the first upper-cased sort letter, as
        // getPositionForSection compares it, e.g. "A" or "a" gives 65.
        return ((Contact) this.contacts.get(position)).getSortLetter().toUpperCase().charAt(0);
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MainContactViewHolder holder;
        Contact contact = (Contact) this.contacts.get(position);
        // Inflates only when there is no recycled view; the holder caches the four child views in
        // the tag, so recycled rows skip findViewById.
        if (convertView == null) {
            holder = new MainContactViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(ResourceUtil.getResourceId(this.context, "layout", "listviewitem_main_contact"), null);
            holder.title = (TextView) convertView.findViewById(ResourceUtil.getResourceId(this.context, "id", "maincontact_title"));
            holder.catalog = (TextView) convertView.findViewById(ResourceUtil.getResourceId(this.context, "id", "maincontact_catalog"));
            holder.number = (TextView) convertView.findViewById(ResourceUtil.getResourceId(this.context, "id", "maincontact_tv_number"));
            holder.icon = (ImageView) convertView.findViewById(ResourceUtil.getResourceId(this.context, "id", "maincontact_iv_listview_icon"));
            convertView.setTag(holder);
        } else {
            holder = (MainContactViewHolder) convertView.getTag();
        }
        // Comparing this row with the first row that has the same section code tells whether the
        // row opens a new letter group.
        int section = getSectionForPosition(position);
        if (TextUtils.isEmpty(this.keyword) && position == 0) {
            // Without a search keyword the first row is a fixed team entry
            holder.icon.setVisibility(View.VISIBLE);
            holder.catalog.setVisibility(View.GONE);
            holder.title.setTextColor(this.context.getResources().getColor(ResourceUtil.getResourceId(this.context, "color", "black")));
            holder.number.setVisibility(View.GONE);
            holder.title.setPadding(this.context.getResources().getDimensionPixelSize(ResourceUtil.getResourceId(this.context, "dimen", "title_padding_in_012")), holder.title.getPaddingTop(), holder.title.getPaddingRight(), holder.title.getPaddingBottom());
            holder.title.setText("示例团队");
        } else {
            // Recycled views may come from row 0, so this branch resets the padding, catalog and
            // icon visibility, and below the number visibility and title text.
            holder.title.setPadding(this.context.getResources().getDimensionPixelSize(ResourceUtil.getResourceId(this.context, "dimen", "margin_left_item")), holder.title.getPaddingTop(), holder.title.getPaddingRight(), holder.title.getPaddingBottom());
            // For rows Amy, Alan, Bob in keyword mode, rows 0 and 2 are the first rows for codes
            // 65 and 66 and get headers, while row 1 does not.
            if (position == getPositionForSection(section)) {
                holder.catalog.setVisibility(View.VISIBLE);
                holder.catalog.setText(contact.getSortLetter());
            } else {
                holder.catalog.setVisibility(View.GONE);
            }
            holder.icon.setVisibility(View.GONE);
            contact = getContact(position);
            holder.title.setText(contact.getName());
            holder.number.setText(contact.getPhone());
            // The phone text was set above but stays hidden without a keyword.
            if (TextUtils.isEmpty(this.keyword)) {
                holder.number.setVisibility(View.GONE);
            } else {
                // Only the first match is highlighted, e.g. keyword "38" in "13812345678" colours
                // characters 1 to 3.
                int start = contact.getPhone().indexOf(this.keyword);
                if (start != -1) {
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(contact.getPhone());
                    // The span covers start up to start plus the keyword length, exclusive at both
                    // ends, so text inserted at either edge is not coloured.
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(MainApp.getInstance().getResources().getColor(ResourceUtil.getResourceId(this.context, "color", "qxin_yellow"))), start, this.keyword.length() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.number.setText(spannableStringBuilder);
                    holder.number.setVisibility(View.VISIBLE);
                } else {
                    holder.number.setVisibility(View.GONE);
                }
                // The name is searched separately and case-sensitively; without a match the plain
                // name set above stays.
                start = contact.getName().indexOf(this.keyword);
                if (start != -1) {
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(contact.getName());
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(MainApp.getInstance().getResources().getColor(ResourceUtil.getResourceId(this.context, "color", "qxin_yellow"))), start, this.keyword.length() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.title.setText(spannableStringBuilder);
                }
            }
        }
        return convertView;
    }
}
