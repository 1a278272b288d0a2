// Stand-in for TopOn's splash ad: no network. loadAd() reports onAdLoaded on the main thread;
// show() puts a placeholder view marked "广告" into the container, then reports onAdShow and onAdDismiss.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.network.toutiao.TTATRequestInfo;

/**
 * Loads never fail (onNoAdError is never called), unlike TopOn's network splash, and dismiss
 * follows show at once instead of when the ad ends.
 */
public class ATSplashAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private final ATSplashAdListener listener;

    public ATSplashAd(Context context, String placementId, TTATRequestInfo requestInfo, ATSplashAdListener listener, int fetchAdTimeout) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(listener::onAdLoaded);
    }

    public void show(Activity activity, ViewGroup container) {
        TextView view = new TextView(container.getContext());
        view.setText("广告");
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.LTGRAY);
        container.removeAllViews();
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ATAdInfo info = new ATAdInfo(placementId);
        handler.post(() -> listener.onAdShow(info));
        handler.post(() -> listener.onAdDismiss(info));
    }
}
