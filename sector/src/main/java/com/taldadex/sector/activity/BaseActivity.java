/*
 * Base for the app's activities. It registers each instance with ActivityHelper on create and
 * removes it on destroy. It replaces setContentView so every screen's layout sits under a custom
 * toolbar inflated from R.layout.actionbar. The toolbar's title, back, confirm and right-side
 * views become protected fields that subclasses use after calling setContentView(int), and tapping
 * the back image finishes the activity. A waiting dialog that a subclass stores in
 * baseWaittingDialog is dismissed on destroy.
 */
package com.taldadex.sector.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldadex.sector.R;
import com.taldadex.sector.utils.ActivityHelper;
import com.taldadex.sector.utils.ToolBarHelper;

public class BaseActivity extends AppCompatActivity {

    /**
     * toolBar 是 actionBar 的替换
     */
    public Toolbar toolbar;
    /**
     * toolbar helper ,便于 toolbar 的替换
     */
    private ToolBarHelper mToolBarHelper;
    /**
     * These toolbar views stay null until setContentView(int) runs, so subclasses must call it
     * before touching them or calling setTitle.
     */
    protected TextView title_txt;
    protected TextView tv_ensure;
    protected TextView left_btn_txt;
    protected ImageView back_img;
    protected ImageView more_img;
    protected TextView tv_red_dot;
    protected ImageView title_right_img;
    protected Dialog baseWaittingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.getInstance().addActivity(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // ToolBarHelper combines the toolbar layout with the screen's layout, and the views below
        // are looked up in the toolbar it returns.
        mToolBarHelper = new ToolBarHelper(this, R.layout.actionbar, layoutResID);
        toolbar = mToolBarHelper.getToolBar();

        tv_ensure = (TextView) toolbar.findViewById(R.id.tv_ensure);
        left_btn_txt = (TextView) toolbar.findViewById(R.id.left_btn_txt);
        back_img = (ImageView) toolbar.findViewById(R.id.back_img);
        more_img = (ImageView) toolbar.findViewById(R.id.more_img);
        tv_red_dot = (TextView) toolbar.findViewById(R.id.tv_red_dot);
        title_right_img = (ImageView) toolbar.findViewById(R.id.title_right_img);
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title_txt = (TextView) toolbar.findViewById(R.id.title_txt);
        // Calls the View overload, which this class does not override, so the combined view is
        // installed without re-entering this method.
        setContentView(mToolBarHelper.getContentView());
        /*把 toolbar 设置到Activity 中*/
        setSupportActionBar(toolbar);
        /*自定义的一些操作*/
        getSupportActionBar().setHomeButtonEnabled(false);
        // With both home flags off, back_img is the toolbar's only back control.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // Hook for subclasses, called last so the toolbar is already the support action bar; the
        // default removes the content insets so the custom layout spans the full width.
        onCreateCustomToolBar(toolbar);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Also writes into title_txt, so calling setTitle before setContentView(int) fails on the
        // null field.
        title_txt.setText(title);
    }

    public void onCreateCustomToolBar(Toolbar toolbar) {
        toolbar.setContentInsetsRelative(0, 0);
    }

    public void setRigthImageResource(int image) {
        // Makes more_img visible before setting its image, so a single call both reveals and fills
        // it.
        more_img.setVisibility(View.VISIBLE);
        more_img.setImageResource(image);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from ActivityHelper, pairing with the addActivity call in onCreate.
        ActivityHelper.getInstance().removeActivity(this);
        if (baseWaittingDialog != null) {
            // A dialog still showing is dismissed before the reference is dropped.
            if (baseWaittingDialog.isShowing()) baseWaittingDialog.dismiss();
            baseWaittingDialog = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        return super.dispatchTouchEvent(ev);
    }

}
