// Stand-in for the wannuosili ad loader: no network; a reward video load succeeds and reports onLoad on the main thread.
package com.wannuosili.sdk;

import android.os.Handler;
import android.os.Looper;

public class WNAdManager {

    WNAdManager() {
    }

    public void loadRewardVideoAd(WNAdSlot slot, WNRewardVideoAd.RewardVideoAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onLoad(new WNRewardVideoAd()));
    }
}
