/*
 * Shows a drop-down popup anchored below a given view, holding two tappable rows. Tapping either
 * row opens CommonActivity with a "type" extra of "1" or "2", then closes the popup. The
 * constructor sets up the window and inflates its content, so showPopupWindow can be called
 * straight after construction.
 */
package com.taldadex.sector.pop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.taldadex.sector.R;
import com.taldadex.sector.activity.CommonActivity;
import com.taldadex.sector.application.App;

/**
 * 添加新闻弹窗
 *
 */
public class AddNewsListPopWindow extends PopupWindow implements View.OnClickListener {

    private Context mContext;
    private View contentView;
    private LinearLayout lay_1, lay_2;


    public AddNewsListPopWindow(Context context) {
        super();
        this.mContext=context;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);

        // Focusable with input-method mode NEEDED and ADJUST_RESIZE, so a soft keyboard can open
        // and resize the layout while the popup has focus.
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setOutsideTouchable(true);
        // A non-null background is what lets outside touches and the back key dismiss the popup on
        // older platform versions. Transparent keeps the layout's own look.
        setBackgroundDrawable(new PaintDrawable(Color.TRANSPARENT));
        setPopupContentView();
    }

    private void setPopupContentView() {
        // Inflated without a parent, so the popup's WRAP_CONTENT width and height set its size.
        contentView = LayoutInflater.from(mContext).inflate(R.layout.popup_add_news_list, null);
        lay_1 = (LinearLayout) contentView.findViewById(R.id.lay_1);
        lay_2 = (LinearLayout) contentView.findViewById(R.id.lay_2);
        lay_1.setOnClickListener(this);
        lay_2.setOnClickListener(this);
        setContentView(contentView);
    }

    public void showPopupWindow(View view) {
        // The guard keeps a second call from showing the already visible popup again.
        if (!isShowing()) {
            showAsDropDown(view);
        }
    }

    public void dismissPopup() {
        if (isShowing())
            dismiss();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.lay_1:
                // The intent is built from the application context but started through mContext.
                // Because no FLAG_ACTIVITY_NEW_TASK is added, mContext needs to be an Activity.
                intent=new Intent(App.getInstance().getApplicationContext(), CommonActivity.class);
                intent.putExtra("type","1");
                mContext.startActivity(intent);
                break;

            case R.id.lay_2:
                intent=new Intent(App.getInstance().getApplicationContext(), CommonActivity.class);
                intent.putExtra("type","2");
                mContext.startActivity(intent);
                break;

            default:
                break;
        }
        // Runs after every click, including ids that match no case, so the popup always closes.
        dismissPopup();
    }
}
