/*
 * Builds a plain dialog in code: the message above a row of two buttons made by
 * MenuDialog.addButton, which leaves a button with null text off the layout. The dialog listens to
 * both buttons itself, so either press closes it. A caller that sets its own listener on a button
 * takes over that button's closing.
 */
package com.dradebex.hailiaosdk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A question with a cancel and a confirm button. Both close the dialog until the caller sets its
 * own listeners.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {
    public final Button cancelButton;
    public final Button confirmButton;

    public ConfirmDialog(Context context, String message, String cancel, String confirm) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(32, 32, 32, 16);
        TextView text = new TextView(context);
        text.setText(message);
        layout.addView(text);
        LinearLayout buttons = new LinearLayout(context);
        cancelButton = MenuDialog.addButton(buttons, cancel);
        confirmButton = MenuDialog.addButton(buttons, confirm);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        layout.addView(buttons);
        setContentView(layout);
    }

    @Override
    public void onClick(View v) {
        // cancel() rather than dismiss(), so an OnCancelListener set on the dialog also runs
        // before it closes.
        cancel();
    }
}
