/*
 * Connects LoginActivity's views to its fields and click handler. The constructor looks up each id
 * in source, checks its type and assigns the field. For the six clickable ids it also installs a
 * listener that forwards to target.onClick and keeps the view so the listener can be removed
 * later. unbind nulls every field, removes every listener and drops target, so calling it twice
 * throws IllegalStateException.
 */
package com.taldadex.sector.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taldadex.sector.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value marks the bindings as already
   * released.
   */
  protected T target;

  /**
   * Keeps each clickable view so unbind can remove its listener even after the target's fields are
   * nulled.
   */
  private View loginBtnView;
  private View txtFindPwdView;
  private View llUserView;
  private View llPwdView;
  private View txtVisitorLoginView;
  private View getCodeView;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.userEd = Utils.findRequiredViewAsType(source, R.id.user_ed, "field 'userEd'", EditText.class);
    target.pwdEd = Utils.findRequiredViewAsType(source, R.id.pwd_ed, "field 'pwdEd'", EditText.class);
    target.llEd = Utils.findRequiredViewAsType(source, R.id.ll_ed, "field 'llEd'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onClick'");
    target.loginBtn = Utils.castView(view, R.id.login_btn, "field 'loginBtn'", Button.class);
    loginBtnView = view;
    // DebouncingOnClickListener suppresses rapid repeat taps before they reach target.onClick. All
    // six ids share that single onClick, which switches on view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_find_pwd, "field 'txtFindPwd' and method 'onClick'");
    target.txtFindPwd = Utils.castView(view, R.id.txt_find_pwd, "field 'txtFindPwd'", TextView.class);
    txtFindPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user, "field 'llUser' and method 'onClick'");
    target.llUser = Utils.castView(view, R.id.ll_user, "field 'llUser'", LinearLayout.class);
    llUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These two views have no click binding. They are only looked up for the dropdown toggle.
    target.imgMoreUser = Utils.findRequiredViewAsType(source, R.id.img_more_user, "field 'imgMoreUser'", ImageView.class);
    target.llMoreUser = Utils.findRequiredViewAsType(source, R.id.ll_more_user, "field 'llMoreUser'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_pwd, "field 'llPwd' and method 'onClick'");
    target.llPwd = Utils.castView(view, R.id.ll_pwd, "field 'llPwd'", LinearLayout.class);
    llPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_visitor_login, "field 'txtVisitorLogin' and method 'onClick'");
    target.txtVisitorLogin = Utils.castView(view, R.id.txt_visitor_login, "field 'txtVisitorLogin'", TextView.class);
    txtVisitorLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.login_layout = Utils.findRequiredViewAsType(source, R.id.login_layout, "field 'login_layout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.get_code, "field 'getCode' and method 'onClick'");
    target.getCode = Utils.castView(view, R.id.get_code, "field 'getCode'", TextView.class);
    getCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind after target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userEd = null;
    target.pwdEd = null;
    target.llEd = null;
    target.loginBtn = null;
    target.txtFindPwd = null;
    target.llUser = null;
    target.imgMoreUser = null;
    target.llMoreUser = null;
    target.llPwd = null;
    target.txtVisitorLogin = null;
    target.login_layout = null;
    target.getCode = null;

    // Detaches each listener so the views no longer hold a path back to the activity.
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    txtFindPwdView.setOnClickListener(null);
    txtFindPwdView = null;
    llUserView.setOnClickListener(null);
    llUserView = null;
    llPwdView.setOnClickListener(null);
    llPwdView = null;
    txtVisitorLoginView.setOnClickListener(null);
    txtVisitorLoginView = null;
    getCodeView.setOnClickListener(null);
    getCodeView = null;

    // Clearing target last makes any later unbind fail at the guard above.
    this.target = null;
  }
}
