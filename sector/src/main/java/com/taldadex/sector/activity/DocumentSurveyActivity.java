/*
 * Shows a survey web page inside a WebView. initData sets up the WebView settings and installs a
 * chrome client and a page client. It then loads a survey URL built from the telphone and userId
 * values stored in PreferenceUtils and passed through ServerAddress.resolve. The chrome client
 * copies the WebView's current URL into currentUrl each time a page title arrives.
 */
package com.taldadex.sector.activity;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.taldadex.sector.R;
import com.taldadex.sector.networks.ServerAddress;
import com.taldadex.sector.utils.PreferenceUtils;

public class DocumentSurveyActivity extends BaseActivity {

    @BindView(R.id.map_wv)
    WebView mapWv;
    /**
     * URL of the page whose title arrived most recently.
     */
    private String currentUrl;
    private WebSettings mSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey);
        ButterKnife.bind(this);
        setTitle("问卷调查");
        initData();

    }

    private void initData() {
        mSetting = mapWv.getSettings();
        // LOAD_NO_CACHE sends every load to the network, so survey pages are never served from
        // cache.
        mSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mSetting.setBuiltInZoomControls(true);// 显示放大缩小按钮
        mSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 使页面自适应屏幕
        mSetting.setUseWideViewPort(false);
        mSetting.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        mSetting.setSavePassword(true);
        mSetting.setSaveFormData(true);// 保存表单数据
        mSetting.setJavaScriptEnabled(true);// 支持js
        mSetting.setDomStorageEnabled(true);// 开启DOM storage
        mSetting.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");// 设置地理定位数据库路径
        mSetting.setDomStorageEnabled(true);
        mSetting.setSupportMultipleWindows(true);
        mSetting.setDefaultTextEncodingName("utf-8");// 设置编码格式
        

        mapWv.setWebViewClient(new CustomWebViewClient());
        mapWv.setWebChromeClient(new CustomWebChromeClient());
        // Both query values are read from PreferenceUtils when this runs, so the page gets what
        // was stored at the moment the screen opens.
        mapWv.loadUrl(ServerAddress.resolve("http://203.0.113.20:5051/onlineks/fillExam/mobileList?" + "telphone=" + PreferenceUtils.getInstance().get("telphone") + "&&userId=" + PreferenceUtils.getInstance().get("userId")));
    }

    private class CustomWebChromeClient extends WebChromeClient {
        
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Reads the URL from mapWv rather than from the view argument; both are the same
            // WebView, since only mapWv uses this client.
            currentUrl = mapWv.getUrl();
        }

        /**
         * The three openFileChooser overloads are left empty; the upload callback is never
         * invoked, so no file reaches the page through them.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                    String acceptType) {
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                    String acceptType, String capture) {
        }

        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // Returning true tells WebView the request is taken; filePathCallback is not called
            // here, so no file is returned to the page.
            return true;
        }
    }

    private class CustomWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Defers to the default, which returns false when a client is set, so links load
            // inside this WebView rather than in an outside browser.
            return super.shouldOverrideUrlLoading(view, request);
        }


    }
}
