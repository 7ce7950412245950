/*
 * Rows of news items showing the title, the creation time and a Glide thumbnail, with the same
 * image used as placeholder and on error. Tapping opens NoticeDetailActivity with the item's
 * static page URL.
 */
package com.taldadex.sector.adapter;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.taldadex.sector.R;
import com.taldadex.sector.activity.NoticeDetailActivity;
import com.taldadex.sector.bean.NewsAnnouncement;

import java.util.List;

/**
 * 新闻列表，点击打开新闻页
 */
public class PartyBuildingAdapter extends RowAdapter<NewsAnnouncement> {

    public PartyBuildingAdapter(Context context, List<NewsAnnouncement> data) {
        super(context, data);
    }

    @Override
    protected void bind(NewsAnnouncement item, ImageView image, TextView title, TextView time) {
        title.setText(item.getTitle());
        time.setText(item.getCreateTime());
        // The thumbnail URL is loaded exactly as given, whereas NoticeDetailActivity resolves the
        // page URL through ServerAddress.
        Glide.with(context).load(item.getMediaImgUrl()).placeholder(R.mipmap.person_inner_bg)
                .error(R.mipmap.person_inner_bg).centerCrop().into(image);
    }

    @Override
    protected void onItemClick(NewsAnnouncement item) {
        context.startActivity(new Intent(context, NoticeDetailActivity.class).putExtra("url", item.getStaticPageUrl()));
    }
}
