/*
 * Rows of appeals awaiting evaluation. They use the same row layout as the appeal list but a
 * different icon, and a tap opens DealDetailActivity with both appealId and wfId taken from the
 * item.
 */
package com.taldadex.sector.adapter;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldadex.sector.R;
import com.taldadex.sector.activity.DealDetailActivity;
import com.taldadex.sector.bean.DealBean;

import java.util.List;

/**
 * 待评价列表，点击打开评价页
 */
public class DealAdapter extends RowAdapter<DealBean> {

    public DealAdapter(Context context, List<DealBean> data) {
        super(context, data);
    }

    @Override
    protected void bind(DealBean item, ImageView image, TextView title, TextView time) {
        image.setImageResource(R.mipmap.icon_record_event_select);
        title.setText(item.getAppealContent());
        time.setText(item.getCreateTime() + "  " + item.getAppealStatusDesc());
    }

    @Override
    protected void onItemClick(DealBean item) {
        // Both extras come from the same item, so the detail screen always receives a matching
        // pair.
        context.startActivity(new Intent(context, DealDetailActivity.class)
                .putExtra("appealId", item.getId()).putExtra("wfId", item.getWfId()));
    }
}
