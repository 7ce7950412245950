package com.taldadex.sector.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表数据适配器的公共部分：数据、条数、取项、setData
 */
public abstract class ListDataAdapter<X> extends BaseAdapter {

    protected final Context context;
    private List<X> data;

    protected ListDataAdapter(Context context, List<X> data) {
        this.context = context;
        this.data = data == null ? new ArrayList<X>() : data;
    }

    public void setData(List<X> data) {
        this.data = data == null ? new ArrayList<X>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public X getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
