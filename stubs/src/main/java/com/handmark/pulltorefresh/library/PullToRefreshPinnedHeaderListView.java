// Stand-in for the PullToRefresh library's PullToRefreshPinnedHeaderListView (not served by any
// registry here): PullToRefreshBase around a ListView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshPinnedHeaderListView extends PullToRefreshBase<ListView> {

    public PullToRefreshPinnedHeaderListView(Context context) {
        super(context, null);
    }

    public PullToRefreshPinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context) {
        return new ListView(context);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }
}
