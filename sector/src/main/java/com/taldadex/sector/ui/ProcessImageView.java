/*
 * An image view that, while progress is below 100, draws a translucent band over its top part and
 * the percentage in the middle. setProgress redraws it from any thread via postInvalidate.
 */
package com.taldadex.sector.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 显示上传进度的图片：未完成的部分盖一层半透明
 */
public class ProcessImageView extends ImageView {

    private final Paint paint = new Paint();
    private int progress = 100;

    public ProcessImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#80000000"));
        paint.setTextSize(36);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress < 100) {
            // The band covers the unfinished share from the top, e.g. progress 30 on a 200 px view
            // covers 140 px.
            canvas.drawRect(0, 0, getWidth(), getHeight() * (100 - progress) / 100f, paint);
            canvas.drawText(progress + "%", getWidth() / 2f - 30, getHeight() / 2f, paint);
        }
    }
}
