// Stand-in for TopOn's CustomRewardVideoAdapter, the base of a custom-network reward video plug-in.
// The subclass loads and shows its own network's ad and reports through mLoadListener / mImpressionListener.
// internalLoad / internalShow are the host side: what the mediation does to drive a plug-in
// (hand over the listener, then call loadCustomNetworkAd / show).
package com.anythink.rewardvideo.unitgroup.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATCustomLoadListener;

import java.util.Map;

public abstract class CustomRewardVideoAdapter {
    protected ATCustomLoadListener mLoadListener;
    protected CustomRewardedVideoEventListener mImpressionListener;

    public abstract String getNetworkPlacementId();

    public abstract String getNetworkName();

    public abstract String getNetworkSDKVersion();

    public abstract void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra);

    public abstract void show(Activity activity);

    public abstract void destory();

    public abstract boolean isAdReady();

    public void internalLoad(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, ATCustomLoadListener loadListener) {
        mLoadListener = loadListener;
        loadCustomNetworkAd(context, serverExtra, localExtra);
    }

    public void internalShow(Activity activity, CustomRewardedVideoEventListener impressionListener) {
        mImpressionListener = impressionListener;
        show(activity);
    }
}
