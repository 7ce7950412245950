/*
 * Intercepts text context-menu actions on an AppCompat edit field. onTextContextMenuItem hands
 * every item except paste to the default handler. For paste, it reads the system clipboard's text
 * and sets it as the field's whole content. The three constructors mirror the standard view
 * constructors, so the widget can be built in code or inflated from layout XML.
 */
package com.taldadex.sector.ui;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * 粘贴时只取剪贴板中的纯文本并替换输入框内容的EditText。
 */

public class SmsInputEditText extends AppCompatEditText {
    private static final int ID_PASTE = android.R.id.paste;
    private Context context;

    public SmsInputEditText(Context context, AttributeSet attrs, int defStyleRes) {
        super(context, attrs, defStyleRes);
        this.context = context;
    }

    public SmsInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public SmsInputEditText(Context context) {
        super(context);
        this.context = context;
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onTextContextMenuItem(int id) {
        boolean consumed;
        switch (id) {
            default:
                consumed = super.onTextContextMenuItem(id);
                break;
            // Paste replaces the whole field with the clipboard text instead of inserting at the
            // cursor. Other menu items keep the default behaviour.
            case android.R.id.paste:
                //获取剪贴板管理器：
                ClipboardManager clip = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                //获取剪贴板的文本：
                CharSequence content = clip.getText();
                // Null text, as from an empty clipboard, leaves the field as it was.
                if (content != null) {
                    this.setText(content.toString());
                }
                // Paste is always reported as handled, even when the clipboard held no text, so
                // the default paste never runs.
                consumed = true;
                break;
        }
        return consumed;
    }
}
