package com.talrito.happycall.adutils;

import android.widget.FrameLayout;

import com.talrito.happycall.adutils.topon.TopOnNativeBigAd;
import com.talrito.happycall.utils.Super;

/**
 * The large native ad slot of full screens, on TopOnNativeBigAd. The named variants
 * (DialogAdBigActive, DialogAdBigAnswer, DialogAdBigMine, DialogAdBigTimer) share it.
 */
public class DialogAdBig {

    private static DialogAdBig dialogAdBig;

    public static synchronized DialogAdBig getInstance() {
        if (dialogAdBig == null) {
            dialogAdBig = new DialogAdBig();
        }
        return dialogAdBig;
    }

    private TopOnNativeBigAd ad() {
        return TopOnNativeBigAd.getInstance(Super.getContext());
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
     * Destroys the shown ad and requests the next one.
     */
    public void close() {
        ad().close();
    }
}
