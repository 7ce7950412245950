/*
 * Builds, but does not show, a loading Dialog in the loading_dialog style from the loadingdialog
 * layout, optionally replacing its tip text. Outside touches never cancel it, and the back key
 * cancels it only when allowed. The caller shows and dismisses it.
 */
package com.taldadex.sector.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldadex.sector.R;

/**
 *
 * 自定义加载中对话框
 */

public class DialogLoading {
    public static Dialog createLoadingDialog(Context context) {
        // Default form: keeps the layout's own tip text and lets the back key cancel the dialog.
        return createLoadingDialog(context, null, true);
    }

    public static Dialog createLoadingDialog(Context context, String tipText, boolean isCanCanel) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.loadingdialog, null);// 得到加载view
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_lay);// 加载布局
        TextView tipTextView = (TextView) view.findViewById(R.id.loading_txt);// 提示文字
        // A null tipText leaves the text defined in the layout.
        if (tipText != null)
            tipTextView.setText(tipText);
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
        // isCanCanel only governs cancelling with the back key. The next line always blocks
        // cancelling by touching outside.
        loadingDialog.setCancelable(isCanCanel);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT));// 设置布局
        return loadingDialog;


    }
}
