/*
 * Displays either the privacy policy or the service agreement in a WebView. initView reads the
 * "type" extra, sets the title and picks the page address into LoadURL, and initData then applies
 * the WebView settings and loads that address. LoadURL must be chosen before initWebSetting runs,
 * since the load reads it.
 */
package com.talrito.happycall.ui.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrito.happycall.R;
import com.talrito.happycall.base.BaseActivity;

public class AgreementActivity extends BaseActivity {
    private WebView webview;
    private RelativeLayout layout_back;
    private TextView title;
    /**
     * Public and kept only when the intent carries no "type" extra; any non-null type overwrites
     * it.
     */
    public String LoadURL = "web/agreement";

    @Override
    protected int getLayout() {
        return R.layout.dt_activity_app_privacy_policy;
    }

    protected void initView() {
        webview = findViewById(R.id.webview);
        layout_back = findViewById(R.id.layout_back);
        title = findViewById(R.id.title);
        String type = getIntent().getStringExtra("type");
        if (null != type) {
            // Any type containing "隐私" gets the privacy page; every other non-null type, including
            // "服务协议", falls to the agreement page.
            if (type.contains("隐私")) {
                LoadURL = "http://docs.app.example/web/#/page/935";
                title.setText("隐私政策");
            } else {
                LoadURL = "http://docs.app.example/web/#/page/936";
                title.setText("服务协议");
            }
        }
    }

    protected void setListener() {
        layout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        initWebSetting();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebSetting() {
        WebSettings webSettings = webview.getSettings();
        // JavaScript is enabled for the loaded pages, while DOM storage on the next line stays
        // off.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(false);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        //缩放至屏幕的大小
        webSettings.setUseWideViewPort(true);
        // Together with wide viewport and overview mode, this fits the page width to the screen.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webview.loadUrl(LoadURL);
    }
}
