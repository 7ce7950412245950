package com.dradebex.hailiaosdk.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;

/**
 * Shows under a message box how many of its GBK bytes are used, as "used/max". A Chinese
 * character takes two bytes; the limit itself is checked where the message is sent.
 */
public class InputCounter implements TextWatcher {
    private TextView counter;
    private int maxBytes;

    public void bind(TextView counter, int maxBytes, EditText edit) {
        this.counter = counter;
        this.maxBytes = maxBytes;
        edit.addTextChangedListener(this);
        afterTextChanged(edit.getText());
    }

    @Override
    public void afterTextChanged(Editable s) {
        int used;
        try {
            used = s.toString().getBytes("GBK").length;
        } catch (UnsupportedEncodingException e) {
            used = s.length() * 2;
        }
        counter.setText(used + "/" + maxBytes);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
