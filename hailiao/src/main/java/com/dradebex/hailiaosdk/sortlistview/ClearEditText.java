/*
 * Text field that shows a clear icon at its right end while it is focused and holds text, and
 * empties the text when a touch is released over that icon. The icon lives in the right compound
 * drawable slot, and the text watcher and the focus listener both set its visibility through
 * setClearIconVisible.
 */
package com.dradebex.hailiaosdk.sortlistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.dradebex.hailiaosdk.ResourceUtil;

public class ClearEditText extends EditText implements TextWatcher,
		View.OnFocusChangeListener {

	private Drawable mClearDrawable;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Uses a right drawable given in layout attributes if there is one, else looks up the
		// named drawable resource; setBounds is needed because setCompoundDrawables, unlike its
		// WithIntrinsicBounds variant, draws with the bounds already set.
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			mClearDrawable = getResources().getDrawable(
					ResourceUtil.getResourceId(getContext(), "drawable", "icon_emotionstore_progresscancelbtn"));
		}
		mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(),
				mClearDrawable.getIntrinsicHeight());
		setClearIconVisible(false);
		setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}

	protected void setClearIconVisible(boolean clearVisible) {
		Drawable right = clearVisible ? mClearDrawable : null;
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		setClearIconVisible(s.length() > 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			if (getCompoundDrawables()[2] != null) {
				// Only x is tested, and the icon's span ends at the right padding: e.g. width 400,
				// padding 10 and a 40-pixel icon accept 350 < x < 390.
				boolean touchable = event.getX() > (getWidth()
						- getPaddingRight() - mClearDrawable
						.getIntrinsicWidth())
						&& (event.getX() < ((getWidth() - getPaddingRight())));
				if (touchable) {
					this.setText("");
				}
			}
			break;
		}
		
		return super.onTouchEvent(event);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			setClearIconVisible(getText().length() > 0);
		} else {
			setClearIconVisible(false);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

}
