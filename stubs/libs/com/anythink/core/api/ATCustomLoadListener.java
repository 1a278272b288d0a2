// Stand-in for TopOn's ATCustomLoadListener: how a custom-network adapter reports its load result.
package com.anythink.core.api;

public interface ATCustomLoadListener {
    void onAdCacheLoaded();

    void onAdLoadError(String errorCode, String errorMsg);
}
