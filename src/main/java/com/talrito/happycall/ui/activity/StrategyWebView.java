/*
 * Shows a web page in one of two modes, chosen by the launch intent. With an "id" extra, it shows
 * an interstitial and renders HTML fetched by strategyListInfo. Otherwise, with a "content_url"
 * extra, it hides the ad area, loads that URL and sets a result code. WebViewAd.show runs after
 * either branch, and onDestroy closes it.
 */
package com.talrito.happycall.ui.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talrito.happycall.R;
import com.talrito.happycall.adutils.WebViewAd;
import com.talrito.happycall.adutils.topon.TopOnInsertAd;
import com.talrito.happycall.base.BaseActivity;
import com.talrito.happycall.bean.SreategyInfo;
import com.talrito.happycall.http.Http;
import com.solnolio.httplib.base.HttpLibResult;

public class StrategyWebView extends BaseActivity {
    private TextView title;
    private WebView webView;
    private ImageView return_btn;
    private FrameLayout ad_layout;

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
        }
    };

    @Override
    protected void initView() {
        title = findViewById(R.id.title);
        webView = findViewById(R.id.webView);
        return_btn = findViewById(R.id.return_btn);
        ad_layout = findViewById(R.id.ad_layout);

    }

    @Override
    protected void initData() {
        // The settings are applied before any load, so the first page already runs with JavaScript
        // and the single-column layout.
        initWebSetting();
        title.setText(getIntent().getStringExtra("title"));
        String id = getIntent().getStringExtra("id");
        String content_url = getIntent().getStringExtra("content_url");
        // The id takes precedence: when both extras are present, content_url is ignored, and with
        // neither only the title is set.
        if (id != null) {
            TopOnInsertAd.getInstance(this).show(this);
            Http.getInstance().strategyListInfo(id, new HttpLibResult<SreategyInfo>() {
                @Override
                public void success() {

                }

                public void over() {

                }

                @Override
                public void success(SreategyInfo sreategyInfo) {
                    // The fetched content is an HTML string, rendered as UTF-8 text/html with an
                    // empty base URL.
                    webView.loadDataWithBaseURL("", sreategyInfo.getContent(), "text/html", "UTF-8", "");
                }
            });
        } else if (content_url != null) {
            // SearchActivity's exchange path arrives here, passing the item's convert_to_url.
            ad_layout.setVisibility(View.GONE);
            webView.loadUrl(content_url);
            setResult(909);
            handler.sendEmptyMessageDelayed(0, 1000);
        }
        // This runs in both branches, including after ad_layout was hidden for content_url.
        WebViewAd.getInstance().show(ad_layout);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebSetting() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);                                // 支持JavaScript
        settings.setDomStorageEnabled(false);                               // 不启用DOM存储
        settings.setSupportZoom(true);                                      // 缩放
        settings.setBuiltInZoomControls(false);                             // 不显示内置缩放插件
        settings.setUseWideViewPort(false);                                 // 不使用宽视口
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);                             // 以概览模式加载页面
    }

    @Override
    protected void setListener() {
        return_btn.setOnClickListener(v -> finish());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebViewAd that initData showed.
        WebViewAd.getInstance().close();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_strategy_webview;
    }
}
