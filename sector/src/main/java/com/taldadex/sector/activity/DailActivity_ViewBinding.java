package com.taldadex.sector.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taldadex.sector.R;

public class DailActivity_ViewBinding<T extends DailActivity> implements Unbinder {
  protected T target;

  private View view_back_img;

  private View view_jubao_layout;

  private View view_tianqi_layout;

  private View view_huojing_layout;

  private View view_feijing_layout;

  private View view_jijiu_layout;

  private View view_gongdian_layout;

  private View view_huanbao_layout;

  private View view_jiagejubao_layout;

  private View view_zhiliang_layout;

  private View view_chengshifuwu_layout;

  @UiThread
  public DailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back_img, "field 'backImg' and method 'onClick'");
    target.backImg = Utils.castView(view, R.id.back_img, "field 'backImg'", ImageView.class);
    view_back_img = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.showTitle = Utils.findRequiredViewAsType(source, R.id.show_title, "field 'showTitle'", TextView.class);
    target.rightImg = Utils.findRequiredViewAsType(source, R.id.right_img, "field 'rightImg'", ImageView.class);
    target.rightLayout = Utils.findRequiredViewAsType(source, R.id.right_layout, "field 'rightLayout'", LinearLayout.class);
    target.settingLayout = Utils.findRequiredViewAsType(source, R.id.setting_layout, "field 'settingLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.jubao_layout, "field 'jubaoLayout' and method 'onClick'");
    target.jubaoLayout = Utils.castView(view, R.id.jubao_layout, "field 'jubaoLayout'", RelativeLayout.class);
    view_jubao_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tianqi_layout, "field 'tianqiLayout' and method 'onClick'");
    target.tianqiLayout = Utils.castView(view, R.id.tianqi_layout, "field 'tianqiLayout'", RelativeLayout.class);
    view_tianqi_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.huojing_layout, "field 'huojingLayout' and method 'onClick'");
    target.huojingLayout = Utils.castView(view, R.id.huojing_layout, "field 'huojingLayout'", RelativeLayout.class);
    view_huojing_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.feijing_layout, "field 'feijingLayout' and method 'onClick'");
    target.feijingLayout = Utils.castView(view, R.id.feijing_layout, "field 'feijingLayout'", RelativeLayout.class);
    view_feijing_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.jijiu_layout, "field 'jijiuLayout' and method 'onClick'");
    target.jijiuLayout = Utils.castView(view, R.id.jijiu_layout, "field 'jijiuLayout'", RelativeLayout.class);
    view_jijiu_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.gongdian_layout, "field 'gongdianLayout' and method 'onClick'");
    target.gongdianLayout = Utils.castView(view, R.id.gongdian_layout, "field 'gongdianLayout'", RelativeLayout.class);
    view_gongdian_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.huanbao_layout, "field 'huanbaoLayout' and method 'onClick'");
    target.huanbaoLayout = Utils.castView(view, R.id.huanbao_layout, "field 'huanbaoLayout'", RelativeLayout.class);
    view_huanbao_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.jiagejubao_layout, "field 'jiagejubaoLayout' and method 'onClick'");
    target.jiagejubaoLayout = Utils.castView(view, R.id.jiagejubao_layout, "field 'jiagejubaoLayout'", RelativeLayout.class);
    view_jiagejubao_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.zhiliang_layout, "field 'zhiliangLayout' and method 'onClick'");
    target.zhiliangLayout = Utils.castView(view, R.id.zhiliang_layout, "field 'zhiliangLayout'", RelativeLayout.class);
    view_zhiliang_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.chengshifuwu_layout, "field 'chengshifuwuLayout' and method 'onClick'");
    target.chengshifuwuLayout = Utils.castView(view, R.id.chengshifuwu_layout, "field 'chengshifuwuLayout'", RelativeLayout.class);
    view_chengshifuwu_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backImg = null;
    target.showTitle = null;
    target.rightImg = null;
    target.rightLayout = null;
    target.settingLayout = null;
    target.jubaoLayout = null;
    target.tianqiLayout = null;
    target.huojingLayout = null;
    target.feijingLayout = null;
    target.jijiuLayout = null;
    target.gongdianLayout = null;
    target.huanbaoLayout = null;
    target.jiagejubaoLayout = null;
    target.zhiliangLayout = null;
    target.chengshifuwuLayout = null;

    view_back_img.setOnClickListener(null);
    view_back_img = null;
    view_jubao_layout.setOnClickListener(null);
    view_jubao_layout = null;
    view_tianqi_layout.setOnClickListener(null);
    view_tianqi_layout = null;
    view_huojing_layout.setOnClickListener(null);
    view_huojing_layout = null;
    view_feijing_layout.setOnClickListener(null);
    view_feijing_layout = null;
    view_jijiu_layout.setOnClickListener(null);
    view_jijiu_layout = null;
    view_gongdian_layout.setOnClickListener(null);
    view_gongdian_layout = null;
    view_huanbao_layout.setOnClickListener(null);
    view_huanbao_layout = null;
    view_jiagejubao_layout.setOnClickListener(null);
    view_jiagejubao_layout = null;
    view_zhiliang_layout.setOnClickListener(null);
    view_zhiliang_layout = null;
    view_chengshifuwu_layout.setOnClickListener(null);
    view_chengshifuwu_layout = null;

    this.target = null;
  }
}
