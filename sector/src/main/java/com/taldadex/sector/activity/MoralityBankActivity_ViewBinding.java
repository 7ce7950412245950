/*
 * Binds MoralityBankActivity's seven view fields by resource id, and clears them again on unbind.
 * The constructor looks up each id under the source view and casts it to the field's type. unbind
 * nulls the same seven fields and then its own target reference.
 */
package com.taldadex.sector.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taldadex.sector.R;

public class MoralityBankActivity_ViewBinding<T extends MoralityBankActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup fails with an error naming the field if the id is absent or the view has another
   * type, so the activity's layout must contain all seven ids.
   */
  @UiThread
  public MoralityBankActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.back_img = Utils.findRequiredViewAsType(source, R.id.back_img, "field 'back_img'", ImageView.class);
    target.tv_total = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tv_total'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.lv_detail = Utils.findRequiredViewAsType(source, R.id.lv_detail, "field 'lv_detail'", ListView.class);
    target.photo_iv = Utils.findRequiredViewAsType(source, R.id.photo_iv, "field 'photo_iv'", ImageView.class);
    target.title_txt = Utils.findRequiredViewAsType(source, R.id.title_txt, "field 'title_txt'", TextView.class);
    target.more_img = Utils.findRequiredViewAsType(source, R.id.more_img, "field 'more_img'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind sets target to null, so any repeated call throws here instead of clearing
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.back_img = null;
    target.tv_total = null;
    target.tv_time = null;
    target.lv_detail = null;
    target.photo_iv = null;
    target.title_txt = null;
    target.more_img = null;

    this.target = null;
  }
}
