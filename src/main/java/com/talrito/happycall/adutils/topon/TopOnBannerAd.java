/*
 * Builds an anythink banner view as wide as Super.getWidth() and as tall as Super.dp2px(90), adds
 * it to the FrameLayout given at construction, and starts loading. All the listener callbacks are
 * empty, so callers learn nothing about load success, failure, clicks or refreshes.
 */
package com.talrito.happycall.adutils.topon;

import android.content.Context;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.talrito.happycall.utils.Super;

public class TopOnBannerAd {

    public TopOnBannerAd(FrameLayout frameLayout) {
        this.frameLayout = frameLayout;
    }

    private FrameLayout frameLayout;

    /**
     * Each call creates and adds another banner view; views added by earlier calls are not removed
     * here.
     */
    public void load(Context context) {
        ATBannerView bannerView = new ATBannerView(context);
        bannerView.setPlacementId("YOUR_TOPON_BANNER_PLACEMENT_ID");
        int width = Super.getWidth();
        int height = Super.dp2px(90);
        bannerView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        // The view is attached before loadAd, so it already takes its place in the frame while the
        // ad is still loading.
        frameLayout.addView(bannerView);
        bannerView.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {
            }

            @Override
            public void onBannerFailed(AdError adError) {
            }

            @Override
            public void onBannerClicked(ATAdInfo atAdInfo) {
            }

            @Override
            public void onBannerShow(ATAdInfo atAdInfo) {

            }

            @Override
            public void onBannerClose(ATAdInfo atAdInfo) {
            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
            }
        });
        bannerView.loadAd();
    }
}
