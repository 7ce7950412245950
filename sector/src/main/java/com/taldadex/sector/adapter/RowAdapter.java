/*
 * Shared row logic for adapters using the item_news layout. getView inflates or reuses a row,
 * passes its icon, title and time views to the subclass's bind, and sets a click listener that
 * calls onItemClick with that row's item.
 */
package com.taldadex.sector.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldadex.sector.R;

import java.util.List;

/**
 * 列表适配器的公共部分：一行一个图标、标题和时间（R.layout.item_news）
 */
public abstract class RowAdapter<T> extends ListDataAdapter<T> {

    protected RowAdapter(Context context, List<T> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_news, parent, false);
        }
        final T item = getItem(position);
        bind(item, (ImageView) convertView.findViewById(R.id.item_img),
                (TextView) convertView.findViewById(R.id.item_title), (TextView) convertView.findViewById(R.id.item_time));
        // The listener is replaced on every getView, so a recycled row reports the item it shows
        // now, not the one it first held.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(item);
            }
        });
        return convertView;
    }

    /** 填充一行 */
    protected abstract void bind(T item, ImageView image, TextView title, TextView time);

    /** 点击一行；默认不处理 */
    protected void onItemClick(T item) {
    }
}
