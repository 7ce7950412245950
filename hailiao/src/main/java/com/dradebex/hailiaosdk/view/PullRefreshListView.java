package com.dradebex.hailiaosdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A ListView that asks its LoadCallback for older rows when it is pulled down while its first row
 * is at the top. One load runs at a time, until onLoadComplete.
 */
public class PullRefreshListView extends ListView {
    private static final int PULL_DISTANCE = 60;
    private LoadCallback callback;
    private boolean loading = false;
    private float startY = -1;

    public PullRefreshListView(Context context) {
        super(context);
    }

    public PullRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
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
