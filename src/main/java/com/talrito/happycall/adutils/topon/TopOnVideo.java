/*
 * Wraps one static anythink reward video. load() creates it on first use with the stored context
 * and starts a request, then sets a listener. That listener forwards play start and close to the
 * last registered VideoCallBack and requests the next ad after each close. show() plays a ready ad
 * or otherwise asks for another load. When AppConfig.StaticData.isShowMainTabForYingYongBao is
 * true, show() reports close at once and shows nothing.
 */
package com.talrito.happycall.adutils.topon;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.talrito.happycall.AppConfig;

public class TopOnVideo {
    private static ATRewardVideoAd atRewardVideoAd;
    private static TopOnVideo topOnVideo;  //对象
    private static Context context;
    private static VideoCallBack videoCallBack;  //激励视频的回调

    private TopOnVideo() {
    }

    public static TopOnVideo getInstance(Context context, VideoCallBack videoCallBack) {
        TopOnVideo.context = context;
        // Only this overload sets the callback; the one-argument version keeps whichever callback
        // was registered before.
        TopOnVideo.videoCallBack = videoCallBack;
        if (topOnVideo == null) {
            topOnVideo = new TopOnVideo();
        }
        return topOnVideo;
    }
    public static TopOnVideo getInstance(Context context) {
        TopOnVideo.context = context;
        if (topOnVideo == null) {
            topOnVideo = new TopOnVideo();
        }
        return topOnVideo;
    }

    public void load() {
        // The ad object and its first request are created once. Later calls skip this block but
        // still replace the listener below.
        if (atRewardVideoAd == null) {
            atRewardVideoAd = new ATRewardVideoAd(context, "YOUR_TOPON_REWARD_PLACEMENT_ID");
            atRewardVideoAd.load();
        }
        // Set on every call. On the first call it is attached after the first load() has already
        // started.
        atRewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                // Needs a callback from the two-argument getInstance; the forwarding here has no
                // null check.
                videoCallBack.show();
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                // Reloads before reporting close, so the caller's close handler runs with the next
                // request already under way.
                if (atRewardVideoAd != null) {
                    atRewardVideoAd.load();  //关闭后重新加载下一个广告
                }
                if(atRewardVideoAd != null) {
                    videoCallBack.close();
                }
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
            }

            @Override
            public void onReward(ATAdInfo atAdInfo) {
            }
        });
    }

    public void show(Activity mActivity) {

        // With this flag set, close is reported immediately and no ad is shown or loaded.
        if (AppConfig.StaticData.isShowMainTabForYingYongBao){
            videoCallBack.close();
           return;
        }
        // Requires load() to have run first so atRewardVideoAd exists. When no ad is ready, the
        // call only starts a request and neither callback fires.
        if (atRewardVideoAd.isAdReady()) {
            atRewardVideoAd.show(mActivity);
        } else {
            atRewardVideoAd.load();
        }
    }

    // 激励视频的回调
    public interface VideoCallBack {
        void show();

        void close();
    }

}
