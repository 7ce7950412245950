/*
 * Butter Knife binding that stores the activity's map_wv WebView on construction and clears it
 * again in unbind, so each binding can be released only once.
 */
package com.taldadex.sector.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.webkit.WebView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taldadex.sector.R;

public class DocumentSurveyActivity_ViewBinding<T extends DocumentSurveyActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DocumentSurveyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mapWv = Utils.findRequiredViewAsType(source, R.id.map_wv, "field 'mapWv'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws here instead of silently clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mapWv = null;

    this.target = null;
  }
}
