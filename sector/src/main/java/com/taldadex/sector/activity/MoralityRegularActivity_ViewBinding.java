/*
 * Binds MoralityRegularActivity's eight view fields by resource id, and releases them on unbind.
 * The constructor resolves each id under the source view and casts it to the field's type. unbind
 * nulls the same eight fields and then its own target.
 */
package com.taldadex.sector.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taldadex.sector.R;

public class MoralityRegularActivity_ViewBinding<T extends MoralityRegularActivity> implements Unbinder {
  protected T target;

  /**
   * Every lookup is required: a missing id or a view of the wrong type throws with a message
   * naming the field. The layout set by the activity must therefore contain all eight ids.
   */
  @UiThread
  public MoralityRegularActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.backImg = Utils.findRequiredViewAsType(source, R.id.back_img, "field 'backImg'", ImageView.class);
    target.leftBtnTxt = Utils.findRequiredViewAsType(source, R.id.left_btn_txt, "field 'leftBtnTxt'", TextView.class);
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.title_txt, "field 'titleTxt'", TextView.class);
    target.titleRightImg = Utils.findRequiredViewAsType(source, R.id.title_right_img, "field 'titleRightImg'", ImageView.class);
    target.moreImg = Utils.findRequiredViewAsType(source, R.id.more_img, "field 'moreImg'", ImageView.class);
    target.tvEnsure = Utils.findRequiredViewAsType(source, R.id.tv_ensure, "field 'tvEnsure'", TextView.class);
    target.tvRedDot = Utils.findRequiredViewAsType(source, R.id.tv_red_dot, "field 'tvRedDot'", TextView.class);
    target.regularTv = Utils.findRequiredViewAsType(source, R.id.regular_tv, "field 'regularTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind nulls target, so a repeated call throws here rather than clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backImg = null;
    target.leftBtnTxt = null;
    target.titleTxt = null;
    target.titleRightImg = null;
    target.moreImg = null;
    target.tvEnsure = null;
    target.tvRedDot = null;
    target.regularTv = null;

    this.target = null;
  }
}
