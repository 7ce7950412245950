/*
 * A dialog laid out in code, with an indeterminate ProgressBar to the left of a TextView. The text
 * is empty until setLoadingText or setMessage fills it; the two calls do the same thing.
 */
package com.dradebex.hailiaosdk.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small waiting dialog: a spinner and one line of text.
 */
public class LoadingDialog extends Dialog {
    private final TextView textView;

    public LoadingDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setPadding(32, 32, 32, 32);
        layout.addView(new ProgressBar(context));
        textView = new TextView(context);
        // The row is horizontal by default, so the left padding is the gap between the spinner and
        // the text.
        textView.setPadding(24, 0, 0, 0);
        layout.addView(textView);
        setContentView(layout);
    }

    public void setLoadingText(String text) {
        textView.setText(text);
    }

    public void setMessage(String text) {
        setLoadingText(text);
    }
}
