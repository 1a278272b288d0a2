/*
 * Shows a full-screen splash ad in a transparent dialog and closes itself when the ad ends or
 * cannot be shown. initData creates the SDK's native ad loader and requests the splash ad. The
 * load callback places the ad's view into ad_layout and listens for skip and time-over. Nothing is
 * reported to the caller; the dialog just dismisses.
 */
package com.talrito.happycall.ui.dialog;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.MainThread;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.talrito.happycall.R;
import com.talrito.happycall.base.BaseDialog;

public class StartAdDialog extends BaseDialog {

    private FrameLayout ad_layout;
    /**
     * Created in initData from the ad SDK's manager for this dialog's context; loadSplashAd needs
     * it to be set.
     */
    private TTAdNative mTTAdNative;

    public StartAdDialog(Context context) {
        super(context, R.style.dialogTransparent);
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_start_ad;
    }

    @Override
    protected void initView() {
        ad_layout = findViewById(R.id.ad_layout);
    }

    @Override
    protected void initData() {
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(getContext());
        // Requires ad_layout from initView, since the load callback adds the ad view there.
        loadSplashAd();
    }

    @Override
    protected void setListener() {

    }

    private void loadSplashAd() {
        //创建开屏广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_SPLASH_CODE_ID") //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        //请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @MainThread
            @Override
            public void onError(int code, String message) {
                // A failed load closes the dialog at once so the user is not left on an empty
                // screen.
                dismiss();
            }

            @Override
            @MainThread
            public void onTimeout() {
                // Fires when no ad arrives within the 2000 ms given as the last argument below.
                dismiss();
            }

            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                // With a null ad the dialog is neither filled nor dismissed, so it stays open.
                if (ad == null) {
                    return;
                }
                //获取SplashView
                View view = ad.getSplashView();
                // Clears earlier content so the container holds only this splash view.
                ad_layout.removeAllViews();
                //把SplashView 添加到ViewGroup中
                ad_layout.addView(view);

                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onAdSkip() {
                        // Skip and the ad's own time running out both end the dialog the same way.
                        dismiss();
                    }

                    @Override
                    public void onAdTimeOver() {
                        dismiss();
                    }
                });
            }
        }, 2000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returns false without calling super, so back cannot skip the splash.
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
