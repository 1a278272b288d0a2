// Stand-in for TopOn's loaded native ad: a template ad whose media view is a placeholder marked "广告".
// renderAdView() puts the renderer's view into the ATNativeAdView and lets the renderer draw the ad;
// prepare() reports onAdImpressed on the main thread.
package com.anythink.nativead.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.List;

public class NativeAd {
    private final Context context;
    private final String placementId;
    private final CustomNativeAd customNativeAd;
    private ATNativeEventListener eventListener;

    NativeAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
        this.customNativeAd = new CustomNativeAd(context);
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        this.eventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        // The placeholder has no close button, so this is never called back.
    }

    public void renderAdView(ATNativeAdView view, ATNativeAdRenderer<CustomNativeAd> renderer) {
        View adView = renderer.createView(context, 0);
        view.removeAllViews();
        view.addView(adView);
        renderer.renderAdView(adView, customNativeAd);
    }

    public void prepare(ATNativeAdView view, List<View> clickViews, FrameLayout.LayoutParams choiceViewParams) {
        if (eventListener != null) {
            ATNativeEventListener listener = eventListener;
            new Handler(Looper.getMainLooper()).post(() -> listener.onAdImpressed(view, new ATAdInfo(placementId)));
        }
    }

    public void destory() {
        eventListener = null;
    }
}
