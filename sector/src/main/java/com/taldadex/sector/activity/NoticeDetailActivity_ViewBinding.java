/*
 * Binds NoticeDetailActivity's web view, back image and title text by resource id, and nulls all
 * three plus its target on unbind.
 */
package com.taldadex.sector.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taldadex.sector.R;

public class NoticeDetailActivity_ViewBinding<T extends NoticeDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Each required lookup throws with the field's name if its id is absent or the view has another
   * type.
   */
  @UiThread
  public NoticeDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.news_detail_wv = Utils.findRequiredViewAsType(source, R.id.news_detail_wv, "field 'news_detail_wv'", WebView.class);
    target.back_img = Utils.findRequiredViewAsType(source, R.id.back_img, "field 'back_img'", ImageView.class);
    target.title_txt = Utils.findRequiredViewAsType(source, R.id.title_txt, "field 'title_txt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind nulls target, so a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.news_detail_wv = null;
    target.back_img = null;
    target.title_txt = null;

    this.target = null;
  }
}
