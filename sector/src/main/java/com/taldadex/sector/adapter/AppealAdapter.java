/*
 * Fills each row of the appeal list with a fixed icon, the appeal text, and the creation time
 * followed by the status description. Tapping a row opens AppealDetailActivity for that appeal's
 * id.
 */
package com.taldadex.sector.adapter;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldadex.sector.R;
import com.taldadex.sector.activity.AppealDetailActivity;
import com.taldadex.sector.bean.GetAppealBean;

import java.util.List;

/**
 * 我的诉求列表，点击打开诉求详情
 */
public class AppealAdapter extends RowAdapter<GetAppealBean> {

    public AppealAdapter(Context context, List<GetAppealBean> data) {
        super(context, data);
    }

    @Override
    protected void bind(GetAppealBean item, ImageView image, TextView title, TextView time) {
        image.setImageResource(R.mipmap.icon_public_diary);
        title.setText(item.getAppealContent());
        // Two spaces separate the parts, giving text like "<createTime>  <statusDesc>".
        time.setText(item.getCreateTime() + "  " + item.getAppealStatusDesc());
    }

    @Override
    protected void onItemClick(GetAppealBean item) {
        context.startActivity(new Intent(context, AppealDetailActivity.class).putExtra("appealId", item.getId()));
    }
}
