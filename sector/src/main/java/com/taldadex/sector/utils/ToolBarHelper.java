/*
 * Builds a vertical LinearLayout with an inflated toolbar layout on top and a caller's layout
 * below it, and exposes the container and the Toolbar. The constructor must create the container
 * first, then inflate the toolbar into it, then add the user view, and this fixes their
 * top-to-bottom order.
 */
package com.taldadex.sector.utils;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.taldadex.sector.R;

public class ToolBarHelper {

    private LinearLayout mContentView;

    private Toolbar mToolBar;


    private Context mContext;

    private View mUserView;

    private LayoutInflater mInflater;

    public ToolBarHelper(Context context, int toorbarlayoutId, int layoutId) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        initContentView();
        initToolBar(toorbarlayoutId);
        initUserView(layoutId);
    }

    private void initContentView() {
        mContentView = new LinearLayout(mContext);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContentView.setOrientation(LinearLayout.VERTICAL);
        mContentView.setLayoutParams(params);
    }

    private void initToolBar(int toorbarlayoutId) {
        // Passing the container as root attaches the layout and returns the container itself,
        // which is what findViewById then searches. The toolbar layout must contain an id named
        // toolbar.
        View toolbarlayout = mInflater.inflate(toorbarlayoutId, mContentView);
        mToolBar = (Toolbar) toolbarlayout.findViewById(R.id.toolbar);
    }

    private void initUserView(int id) {
        // Inflated without a parent, and then added with full width and height params, which stand
        // in for any params declared on the layout's root.
        mUserView = mInflater.inflate(id, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mContentView.addView(mUserView, params);
    }

    public LinearLayout getContentView() {
        return mContentView;
    }


    public Toolbar getToolBar() {
        return mToolBar;
    }

}
