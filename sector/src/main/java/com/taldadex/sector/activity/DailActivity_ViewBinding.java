/*
 * Binds DailActivity's views for the ButterKnife Unbinder interface. The constructor finds each
 * view by id under source and stores it in the activity's field, and the back image and ten
 * layouts also get a debouncing click listener that forwards to the activity's single onClick.
 * Those clickable views are kept in this object's own fields so unbind can detach their listeners.
 * unbind then clears every bound field and the target, after which a second unbind throws; the
 * constructor is marked for the UI thread.
 */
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

/**
 * The type parameter lets this binding serve DailActivity and any subclass of it.
 */
public class DailActivity_ViewBinding<T extends DailActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; null is how unbind tells the bindings are already
   * cleared.
   */
  protected T target;

  /**
   * Each View field here holds one clickable view so unbind can still remove its listener after
   * the activity's typed fields are nulled.
   */
  private View backImgView;

  private View jubaoLayoutView;

  private View tianqiLayoutView;

  private View huojingLayoutView;

  private View feijingLayoutView;

  private View jijiuLayoutView;

  private View gongdianLayoutView;

  private View huanbaoLayoutView;

  private View jiagejubaoLayoutView;

  private View zhiliangLayoutView;

  private View chengshifuwuLayoutView;

  @UiThread
  public DailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // One local, reused for each clickable view in turn.
    View view;
    view = Utils.findRequiredView(source, R.id.back_img, "field 'backImg' and method 'onClick'");
    target.backImg = Utils.castView(view, R.id.back_img, "field 'backImg'", ImageView.class);
    backImgView = view;
    // DebouncingOnClickListener drops a click while an earlier one is pending, until the main
    // thread runs the re-enable it posts. Its flag is shared by every such listener, so quick
    // clicks on two of these views do not both reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener calls the same onClick, which has to tell the views apart by v.
        target.onClick(v);
      }
    });
    // Views without a listener are found already cast and are not kept here, because unbind only
    // has to null them.
    target.showTitle = Utils.findRequiredViewAsType(source, R.id.show_title, "field 'showTitle'", TextView.class);
    target.rightImg = Utils.findRequiredViewAsType(source, R.id.right_img, "field 'rightImg'", ImageView.class);
    target.rightLayout = Utils.findRequiredViewAsType(source, R.id.right_layout, "field 'rightLayout'", LinearLayout.class);
    target.settingLayout = Utils.findRequiredViewAsType(source, R.id.setting_layout, "field 'settingLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.jubao_layout, "field 'jubaoLayout' and method 'onClick'");
    target.jubaoLayout = Utils.castView(view, R.id.jubao_layout, "field 'jubaoLayout'", RelativeLayout.class);
    jubaoLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tianqi_layout, "field 'tianqiLayout' and method 'onClick'");
    target.tianqiLayout = Utils.castView(view, R.id.tianqi_layout, "field 'tianqiLayout'", RelativeLayout.class);
    tianqiLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.huojing_layout, "field 'huojingLayout' and method 'onClick'");
    target.huojingLayout = Utils.castView(view, R.id.huojing_layout, "field 'huojingLayout'", RelativeLayout.class);
    huojingLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.feijing_layout, "field 'feijingLayout' and method 'onClick'");
    target.feijingLayout = Utils.castView(view, R.id.feijing_layout, "field 'feijingLayout'", RelativeLayout.class);
    feijingLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.jijiu_layout, "field 'jijiuLayout' and method 'onClick'");
    target.jijiuLayout = Utils.castView(view, R.id.jijiu_layout, "field 'jijiuLayout'", RelativeLayout.class);
    jijiuLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.gongdian_layout, "field 'gongdianLayout' and method 'onClick'");
    target.gongdianLayout = Utils.castView(view, R.id.gongdian_layout, "field 'gongdianLayout'", RelativeLayout.class);
    gongdianLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.huanbao_layout, "field 'huanbaoLayout' and method 'onClick'");
    target.huanbaoLayout = Utils.castView(view, R.id.huanbao_layout, "field 'huanbaoLayout'", RelativeLayout.class);
    huanbaoLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.jiagejubao_layout, "field 'jiagejubaoLayout' and method 'onClick'");
    target.jiagejubaoLayout = Utils.castView(view, R.id.jiagejubao_layout, "field 'jiagejubaoLayout'", RelativeLayout.class);
    jiagejubaoLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.zhiliang_layout, "field 'zhiliangLayout' and method 'onClick'");
    target.zhiliangLayout = Utils.castView(view, R.id.zhiliang_layout, "field 'zhiliangLayout'", RelativeLayout.class);
    zhiliangLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The last clickable binding: each clickable view needs its own View field, a block in this
    // constructor, and two lines in unbind.
    view = Utils.findRequiredView(source, R.id.chengshifuwu_layout, "field 'chengshifuwuLayout' and method 'onClick'");
    target.chengshifuwuLayout = Utils.castView(view, R.id.chengshifuwu_layout, "field 'chengshifuwuLayout'", RelativeLayout.class);
    chengshifuwuLayoutView = view;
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
    // A second call finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling these fields drops the activity's references to its views.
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

    // Each listener captures target, so removing it also breaks the reference from the view to the
    // activity; the saved View field is then dropped.
    backImgView.setOnClickListener(null);
    backImgView = null;
    jubaoLayoutView.setOnClickListener(null);
    jubaoLayoutView = null;
    tianqiLayoutView.setOnClickListener(null);
    tianqiLayoutView = null;
    huojingLayoutView.setOnClickListener(null);
    huojingLayoutView = null;
    feijingLayoutView.setOnClickListener(null);
    feijingLayoutView = null;
    jijiuLayoutView.setOnClickListener(null);
    jijiuLayoutView = null;
    gongdianLayoutView.setOnClickListener(null);
    gongdianLayoutView = null;
    huanbaoLayoutView.setOnClickListener(null);
    huanbaoLayoutView = null;
    jiagejubaoLayoutView.setOnClickListener(null);
    jiagejubaoLayoutView = null;
    zhiliangLayoutView.setOnClickListener(null);
    zhiliangLayoutView = null;
    chengshifuwuLayoutView.setOnClickListener(null);
    chengshifuwuLayoutView = null;

    // Clearing target last is what makes a later unbind throw.
    this.target = null;
  }
}
