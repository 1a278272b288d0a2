/*
 * Keeps a single anythink interstitial in static fields, created lazily with the last Context
 * passed to getInstance. load() builds it once and starts the first request. Closing an ad
 * triggers the next request, and show() either plays a ready ad or asks for another load.
 */
package com.talrito.happycall.adutils.topon;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;

public class TopOnInsertAd {
    private static ATInterstitial atInterstitial;
    private static TopOnInsertAd topOnInsertAd;  //对象

    private static Context context;

    private TopOnInsertAd() {
    }

    public static TopOnInsertAd getInstance(Context context) {
        // The context is replaced on every call but is read only when the interstitial is first
        // created, so once load() has run, later contexts have no effect.
        TopOnInsertAd.context = context;
        if (topOnInsertAd == null) {
            topOnInsertAd = new TopOnInsertAd();
        }
        return topOnInsertAd;
    }

    public void load() {
        // The guard stops repeated calls from creating a second ad object or listener. After the
        // first call this method does nothing at all.
        if (atInterstitial == null) {
            atInterstitial = new ATInterstitial(context, "YOUR_TOPON_INTERSTITIAL_PLACEMENT_ID");
            atInterstitial.setAdListener(new ATInterstitialListener() {
                @Override
                public void onInterstitialAdLoaded() {
                }

                @Override
                public void onInterstitialAdLoadFail(AdError adError) {
                }

                @Override
                public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
                }

                @Override
                public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                }

                @Override
                public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                    // Refills after each close so the next show() can find an ad ready.
                    atInterstitial.load();
                }

                @Override
                public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
                }

                @Override
                public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
                }

                @Override
                public void onInterstitialAdVideoError(AdError adError) {
                }
            });
            atInterstitial.load();
        }
    }

    public void show(Activity mActivity) {
        // Creates the ad and starts its first request on first use. If isAdReady is still false,
        // the call only requests again, and show() must be called again later to display anything.
        if (atInterstitial == null) {
            load();
        }
        if (atInterstitial.isAdReady()) {
            atInterstitial.show(mActivity);
        } else {
            atInterstitial.load();
        }
    }

}
