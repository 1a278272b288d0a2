// Stand-in for the wannuosili reward video: showRewardVideoAd() reports on the main thread, in this order:
// onAdShow, onVideoComplete, onRewardVerify(true, ...), onAdClose.
package com.wannuosili.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class WNRewardVideoAd {
    private InteractionListener listener;

    WNRewardVideoAd() {
    }

    public void setInteractionListener(InteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The activity is ignored and no video plays; all four callbacks are queued at once and run
     * back to back.
     */
    public void showRewardVideoAd(Activity activity) {
        InteractionListener l = listener;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(l::onAdShow);
        handler.post(l::onVideoComplete);
        handler.post(() -> l.onRewardVerify(true, 1, "reward"));
        handler.post(l::onAdClose);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onLoad(WNRewardVideoAd ad);
    }

    public interface InteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdClose();

        void onVideoComplete();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);
    }
}
