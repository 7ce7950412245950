package com.dradebex.hailiaosdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView that asks its LoadCallback for older rows when it is pulled down while its first row
 * is at the top. One load runs at a time, until onLoadComplete. Its hint row is the list's header,
 * so list positions are one ahead of the adapter's.
 */
public class PullRefreshListView extends ListView {
    private static final int PULL_DISTANCE = 60;
    private LoadCallback callback;
    private boolean loading = false;
    private float startY = -1;

    public PullRefreshListView(Context context) {
        super(context);
        addHint(context);
    }

    public PullRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addHint(context);
    }

    private void addHint(Context context) {
        TextView hint = new TextView(context);
        hint.setText("下拉加载更多");
        hint.setGravity(Gravity.CENTER);
        addHeaderView(hint, null, false);
    }

    public void setonRefreshListener(LoadCallback callback) {
        this.callback = callback;
    }

    public void onLoadComplete() {
        loading = false;
    }

    private boolean atTop() {
        return getChildCount() == 0 || (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = atTop() ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_UP:
                if (startY >= 0 && ev.getY() - startY > PULL_DISTANCE && !loading && callback != null) {
                    loading = true;
                    callback.onLoad();
                }
                startY = -1;
                break;
        }
        return super.onTouchEvent(ev);
    }
}
