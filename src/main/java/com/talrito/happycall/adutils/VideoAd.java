/*
 * Keeps one process-wide reward-video loader for the openadsdk SDK, held entirely in static
 * fields. getInstance creates the shared TTAdNative from Super.getContext() on its first call.
 * load() then requests an ad and stores it, and show(Activity) plays whichever ad was stored last.
 * Because every field is static, each getInstance(activity, callback) call replaces the callback
 * for all later ad events. show does nothing until load() has run and its load callback has fired.
 * Each time an ad appears, the next one is requested so a later show can find one ready.
 */
package com.talrito.happycall.adutils;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.talrito.happycall.utils.Super;

/*穿山甲*/
public class VideoAd {
    private static VideoAd videoAd;
    private static TTAdNative mTTAdNative;
    private static TTRewardVideoAd mttRewardVideoAd; //穿山甲视频广告的对象
    private static VideoCallBack videoCallBack;
    private static Activity activity;

    /**
     * Overwrites the shared activity and callback on every call, even when the instance already
     * exists. The most recent caller therefore receives show and close events for every ad from
     * then on.
     */
    public static VideoAd getInstance(Activity activity, VideoCallBack videoCallBack) {
        VideoAd.activity = activity;
        VideoAd.videoCallBack = videoCallBack;
        if (videoAd == null) {
            videoAd = new VideoAd();
        }
        if (mTTAdNative == null) {
            mTTAdNative = TTAdSdk.getAdManager().createAdNative(Super.getContext());
        }
        return videoAd;
    }
    /**
     * Same lazy setup, but the callback is left as it was. Events keep going to the last
     * registered callback, or nowhere if none was ever set, since both forwarding sites check for
     * null.
     */
    public static VideoAd getInstance() {
        if (videoAd == null) {
            videoAd = new VideoAd();
        }
        if (mTTAdNative == null) {
            mTTAdNative = TTAdSdk.getAdManager().createAdNative(Super.getContext());
        }
        return videoAd;
    }

    /**
     * Static so the SDK callbacks below can call it again. It needs mTTAdNative, which is created
     * only by one of the getInstance methods, so one of them must have run first.
     */
    public static void load() {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_PANGLE_REWARD_CODE_ID")
                .setAdCount(2)
                .setExpressViewAcceptedSize(500, 500)
                .setImageAcceptedSize(1080, 1920)
                .build();
        // The request is asynchronous; the ad arrives in this listener, not as a return value.
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // A failed load immediately starts another load, with no delay and no limit on how
                // many times this repeats.
                load();
            }

            @Override
            public void onRewardVideoCached() {

            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                // Replaces any ad stored earlier, so show() only ever sees the most recently
                // loaded ad.
                mttRewardVideoAd = ttRewardVideoAd;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        // The next ad is requested as soon as this one appears, so a new one can
                        // be stored by the time the user asks again. The ad now playing keeps this
                        // listener.
                        load();
                        if (videoCallBack != null) {
                            videoCallBack.show();
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {

                    }

                    @Override
                    public void onAdClose() {
                        // Both this and show read the static callback at event time, so the
                        // callback registered most recently gets the event, not the one that was
                        // current when the ad loaded.
                        if (videoCallBack != null) {
                            videoCallBack.close();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onVideoError() {
                        // A playback error also starts a fresh load; when that load succeeds it
                        // replaces mttRewardVideoAd.
                        load();
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {

                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {

                    }
                });
            }
        });
    }

    /**
     * With no stored ad this does nothing, and in that case neither show nor close reaches the
     * callback. The activity passed here is the one the ad is shown in.
     */
    public void show(Activity activity) {
        if (mttRewardVideoAd != null) {
            mttRewardVideoAd.showRewardVideoAd(activity);
        }
    }

    /**
     * The shared listener forwards two events: show when an ad appears and close when it is
     * dismissed.
     */
    public interface VideoCallBack {
        void show();

        void close();
    }


}
