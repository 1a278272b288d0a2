// Stand-in for TopOn's banner view: no network. loadAd() fills the view, on the main thread, with a
// placeholder marked "广告" and reports onBannerLoaded, then onBannerShow.
package com.anythink.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;

public class ATBannerView extends FrameLayout {
    private String placementId;
    private ATBannerListener listener;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    /**
     * Always succeeds. It never calls onBannerFailed, onBannerClicked or the auto-refresh
     * callbacks, which TopOn's own view can report.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            TextView view = new TextView(getContext());
            view.setText("广告");
            view.setGravity(Gravity.CENTER);
            view.setBackgroundColor(Color.LTGRAY);
            removeAllViews();
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (listener != null) {
                listener.onBannerLoaded();
                listener.onBannerShow(new ATAdInfo(placementId));
            }
        });
    }
}
