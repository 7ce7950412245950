/*
 * Vertical index strip that draws 28 labels, "+", A to Z and "#", in equal slices of its height. A
 * touch maps its y to a slot; each change of slot reports the label to the listener, shows it in
 * the optional hint TextView and highlights it, and lifting the finger undoes all of this through
 * reset.
 */
package com.dradebex.hailiaosdk.sortlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dradebex.hailiaosdk.R;

public class SideBar extends View {
	private OnTouchingLetterChangedListener listener;
	public static String[] LETTERS = { "+", "A", "B", "C", "D", "E", "F",
			"G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
			"S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	private int choose = -1;
	private Paint paint = new Paint();

	private TextView hintView;

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void reset() {
		this.setBackgroundColor(Color.parseColor("#00000000"));
		choose = -1;
		invalidate();
		if (hintView != null) {
			hintView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldChoose = choose;
		final OnTouchingLetterChangedListener listener = this.listener;
		// Slot from y: e.g. height 560 and y 100 give 100 / 560 * 28 = 5, which is "E".
		final int c = (int) (y / getHeight() * LETTERS.length);

		switch (action) {
		case MotionEvent.ACTION_UP:
			reset();
			break;
		default:
			this.setBackgroundColor(getResources().getColor(
					R.color.slidebar_backgroud));
			// Firing only on a change of slot means a drag within one label gives a single
			// callback; slots outside 0 to 27 are ignored.
			if (oldChoose != c) {
				if (c >= 0 && c < LETTERS.length) {
					if (listener != null) {
						listener.onTouchingLetterChanged(LETTERS[c]);
					}
					if (hintView != null) {
						hintView.setText(LETTERS[c]);
						hintView.setVisibility(VISIBLE);
					}

					choose = c;
					invalidate();
				}
			}
			break;
		}
		// Claiming every event keeps the rest of the gesture, up to ACTION_UP, coming to this
		// view.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight()
				;
		int width = getWidth();
		int singleHeight = height / LETTERS.length;

		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(Color.BLACK);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			paint.setTextSize(20);
			if (i == choose) {
				paint.setColor(getResources().getColor(
						R.color.slidebar_backgroud));
				paint.setFakeBoldText(true);
			}
			float xPos = width / 2 - paint.measureText(LETTERS[i]) / 2;
			// The baseline sits at the bottom of each slice: e.g. height 560 gives 20-pixel slices
			// and a baseline at 20 * (i + 1).
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(LETTERS[i], xPos, yPos, paint);
			// Clearing the paint stops the highlight color and fake bold from carrying over to the
			// next label.
			paint.reset();
		}

	}

	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	public void setTextView(TextView hintView) {
		this.hintView = hintView;
	}
}
