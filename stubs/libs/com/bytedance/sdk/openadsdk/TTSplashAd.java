// Stand-in for Pangle's splash ad: its view is a placeholder TextView "广告" on a grey background.
// Once the app sets the interaction listener, it reports on the main thread onAdShow, then onAdTimeOver
// (the splash has run its time).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class TTSplashAd {
    private final TextView splashView;

    TTSplashAd(Context context) {
        splashView = new TextView(context);
        splashView.setText("广告");
        splashView.setGravity(Gravity.CENTER);
        splashView.setBackgroundColor(Color.LTGRAY);
    }

    public View getSplashView() {
        return splashView;
    }

    public void setNotAllowSdkCountdown() {
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> listener.onAdShow(splashView, 1));
        handler.post(listener::onAdTimeOver);
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
