package com.talrito.happycall.adutils;

import android.widget.FrameLayout;

import com.talrito.happycall.adutils.topon.TopOnNativeAd;
import com.talrito.happycall.utils.Super;

/**
 * The native ad slot of the small dialogs, on TopOnNativeAd.
 */
public class DialogAd {

    private static DialogAd dialogAd;

    public static synchronized DialogAd getInstance() {
        if (dialogAd == null) {
            dialogAd = new DialogAd();
        }
        return dialogAd;
    }

    private TopOnNativeAd ad() {
        return TopOnNativeAd.getInstance(Super.getContext());
    }

    /**
     * Requests an ad ahead of the first show.
     */
    public void load() {
        ad().initNativeAd();
    }

    /**
     * Puts the loaded ad into the frame; nothing while none has loaded.
     */
    public void show(FrameLayout frameLayout) {
        ad().showNativeAd(frameLayout);
    }

    /**
     * Drops the shown ad and requests the next one.
     */
    public void close() {
        ad().close();
    }
}
