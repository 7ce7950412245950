package com.dradebex.hailiaosdk.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A menu dialog of up to four buttons, top to bottom; a button whose text is null is not shown.
 * The caller sets the listeners.
 */
public class MenuDialog extends Dialog {
    public final Button copyButton;
    public final Button deleteButton;
    public final Button thirdButton;
    public final Button fourthButton;

    public MenuDialog(Context context, String copy, String delete, String third, String fourth) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        copyButton = addButton(layout, copy);
        deleteButton = addButton(layout, delete);
        thirdButton = addButton(layout, third);
        fourthButton = addButton(layout, fourth);
        setContentView(layout);
    }

    static Button addButton(LinearLayout layout, String text) {
        Button button = new Button(layout.getContext());
        button.setText(text);
        if (text != null) {
            layout.addView(button);
        }
        return button;
    }
}
