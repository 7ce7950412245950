/*
 * Base for the list and grid adapters. It holds the Context and a list that is never null, and
 * answers count, item and id from that list, while subclasses supply getView.
 */
package com.taldadex.sector.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表数据适配器的公共部分：数据、条数、取项、setData
 */
public abstract class ListDataAdapter<T> extends BaseAdapter {

    protected final Context context;
    private List<T> data;

    protected ListDataAdapter(Context context, List<T> data) {
        this.context = context;
        // A null list becomes an empty one, so getCount returns 0 instead of throwing; setData
        // applies the same rule.
        this.data = data == null ? new ArrayList<T>() : data;
    }

    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
