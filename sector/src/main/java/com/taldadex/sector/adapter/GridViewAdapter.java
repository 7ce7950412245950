/*
 * Grid of picked image Uris for upload, where any Uri with the android.resource scheme is treated
 * as the add button instead of a picture. Each cell loads its Uri with Glide. Taps go to the
 * ClickAddPicListener: addPic for an add cell, changBig with the position for a picture, and
 * delete with the position from the delete icon.
 */
package com.taldadex.sector.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.taldadex.sector.R;
import com.taldadex.sector.listener.ClickAddPicListener;

import java.util.List;

/**
 * 待上传图片九宫格：最后一格是“添加”，其余格可查看或删除
 */
public class GridViewAdapter extends ListDataAdapter<Uri> {

    private ClickAddPicListener listener;

    public GridViewAdapter(Context context, List<Uri> data) {
        super(context, data);
    }

    public void setClickAddListener(ClickAddPicListener listener) {
        this.listener = listener;
    }

    private boolean isAddCell(Uri uri) {
        // Detection is by scheme alone, so any resource Uri in the list, wherever it sits, behaves
        // as an add cell and hides its delete icon.
        return "android.resource".equals(uri.getScheme());
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_image, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.grid_img);
        ImageView delete = (ImageView) convertView.findViewById(R.id.grid_delete);
        final Uri uri = getItem(position);
        Glide.with(context).load(uri).centerCrop().into(image);
        delete.setVisibility(isAddCell(uri) ? View.GONE : View.VISIBLE);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until setClickAddListener is called, taps on cells and delete icons do nothing.
                if (listener == null) return;
                if (isAddCell(uri)) listener.addPic();
                else listener.changBig(position);
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.delete(position);
            }
        });
        return convertView;
    }
}
