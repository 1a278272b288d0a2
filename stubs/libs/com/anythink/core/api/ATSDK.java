// Stand-in for the TopOn (AnyThink) ad SDK entry point: no network, nothing to set up.
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {

    public static void setNetworkLogDebug(boolean debug) {
    }

    public static String getSDKVersionName() {
        return "stand-in";
    }

    public static void init(Context context, String appId, String appKey) {
    }
}
