/*
 * Looks up the nine views of the rating screen by id in the source view and stores each one, cast
 * to its field type, on the DealDetailActivity target; unbind sets all nine back to null. No
 * listeners are attached here, since the activity wires its own. The binding is single-use: after
 * unbind, target is null and a second unbind throws.
 */
package com.taldadex.sector.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taldadex.sector.R;
import com.taldadex.sector.ui.NoScrollGridView;

public class DealDetailActivity_ViewBinding<T extends DealDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DealDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the field when the id is missing
    // or the view has another type, so a layout mismatch fails at bind time.
    target.txtPublicDiaryTitle = Utils.findRequiredViewAsType(source, R.id.txt_public_diary_title, "field 'txtPublicDiaryTitle'", TextView.class);
    target.txtPublicDiaryDesc = Utils.findRequiredViewAsType(source, R.id.txt_public_diary_desc, "field 'txtPublicDiaryDesc'", TextView.class);
    target.txtKeyword = Utils.findRequiredViewAsType(source, R.id.txt_keyword, "field 'txtKeyword'", TextView.class);
    target.llComment = Utils.findRequiredViewAsType(source, R.id.ll_comment, "field 'llComment'", LinearLayout.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", NoScrollGridView.class);
    target.satisfy = Utils.findRequiredViewAsType(source, R.id.satisfy, "field 'satisfy'", RadioButton.class);
    target.unsatisfy = Utils.findRequiredViewAsType(source, R.id.unsatisfy, "field 'unsatisfy'", RadioButton.class);
    target.satisfyRg = Utils.findRequiredViewAsType(source, R.id.satisfy_rg, "field 'satisfyRg'", RadioGroup.class);
    target.remarkEt = Utils.findRequiredViewAsType(source, R.id.remark_et, "field 'remarkEt'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Reaching this point twice means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtPublicDiaryTitle = null;
    target.txtPublicDiaryDesc = null;
    target.txtKeyword = null;
    target.llComment = null;
    target.gridView = null;
    target.satisfy = null;
    target.unsatisfy = null;
    target.satisfyRg = null;
    target.remarkEt = null;

    // Dropping the target reference lets the activity be collected even if this binder object is
    // still held.
    this.target = null;
  }
}
