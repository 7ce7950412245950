/*
 * Binds the tab strip and pager views of a MyCaseFragment from its inflated layout and clears them
 * again on unbind. Each binding is used once: a second unbind finds no target and throws.
 */
package com.taldadex.sector.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taldadex.sector.R;

public class MyCaseFragment_ViewBinding<T extends MyCaseFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MyCaseFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mIndicator'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.fragmentviewpager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so clearing twice is refused.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIndicator = null;
    target.mViewPager = null;

    this.target = null;
  }
}
