package com.taldadex.sector.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taldadex.sector.R;

public class DailActivity_ViewBinding<T extends DailActivity> implements Unbinder {
  protected T target;

  private View[] clickViews;

  @UiThread
  public DailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.backImg = Utils.findRequiredViewAsType(source, R.id.back_img, "field 'backImg'", ImageView.class);
    target.showTitle = Utils.findRequiredViewAsType(source, R.id.show_title, "field 'showTitle'", TextView.class);
    target.rightImg = Utils.findRequiredViewAsType(source, R.id.right_img, "field 'rightImg'", ImageView.class);
    target.rightLayout = Utils.findRequiredViewAsType(source, R.id.right_layout, "field 'rightLayout'", LinearLayout.class);
    target.settingLayout = Utils.findRequiredViewAsType(source, R.id.setting_layout, "field 'settingLayout'", LinearLayout.class);
    target.jubaoLayout = Utils.findRequiredViewAsType(source, R.id.jubao_layout, "field 'jubaoLayout'", RelativeLayout.class);
    target.tianqiLayout = Utils.findRequiredViewAsType(source, R.id.tianqi_layout, "field 'tianqiLayout'", RelativeLayout.class);
    target.huojingLayout = Utils.findRequiredViewAsType(source, R.id.huojing_layout, "field 'huojingLayout'", RelativeLayout.class);
    target.feijingLayout = Utils.findRequiredViewAsType(source, R.id.feijing_layout, "field 'feijingLayout'", RelativeLayout.class);
    target.jijiuLayout = Utils.findRequiredViewAsType(source, R.id.jijiu_layout, "field 'jijiuLayout'", RelativeLayout.class);
    target.gongdianLayout = Utils.findRequiredViewAsType(source, R.id.gongdian_layout, "field 'gongdianLayout'", RelativeLayout.class);
    target.huanbaoLayout = Utils.findRequiredViewAsType(source, R.id.huanbao_layout, "field 'huanbaoLayout'", RelativeLayout.class);
    target.jiagejubaoLayout = Utils.findRequiredViewAsType(source, R.id.jiagejubao_layout, "field 'jiagejubaoLayout'", RelativeLayout.class);
    target.zhiliangLayout = Utils.findRequiredViewAsType(source, R.id.zhiliang_layout, "field 'zhiliangLayout'", RelativeLayout.class);
    target.chengshifuwuLayout = Utils.findRequiredViewAsType(source, R.id.chengshifuwu_layout, "field 'chengshifuwuLayout'", RelativeLayout.class);
    int[] ids = {R.id.back_img, R.id.jubao_layout, R.id.tianqi_layout, R.id.huojing_layout, R.id.chengshifuwu_layout,
        R.id.zhiliang_layout, R.id.gongdian_layout, R.id.huanbao_layout, R.id.feijing_layout, R.id.jijiu_layout, R.id.jiagejubao_layout};
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    };
    clickViews = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      clickViews[i] = Utils.findRequiredView(source, ids[i], "method 'onClick'");
      clickViews[i].setOnClickListener(click);
    }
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

    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;

    this.target = null;
  }
}
