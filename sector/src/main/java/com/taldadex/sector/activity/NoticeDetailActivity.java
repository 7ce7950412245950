/*
 * Shows the web page passed in the "url" extra, resolved through ServerAddress, in a WebView with
 * its own back button and a fixed title.
 */
package com.taldadex.sector.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.taldadex.sector.R;
import com.taldadex.sector.networks.ServerAddress;

/**
 * 通知详情：显示推送消息带来的网页（extra "url"）
 */
public class NoticeDetailActivity extends AppCompatActivity {
    @BindView(R.id.news_detail_wv)
    WebView news_detail_wv;
    @BindView(R.id.back_img)
    ImageView back_img;
    @BindView(R.id.title_txt)
    TextView title_txt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_detail);
        // Must follow setContentView so the annotated fields are found in the inflated layout.
        ButterKnife.bind(this);
        title_txt.setText("通知详情");
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        news_detail_wv.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        // Without the extra the WebView stays blank and no error is shown.
        if (url != null) {
            news_detail_wv.loadUrl(ServerAddress.resolve(url));
        }
    }
}
