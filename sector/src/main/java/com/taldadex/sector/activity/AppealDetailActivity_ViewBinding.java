/*
 * Binds the nine annotated views of AppealDetailActivity to their fields by id, and clears them
 * again. The constructor looks up each id in the given root view and casts it to the field's type.
 * unbind nulls every field and the stored target, so it can succeed only once per binding.
 */
package com.taldadex.sector.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taldadex.sector.R;
import com.taldadex.sector.ui.NoScrollGridView;
import com.taldadex.sector.ui.ProcessImageView;

public class AppealDetailActivity_ViewBinding<T extends AppealDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Every lookup is required, so a missing id or a view of another type makes the constructor
   * throw, and the layout must contain all nine views.
   */
  @UiThread
  public AppealDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.txtPublicDiaryTitle = Utils.findRequiredViewAsType(source, R.id.txt_public_diary_title, "field 'txtPublicDiaryTitle'", TextView.class);
    target.txtPublicDiaryDesc = Utils.findRequiredViewAsType(source, R.id.txt_public_diary_desc, "field 'txtPublicDiaryDesc'", TextView.class);
    target.txtKeyword = Utils.findRequiredViewAsType(source, R.id.txt_keyword, "field 'txtKeyword'", TextView.class);
    target.llComment = Utils.findRequiredViewAsType(source, R.id.ll_comment, "field 'llComment'", LinearLayout.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", NoScrollGridView.class);
    target.tuTv = Utils.findRequiredViewAsType(source, R.id.tu_tv, "field 'tuTv'", TextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txtTime'", TextView.class);
    target.processImg = Utils.findRequiredViewAsType(source, R.id.process_img, "field 'processImg'", ProcessImageView.class);
    target.llVideo = Utils.findRequiredViewAsType(source, R.id.ll_video, "field 'llVideo'", LinearLayout.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second call throws because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field leaves the activity with no references to the bound views after
    // unbinding.
    target.txtPublicDiaryTitle = null;
    target.txtPublicDiaryDesc = null;
    target.txtKeyword = null;
    target.llComment = null;
    target.gridView = null;
    target.tuTv = null;
    target.txtTime = null;
    target.processImg = null;
    target.llVideo = null;

    this.target = null;
  }
}
