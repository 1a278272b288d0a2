package com.talrito.happycall.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Holds the application context and answers screen sizes and dp conversions from it.
 */
public class Super {

    private static Context context;

    public static void init(Context context) {
        Super.context = context;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Screen width in pixels.
     */
    public static int getWidth() {
        return metrics().widthPixels;
    }

    /**
     * Screen height in pixels.
     */
    public static int getHeight() {
        return metrics().heightPixels;
    }

    /**
     * Rounds to the nearest pixel.
     */
    public static int dp2px(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    private static DisplayMetrics metrics() {
        return context.getResources().getDisplayMetrics();
    }
}
