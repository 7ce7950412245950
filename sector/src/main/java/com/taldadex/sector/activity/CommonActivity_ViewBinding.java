/*
 * Binds the views of the CommonActivity layout into the activity's fields and wires three of them
 * to click handlers, then undoes all of it on unbind. The constructor looks up each required view
 * by id in the source view, casts it to the field's type and stores it on the target. The three
 * clickable views are also kept in this object's own fields, so unbind can still detach their
 * listeners after the target's fields are nulled. The binding is single-use: after unbind, target
 * is null.
 */
package com.taldadex.sector.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taldadex.sector.R;
import com.taldadex.sector.ui.NoScrollGridView;
import com.taldadex.sector.ui.ProcessImageView;

public class CommonActivity_ViewBinding<T extends CommonActivity> implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets it to null, and that null is how a second
   * unbind call is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can clear this view's click listener, because by then the target's own
   * field has already been set to null.
   */
  private View adressEtView;

  private View btnPostView;

  private View upVideoImgView;

  @UiThread
  public CommonActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleEt = Utils.findRequiredViewAsType(source, R.id.title_et, "field 'titleEt'", EditText.class);
    target.contentEt = Utils.findRequiredViewAsType(source, R.id.content_et, "field 'contentEt'", EditText.class);
    // findRequiredView throws if the id is missing. The description names both the field and the
    // method, so the error message points at both uses of this view.
    view = Utils.findRequiredView(source, R.id.adress_et, "field 'adressTv' and method 'map'");
    target.adressTv = Utils.castView(view, R.id.adress_et, "field 'adressTv'", TextView.class);
    adressEtView = view;
    // DebouncingOnClickListener drops further clicks until the current one has been handled, so
    // rapid taps call map() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.map();
      }
    });
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", NoScrollGridView.class);
    view = Utils.findRequiredView(source, R.id.btn_post, "field 'btnPost' and method 'post'");
    target.btnPost = Utils.castView(view, R.id.btn_post, "field 'btnPost'", TextView.class);
    btnPostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.post();
      }
    });
    target.processImg = Utils.findRequiredViewAsType(source, R.id.process_img, "field 'processImg'", ProcessImageView.class);
    target.llVideo = Utils.findRequiredViewAsType(source, R.id.ll_video, "field 'llVideo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.up_video_img, "field 'upVideoImg' and method 'upVideo'");
    target.upVideoImg = Utils.castView(view, R.id.up_video_img, "field 'upVideoImg'", ImageView.class);
    upVideoImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.upVideo();
      }
    });
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'nameEt'", EditText.class);
    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phoneEt'", EditText.class);
    target.isPrimary = Utils.findRequiredViewAsType(source, R.id.is_primary, "field 'isPrimary'", CheckBox.class);
    target.isCall = Utils.findRequiredViewAsType(source, R.id.is_call, "field 'isCall'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Stops a second unbind here; otherwise the listener clearing below would hit the view fields
    // that were already nulled and throw NullPointerException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleEt = null;
    target.contentEt = null;
    target.adressTv = null;
    target.gridView = null;
    target.btnPost = null;
    target.processImg = null;
    target.llVideo = null;
    target.upVideoImg = null;
    target.nameEt = null;
    target.phoneEt = null;
    target.isPrimary = null;
    target.isCall = null;

    // Removing each listener drops the anonymous class that holds target, so the views no longer
    // keep the activity reachable.
    adressEtView.setOnClickListener(null);
    adressEtView = null;
    btnPostView.setOnClickListener(null);
    btnPostView = null;
    upVideoImgView.setOnClickListener(null);
    upVideoImgView = null;

    this.target = null;
  }
}
