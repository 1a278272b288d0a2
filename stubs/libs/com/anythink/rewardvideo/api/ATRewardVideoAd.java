// Stand-in for TopOn's reward video: no network. load() succeeds on the main thread (isAdReady true,
// onRewardedVideoAdLoaded); show() uses the loaded ad up and reports, on the main thread and in this order:
// onRewardedVideoAdPlayStart, onRewardedVideoAdPlayEnd, onReward, onRewardedVideoAdClosed.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;

public class ATRewardVideoAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private ATRewardVideoListener listener;
    private boolean ready;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        handler.post(() -> {
            ready = true;
            if (listener != null) {
                listener.onRewardedVideoAdLoaded();
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        if (!ready) {
            return;
        }
        ready = false;
        ATAdInfo info = new ATAdInfo(placementId);
        handler.post(() -> listener.onRewardedVideoAdPlayStart(info));
        handler.post(() -> listener.onRewardedVideoAdPlayEnd(info));
        handler.post(() -> listener.onReward(info));
        handler.post(() -> listener.onRewardedVideoAdClosed(info));
    }
}
