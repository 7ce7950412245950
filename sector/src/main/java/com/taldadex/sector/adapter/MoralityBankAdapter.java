/*
 * Rows of the points history showing a fixed icon, the type description with the points, and the
 * creation time; tapping a row does nothing.
 */
package com.taldadex.sector.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldadex.sector.R;
import com.taldadex.sector.bean.MoralityBankListInfo;

import java.util.List;

/**
 * 积分明细
 */
public class MoralityBankAdapter extends RowAdapter<MoralityBankListInfo> {

    public MoralityBankAdapter(Context context, List<MoralityBankListInfo> data) {
        super(context, data);
    }

    @Override
    protected void bind(MoralityBankListInfo item, ImageView image, TextView title, TextView time) {
        image.setImageResource(R.mipmap.icon_public_diary);
        // For example, typeDesc "A" and integral "5" display as "A  +5".
        title.setText(item.getTypeDesc() + "  +" + item.getIntegral());
        time.setText(item.getCreateTime());
    }
}
