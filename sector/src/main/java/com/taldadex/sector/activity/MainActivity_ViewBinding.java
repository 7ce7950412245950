/*
 * Looks up each view of MainActivity's layout by id from source and stores it in the matching
 * field, then attaches click listeners that call the activity's handlers. Required lookups throw
 * with the quoted field description when an id is missing or a view has the wrong type, so a
 * layout mismatch surfaces at binding time. Each clickable view is also kept in a field of its own
 * so unbind can detach its listener. unbind clears the activity's fields and may run only once.
 */
package com.taldadex.sector.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taldadex.sector.R;
import com.taldadex.sector.ui.ControlScrollViewPager;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * These five fields each keep a view that gets a click listener, so unbind can remove it; each
   * is assigned from the view found just before it.
   */
  private View view2131165428;

  private View view2131165487;

  private View view2131165490;

  private View view2131165493;

  private View view2131165431;

  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tab2 = Utils.findRequiredViewAsType(source, R.id.tab2, "field 'tab2'", ImageView.class);
    target.tab3 = Utils.findRequiredViewAsType(source, R.id.tab3, "field 'tab3'", ImageView.class);
    target.llTab = Utils.findRequiredViewAsType(source, R.id.ll_tab, "field 'llTab'", LinearLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ControlScrollViewPager.class);
    target.tab1Txt = Utils.findRequiredViewAsType(source, R.id.tab1_txt, "field 'tab1Txt'", TextView.class);
    target.tab2Txt = Utils.findRequiredViewAsType(source, R.id.tab2_txt, "field 'tab2Txt'", TextView.class);
    target.tab3Txt = Utils.findRequiredViewAsType(source, R.id.tab3_txt, "field 'tab3Txt'", TextView.class);
    target.rightImg = Utils.findRequiredViewAsType(source, R.id.right_img, "field 'rightImg'", ImageView.class);
    // rightLayout needs both its field and the no-argument onClick, so it is looked up untyped,
    // then cast, and the view is remembered before its listener is set.
    view = Utils.findRequiredView(source, R.id.right_layout, "field 'rightLayout' and method 'onClick'");
    target.rightLayout = Utils.castView(view, R.id.right_layout, "field 'rightLayout'", LinearLayout.class);
    view2131165428 = view;
    // Debouncing drops rapid repeated clicks, so a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.idMenu = Utils.findRequiredViewAsType(source, R.id.id_menu, "field 'idMenu'", DrawerLayout.class);
    view = Utils.findRequiredView(source, R.id.tab1_ll, "field 'tab1Ll' and method 'onClick'");
    target.tab1Ll = Utils.castView(view, R.id.tab1_ll, "field 'tab1Ll'", LinearLayout.class);
    view2131165487 = view;
    // The three tab containers share onClick(View), which switches on the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab2_ll, "field 'tab2Ll' and method 'onClick'");
    target.tab2Ll = Utils.castView(view, R.id.tab2_ll, "field 'tab2Ll'", LinearLayout.class);
    view2131165490 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab3_rl, "field 'tab3Rl' and method 'onClick'");
    target.tab3Rl = Utils.castView(view, R.id.tab3_rl, "field 'tab3Rl'", LinearLayout.class);
    view2131165493 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.backImg = Utils.findRequiredViewAsType(source, R.id.back_img, "field 'backImg'", ImageView.class);
    target.settingLayout = Utils.findRequiredViewAsType(source, R.id.setting_layout, "field 'settingLayout'", LinearLayout.class);
    target.showTitle = Utils.findRequiredViewAsType(source, R.id.show_title, "field 'showTitle'", TextView.class);
    target.tab1 = Utils.findRequiredViewAsType(source, R.id.tab1, "field 'tab1'", ImageView.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
    // right_text_layout opens the instruction screen through showInstruction.
    view = Utils.findRequiredView(source, R.id.right_text_layout, "field 'rightTextLayout' and method 'showInstruction'");
    target.rightTextLayout = Utils.castView(view, R.id.right_text_layout, "field 'rightTextLayout'", LinearLayout.class);
    view2131165431 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showInstruction();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws, so unbind must run at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tab2 = null;
    target.tab3 = null;
    target.llTab = null;
    target.viewpager = null;
    target.tab1Txt = null;
    target.tab2Txt = null;
    target.tab3Txt = null;
    target.rightImg = null;
    target.rightLayout = null;
    target.idMenu = null;
    target.tab1Ll = null;
    target.tab2Ll = null;
    target.tab3Rl = null;
    target.backImg = null;
    target.settingLayout = null;
    target.showTitle = null;
    target.tab1 = null;
    target.rightText = null;
    target.rightTextLayout = null;

    // Detaching the listeners drops their reference to target, so views that outlive the binding
    // do not keep the activity reachable.
    view2131165428.setOnClickListener(null);
    view2131165428 = null;
    view2131165487.setOnClickListener(null);
    view2131165487 = null;
    view2131165490.setOnClickListener(null);
    view2131165490 = null;
    view2131165493.setOnClickListener(null);
    view2131165493 = null;
    view2131165431.setOnClickListener(null);
    view2131165431 = null;

    this.target = null;
  }
}
