/*
 * Bridges the WNAdSdk reward-video SDK into the AnyThink custom reward-video adapter.
 * loadCustomNetworkAd logs the server extras and calls loadAd. The load callback keeps the
 * returned ad in wnRewardVideoAd, routes its show, click, close, completion and reward events to
 * mImpressionListener, and then reports the cached ad to mLoadListener. show and isAdReady both
 * depend on that field, and closing the ad clears it, so each shown ad needs a fresh load before
 * the next one.
 */
package com.talrito.happycall.adutils.topon.Adapter;

import android.app.Activity;
import android.content.Context;

import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;
import com.talrito.happycall.view.LogUtils;
import com.wannuosili.sdk.WNAdSdk;
import com.wannuosili.sdk.WNAdSlot;
import com.wannuosili.sdk.WNRewardVideoAd;

import java.util.Map;

public class YLBVideoAdapter extends CustomRewardVideoAdapter {

    private WNRewardVideoAd wnRewardVideoAd;

    @Override
    public String getNetworkPlacementId() {
        return "null";
    }

    @Override
    public String getNetworkName() {
        return "null";
    }

    @Override
    public String getNetworkSDKVersion() {
        return "null";
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localMap) {
        // String concatenation writes a missing appid or adid key as the text null rather than
        // failing.
        LogUtils.e("优量宝appid："+serverExtra.get("appid"));
        LogUtils.e("优量宝adid："+serverExtra.get("adid"));
        loadAd();
    }


    private void loadAd(){
        WNAdSlot slot = new WNAdSlot.Builder()
                .setSlotId("YOUR_SLOT_ID")
                .setOrientation(1)
                .build();
        WNAdSdk.getAdManager().loadRewardVideoAd(slot, new WNRewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtils.e("优量宝：code="+code+"    msg："+msg);
                // The SDK's integer error code is passed on as its decimal string, so code 5 is
                // reported as "5".
                mLoadListener.onAdLoadError(code+"",msg);
            }

            @Override
            public void onLoad(WNRewardVideoAd ad) {
                // A null ad triggers neither onAdCacheLoaded nor onAdLoadError, so the load
                // listener gets no callback in that case.
                if (ad != null) {
                    // Storing the ad here is what makes isAdReady return true and lets show play
                    // it.
                    wnRewardVideoAd = ad;
                    ad.setInteractionListener(new WNRewardVideoAd.InteractionListener() {
                        @Override
                        public void onAdShow() {
                            // 广告显示
                            mImpressionListener.onRewardedVideoAdPlayStart();
                        }

                        @Override
                        public void onAdClick() {
                            // 广告点击
                            mImpressionListener.onRewardedVideoAdPlayClicked();
                        }

                        @Override
                        public void onAdClose() {
                            // 广告关闭
                            wnRewardVideoAd=null;
                            mImpressionListener.onRewardedVideoAdClosed();
                        }

                        @Override
                        public void onVideoComplete() {
                            // 视频播放完成
                            mImpressionListener.onRewardedVideoAdPlayEnd();
                        }

                        @Override
                        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                            // 激励触发
                            if(rewardVerify){
                                mImpressionListener.onReward();
                            }
                        }
                    });
                    // 广告素材缓存成功，处理广告素材展示逻辑
                    mLoadListener.onAdCacheLoaded();
                }
            }
        });
    }

    @Override
    public void show(Activity activity) {
            LogUtils.e("开始播放广告");
            // With no loaded ad, show does nothing and notifies no listener.
            if(wnRewardVideoAd!=null){
                wnRewardVideoAd.showRewardVideoAd(activity);
            }
    }

    @Override
    public void destory() {

    }

    @Override
    public boolean isAdReady() {
        LogUtils.e(wnRewardVideoAd!=null);
        return wnRewardVideoAd!=null ;
    }
}
