/*
 * Shows a loading animation, then a splash ad with its own five-step progress bar, and calls the
 * given Call with an empty string when the wait ends. initView finds the views and prepares a
 * linear rotate animation, and initData starts it and requests the ad. When the ad is shown, the
 * onAdShow callback swaps the animation for the progress layout and starts the five-second timer.
 * That timer, the SDK load timeout and the ad's time-over all notify the caller; error and skip
 * only dismiss. dismiss cancels the timer so its onFinish cannot fire after the dialog is gone.
 */
package com.talrito.happycall.ui.dialog;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.MainThread;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.talrito.happycall.R;
import com.talrito.happycall.base.BaseDialog;

public class StartLoadingAdDialog extends BaseDialog {

    private FrameLayout ad_layout;
    private TTAdNative mTTAdNative;
    /**
     * Invoked with "" by the timer's onFinish, onTimeout and onAdTimeOver; not by onError or
     * onAdSkip.
     */
    private Call call;
    private ProgressBar progress;
    /**
     * progress_layout starts out replaced by animation_layout and is made visible in onAdShow.
     */
    private RelativeLayout progress_layout, animation_layout;
    Animation rotateAnimation;
    ImageView img_1;

    public StartLoadingAdDialog(Context context, Call call) {
        super(context, R.style.dialogTransparent);
        this.call = call;
    }

    /**
     * Built as a field initializer, so it exists before initView; progress is therefore
     * null-checked in onTick.
     */
    private CountDownTimer timer = new CountDownTimer(5000, 1000) {
        // Ticks seen so far, used as the progress value: 1 on the first tick, 2 on the next, and
        // so on.
        int count = 0;

        @Override
        public void onTick(long millisUntilFinished) {
            if (progress != null) {
                progress.setProgress(++count);
            }
        }

        @Override
        public void onFinish() {
            // Forces the final value to 5, since a five-second timer with one-second steps may
            // deliver fewer than five ticks.
            progress.setProgress(5);
            // The callback runs before dismiss here, whereas onTimeout dismisses first.
            call.call("");
            dismiss();
        }
    };


    @Override
    protected int getLayout() {
        return R.layout.dialog_loading_start_ad;
    }

    @Override
    protected void initView() {
        ad_layout = findViewById(R.id.ad_layout);
        progress_layout = findViewById(R.id.progress_layout);
        progress = findViewById(R.id.progress);
        animation_layout = findViewById(R.id.animation_layout);
        img_1 = findViewById(R.id.img_1);
        rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.dialog_anim_voice);
        // Linear interpolation keeps the rotation speed constant instead of easing in and out.
        rotateAnimation.setInterpolator(new LinearInterpolator());
    }

    @Override
    protected void initData() {
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(getContext());
        if (rotateAnimation != null) {
            // Spins while the ad loads; onAdShow clears it.
            img_1.startAnimation(rotateAnimation);
        }
        // ad_layout and the other views must come from initView before the load callback uses
        // them.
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
                // Closes without calling the callback.
                dismiss();
            }

            @Override
            @MainThread
            public void onTimeout() {
                dismiss();
                // The SDK gave up after the 2000 ms limit, so the caller is told to move on.
                call.call("");
            }

            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                // A null ad leaves the loading animation running and starts no timer.
                if (ad == null) {
                    return;
                }
                //获取SplashView
                View view = ad.getSplashView();
                // Clears earlier content so the container holds just this splash view.
                ad_layout.removeAllViews();
                //把SplashView 添加到ViewGroup中
                ad_layout.addView(view);
                //不使用SDK自带的倒计时，改用自定义的进度倒计时
                ad.setNotAllowSdkCountdown();

                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {

                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        // Swaps the loading spinner for the progress bar once the ad is on screen,
                        // so the five seconds count from display rather than from loading.
                        img_1.clearAnimation();
                        img_1.setVisibility(View.GONE);
                        animation_layout.setVisibility(View.GONE);
                        progress_layout.setVisibility(View.VISIBLE);
                        timer.start();
                    }

                    @Override
                    public void onAdSkip() {
                        // Dismisses only; cancelling the timer in dismiss stops its onFinish from
                        // calling back.
                        dismiss();
                    }

                    @Override
                    public void onAdTimeOver() {
                        // The ad's own time ran out; dismiss cancels the custom timer, then the
                        // caller is told.
                        dismiss();
                        call.call("");
                    }
                });
            }
        }, 2000);
    }

    @Override
    public void dismiss() {
        // Also runs when the timer was never started, as on error or timeout.
        timer.cancel();
        super.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returns false without calling super, so back cannot leave the loading screen.
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
