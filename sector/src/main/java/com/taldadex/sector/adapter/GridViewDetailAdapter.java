/*
 * Read-only image grid for appeal details. Each String path is resolved through ServerAddress and
 * loaded with Glide, with a placeholder shown while it loads.
 */
package com.taldadex.sector.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.taldadex.sector.R;
import com.taldadex.sector.networks.ServerAddress;

import java.util.List;

/**
 * 诉求详情的图片九宫格
 */
public class GridViewDetailAdapter extends ListDataAdapter<String> {

    public GridViewDetailAdapter(Context context, List<String> urls) {
        super(context, urls);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_image, parent, false);
            // The delete icon is hidden once, at inflation. getView never shows it again, so
            // recycled cells keep it hidden.
            convertView.findViewById(R.id.grid_delete).setVisibility(View.GONE);
        }
        Glide.with(context).load(ServerAddress.resolve(getItem(position))).placeholder(R.mipmap.person_inner_bg).centerCrop()
                .into((ImageView) convertView.findViewById(R.id.grid_img));
        return convertView;
    }
}
