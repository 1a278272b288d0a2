// Stand-in for the 优量宝 (wannuosili) ad SDK entry point: initialize() takes the config and does nothing
// (no network); getAdManager() hands out the ad loader.
package com.wannuosili.sdk;

public class WNAdSdk {
    private static final WNAdManager AD_MANAGER = new WNAdManager();

    public static void initialize(WNAdConfig config) {
    }

    public static WNAdManager getAdManager() {
        return AD_MANAGER;
    }
}
