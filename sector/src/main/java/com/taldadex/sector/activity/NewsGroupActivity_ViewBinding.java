/*
 * Butter Knife binding for NewsGroupActivity. The constructor looks up the pager, the tab bar,
 * three clickable layouts with their icons and labels, and stores them in the activity's fields.
 * Clicks on the three layouts are routed to the activity's onClick. The binding keeps its own
 * references to those layouts so unbind can detach their listeners after nulling the activity
 * fields. Every lookup is required, so a missing id in the layout fails at bind time.
 */
package com.taldadex.sector.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taldadex.sector.R;

public class NewsGroupActivity_ViewBinding<T extends NewsGroupActivity> implements Unbinder {
  protected T target;

  /**
   * Kept apart from the target's field so unbind can still reach the view to remove its listener;
   * layout2View and layout3View serve the same purpose.
   */
  private View layout1View;

  private View layout2View;

  private View layout3View;

  @UiThread
  public NewsGroupActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.party_build_vp = Utils.findRequiredViewAsType(source, R.id.party_build_vp, "field 'party_build_vp'", ViewPager.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    target.three_btn_layout = Utils.findRequiredViewAsType(source, R.id.three_btn_layout, "field 'three_btn_layout'", LinearLayout.class);
    // Looked up once as a plain View because it is both the layout_1 field and the click source;
    // the description names both uses for the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.layout_1, "field 'layout_1' and method 'onClick'");
    target.layout_1 = Utils.castView(view, R.id.layout_1, "field 'layout_1'", LinearLayout.class);
    layout1View = view;
    // The debouncing listener drops rapid repeat clicks before delegating. All three layouts share
    // target.onClick, which receives the clicked view so it can tell them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_2, "field 'layout_2' and method 'onClick'");
    target.layout_2 = Utils.castView(view, R.id.layout_2, "field 'layout_2'", LinearLayout.class);
    layout2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_3, "field 'layout_3' and method 'onClick'");
    target.layout_3 = Utils.castView(view, R.id.layout_3, "field 'layout_3'", LinearLayout.class);
    layout3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.iv_1 = Utils.findRequiredViewAsType(source, R.id.iv_1, "field 'iv_1'", ImageView.class);
    target.iv_2 = Utils.findRequiredViewAsType(source, R.id.iv_2, "field 'iv_2'", ImageView.class);
    target.iv_3 = Utils.findRequiredViewAsType(source, R.id.iv_3, "field 'iv_3'", ImageView.class);
    target.tv_1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv_1'", TextView.class);
    target.tv_2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'tv_2'", TextView.class);
    target.tv_3 = Utils.findRequiredViewAsType(source, R.id.tv_3, "field 'tv_3'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws here, before any field is nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.party_build_vp = null;
    target.tabs = null;
    target.three_btn_layout = null;
    target.layout_1 = null;
    target.layout_2 = null;
    target.layout_3 = null;
    target.iv_1 = null;
    target.iv_2 = null;
    target.iv_3 = null;
    target.tv_1 = null;
    target.tv_2 = null;
    target.tv_3 = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // listeners, which capture target.
    layout1View.setOnClickListener(null);
    layout1View = null;
    layout2View.setOnClickListener(null);
    layout2View = null;
    layout3View.setOnClickListener(null);
    layout3View = null;

    this.target = null;
  }
}
