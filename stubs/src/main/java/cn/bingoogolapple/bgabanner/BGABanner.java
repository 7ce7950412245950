// Stand-in for the BGABanner library (not served by any registry here): shows one item of its
// data at a time (an ImageView filled by the Adapter, with its tip below), moves to the next item
// every few seconds, and reports a click on the shown item to the Delegate.
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BGABanner extends LinearLayout {

    public interface Adapter<V extends View, M> {
        void fillBannerItem(BGABanner banner, V itemView, M model, int position);
    }

    public interface Delegate<V extends View, M> {
        void onBannerItemClick(BGABanner banner, V itemView, M model, int position);
    }

    private static final long INTERVAL_MS = 3000;
    private final ImageView itemView;
    private final TextView tipView;
    private Adapter adapter;
    private Delegate delegate;
    private List<?> models = new ArrayList<>();
    private List<String> tips = new ArrayList<>();
    private int position;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (models.size() > 1) {
                show((position + 1) % models.size());
            }
            postDelayed(this, INTERVAL_MS);
        }
    };

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        itemView = new ImageView(context);
        itemView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(itemView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        tipView = new TextView(context);
        tipView.setTextColor(Color.WHITE);
        tipView.setBackgroundColor(0x99000000);
        tipView.setPadding(12, 4, 12, 4);
        addView(tipView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onClick(View v) {
                if (delegate != null && position < models.size()) {
                    delegate.onBannerItemClick(BGABanner.this, itemView, models.get(position), position);
                }
            }
        });
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void setData(List<?> models, List<String> tips) {
        this.models = models == null ? new ArrayList<>() : models;
        this.tips = tips == null ? new ArrayList<String>() : tips;
        removeCallbacks(next);
        show(0);
        postDelayed(next, INTERVAL_MS);
    }

    /** The number of items the banner holds. */
    public int getItemCount() {
        return models.size();
    }

    @SuppressWarnings("unchecked")
    private void show(int index) {
        position = index;
        if (index >= models.size()) {
            tipView.setText("");
            return;
        }
        tipView.setText(index < tips.size() ? tips.get(index) : "");
        if (adapter != null) {
            adapter.fillBannerItem(this, itemView, models.get(index), index);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
