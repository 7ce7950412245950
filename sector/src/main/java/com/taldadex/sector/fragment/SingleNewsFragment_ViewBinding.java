/*
 * Connects SingleNewsFragment's party_building_lv field to its view: the constructor finds
 * R.id.party_building_lv in the inflated source and casts it, failing if it is absent or of
 * another type, and unbind sets the field back to null.
 */
package com.taldadex.sector.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshPinnedHeaderListView;
import com.taldadex.sector.R;

public class SingleNewsFragment_ViewBinding<T extends SingleNewsFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SingleNewsFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.party_building_lv = Utils.findRequiredViewAsType(source, R.id.party_building_lv, "field 'party_building_lv'", PullToRefreshPinnedHeaderListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.party_building_lv = null;

    this.target = null;
  }
}
