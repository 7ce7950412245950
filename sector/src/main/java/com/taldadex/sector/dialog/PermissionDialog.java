/*
 * Dialog that explains a permission and offers two caller-labelled buttons. The left button
 * dismisses the dialog and then notifies the cancel listener with null. The right button forwards
 * its click to the setting listener without dismissing. Both listeners are read only at click
 * time, so they can be set or replaced at any point before the user taps.
 */
package com.taldadex.sector.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.taldadex.sector.R;
import com.taldadex.sector.listener.CommonListener;

/**
 * 权限说明对话框：左按钮取消，右按钮去授权
 */
public class PermissionDialog extends Dialog {

    private CommonListener cancelListener;
    private View.OnClickListener settingListener;

    public PermissionDialog(Context context, String content, boolean cancelable, boolean canceledOnTouchOutside,
                            String leftBtn, String rightBtn) {
        super(context, R.style.loading_dialog);
        setContentView(R.layout.dialog_permission);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        ((TextView) findViewById(R.id.permission_content)).setText(content);
        TextView left = (TextView) findViewById(R.id.permission_left);
        TextView right = (TextView) findViewById(R.id.permission_right);
        left.setText(leftBtn);
        right.setText(rightBtn);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onClick(View v) {
                // Dismiss runs first, so the cancel listener sees the dialog already closed.
                dismiss();
                if (cancelListener != null) {
                    cancelListener.response(null);
                }
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open after this click; closing it is left to the setting
                // listener.
                if (settingListener != null) {
                    settingListener.onClick(v);
                }
            }
        });
    }

    public void setOnCancelSettingListener(CommonListener listener) {
        this.cancelListener = listener;
    }

    public void setOnSettingListener(View.OnClickListener listener) {
        this.settingListener = listener;
    }
}
