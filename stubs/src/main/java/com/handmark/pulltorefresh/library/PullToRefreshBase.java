// Stand-in for the PullToRefresh library's PullToRefreshBase (not served by any registry here):
// a vertical container around a scrolling view; a drag down at its top or up at its end calls the
// OnRefreshListener2 as the mode allows, and onRefreshComplete ends the refresh.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode { DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;
        boolean start() { return this == PULL_FROM_START || this == BOTH; }
        boolean end() { return this == PULL_FROM_END || this == BOTH; }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);
        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface ILoadingLayout {
        void setPullLabel(CharSequence label);
        void setRefreshingLabel(CharSequence label);
        void setReleaseLabel(CharSequence label);
    }

    /** The text shown at one end while pulling or refreshing. */
    static class LoadingLayout extends TextView implements ILoadingLayout {
        CharSequence pull = "", refreshing = "", release = "";
        LoadingLayout(Context context) { super(context); setVisibility(GONE); setPadding(0, 16, 0, 16); setGravity(android.view.Gravity.CENTER); }
        public void setPullLabel(CharSequence label) { pull = label; }
        public void setRefreshingLabel(CharSequence label) { refreshing = label; }
        public void setReleaseLabel(CharSequence label) { release = label; }
    }

    private static final int TOUCH_SLOP = 40;
    private final T refreshableView;
    private final LoadingLayout header, footer;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private boolean refreshing;
    private float downY;

    protected PullToRefreshBase(Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = new LoadingLayout(context);
        footer = new LoadingLayout(context);
        refreshableView = createRefreshableView(context);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context);

    public final T getRefreshableView() { return refreshableView; }

    public final void setMode(Mode mode) { this.mode = mode; }

    public final Mode getMode() { return mode; }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) { this.listener = listener; }

    public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        return includeStart && !includeEnd ? header : footer;
    }

    public final boolean isRefreshing() { return refreshing; }

    public final void onRefreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) downY = ev.getY();
        else if (ev.getAction() == MotionEvent.ACTION_MOVE) return pullDirection(ev.getY() - downY) != 0;
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: downY = ev.getY(); return true;
            case MotionEvent.ACTION_MOVE: return true;
            case MotionEvent.ACTION_UP: startRefresh(pullDirection(ev.getY() - downY)); return true;
            default: return false;
        }
    }

    /** 1 for a pull down at the start, -1 for a pull up at the end, 0 when the mode or position forbids it. */
    private int pullDirection(float dy) {
        if (refreshing || listener == null) return 0;
        if (dy > TOUCH_SLOP && mode.start() && !refreshableView.canScrollVertically(-1)) return 1;
        if (dy < -TOUCH_SLOP && mode.end() && !refreshableView.canScrollVertically(1)) return -1;
        return 0;
    }

    private void startRefresh(int direction) {
        if (direction == 0) return;
        refreshing = true;
        LoadingLayout shown = direction > 0 ? header : footer;
        shown.setText(shown.refreshing);
        shown.setVisibility(VISIBLE);
        if (direction > 0) listener.onPullDownToRefresh(this);
        else listener.onPullUpToRefresh(this);
    }
}
