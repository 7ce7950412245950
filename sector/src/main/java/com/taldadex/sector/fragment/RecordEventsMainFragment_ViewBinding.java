/*
 * Binds recordEventsLv of a RecordEventsMainFragment to the required view with id
 * record_events_main_lv in the source view, and unbind clears it again. Only this field is bound;
 * the fragment finds its header views by hand.
 */
package com.taldadex.sector.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshPinnedHeaderListView;
import com.taldadex.sector.R;

public class RecordEventsMainFragment_ViewBinding<T extends RecordEventsMainFragment>
        implements Unbinder {
    protected T target;

    @UiThread
    public RecordEventsMainFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.recordEventsLv = Utils.findRequiredViewAsType(source, R.id.record_events_main_lv, "field 'recordEventsLv'", PullToRefreshPinnedHeaderListView.class);
    }


    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first unbind clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recordEventsLv = null;

        this.target = null;
    }
}
