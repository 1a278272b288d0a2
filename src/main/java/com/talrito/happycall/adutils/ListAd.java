package com.talrito.happycall.adutils;

import android.widget.FrameLayout;

import com.talrito.happycall.adutils.topon.TopOnBannerAd;

/**
 * A banner ad row in a list, on TopOnBannerAd.
 */
public class ListAd {

    private final FrameLayout frameLayout;

    public ListAd(FrameLayout frameLayout) {
        this.frameLayout = frameLayout;
    }

    /**
     * Loads a banner into the frame.
     */
    public void load() {
        new TopOnBannerAd(frameLayout).load(frameLayout.getContext());
    }
}
