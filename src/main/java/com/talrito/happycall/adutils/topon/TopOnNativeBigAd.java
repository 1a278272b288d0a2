/*
 * Loads anythink native ads at a larger requested size, Super.dp2px(400) by Super.dp2px(300), and
 * shows them in a FrameLayout passed in by the caller, all through a static ATNative.
 * initNativeAd() creates the ATNative and requests at once. showNativeAd() takes a loaded ad,
 * attaches logging and close listeners, and renders it with NativeDemoRender, which adds express
 * media views straight into the frame. close() destroys the current ad, if any, before building a
 * new ATNative and requesting again. loadNativeAd and showNativeAd return without effect until
 * initNativeAd has run.
 */
package com.talrito.happycall.adutils.topon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.talrito.happycall.R;
import com.talrito.happycall.utils.Super;
import com.talrito.happycall.view.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopOnNativeBigAd {
    private static ATNative atNatives;
    private static TopOnNativeBigAd topOnNativeBigAd;  //对象

    private static Context context;

    public static TopOnNativeBigAd getInstance(Context context) {
        // The context is replaced on every call. It is read when the ATNative is built and when
        // each ad container is created.
        TopOnNativeBigAd.context = context;
        if (topOnNativeBigAd == null) {
            topOnNativeBigAd = new TopOnNativeBigAd();
        }
        return topOnNativeBigAd;
    }

    public void initNativeAd() {
        // Every call creates a new ATNative and overwrites the previous reference, so earlier
        // loaded ads are no longer reachable from this class.
        atNatives = new ATNative(context, "YOUR_TOPON_NATIVE_PLACEMENT_ID", new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                // Only logs; nothing tells the caller that an ad is now available.
                LogUtils.e("native ad onAdImpressed:\n");
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                // A failure produces four log lines, one for each part of the error, and no new
                // request is made.
                LogUtils.e("native ad onAdImpressed:\n" + adError.getFullErrorInfo());
                LogUtils.e("native ad onAdImpressed:\n" + adError.getDesc());
                LogUtils.e("native ad onAdImpressed:\n" + adError.getCode());
                LogUtils.e("native ad onAdImpressed:\n" + adError.getPlatformMSG());
            }
        });
        loadNativeAd();
    }

    public void loadNativeAd() {
        if (atNatives != null) {
            // The requested size goes to the SDK as local extras under key_width and key_height
            // before every request.
            int width = Super.dp2px(400);
            int height = Super.dp2px(300);
            Map<String, Object> localExras = new HashMap<>();
            localExras.put("key_width", width);
            localExras.put("key_height", height);
            atNatives.setLocalExtra(localExras);
            // Asynchronous; the result comes back through the network listener created in
            // initNativeAd.
            atNatives.makeAdRequest();
        }
    }


    /**
     * Renderer for the native ad template. Implements the ATNativeAdRenderer interface.
     */
    public static class NativeDemoRender implements ATNativeAdRenderer<CustomNativeAd> {
        /**
         * Inflated once per renderer instance and reused. createView detaches it from any previous
         * parent first, because a View may have only one parent.
         */
        View mDevelopView;
        List<View> mClickView = new ArrayList<View>(); //pass the clickable view list which can be clicked in this template ad.
        Context mContext;
        int mNetworkType;

        private FrameLayout frameLayout;

        public NativeDemoRender(Context context, FrameLayout leftFrameLayout) {
            mContext = context;
            frameLayout = leftFrameLayout;
        }

        @Override
        public View createView(Context context, int networkFirmId) {
            if (mDevelopView == null) {
                mDevelopView = LayoutInflater.from(context).inflate(R.layout.native_ad_item, null);
            }
            mNetworkType = networkFirmId;
            if (mDevelopView.getParent() != null) {
                ((ViewGroup) mDevelopView.getParent()).removeView(mDevelopView);
            }
            return mDevelopView;
        }

        @Override
        public void renderAdView(View view, CustomNativeAd customNativeAd) {
            // Only express ads are handled, and their media view is added directly into the frame
            // passed to the constructor. Other ad types add nothing here.
            if (customNativeAd.isNativeExpress()) {
                //你需要自己去将模板广告的View添加到View中
                frameLayout.addView(customNativeAd.getAdMediaView());
            }

        }

        public List<View> getClickView() {
            return mClickView;
        }
    }

    public void showNativeAd(FrameLayout leftFrameLayout) {
        if (atNatives == null) {
            return;
        }
        // Null until a load has completed; then the method shows nothing and attaches no
        // listeners.
        NativeAd nativeAd = atNatives.getNativeAd();
        if (nativeAd != null) {
            // A fresh container for each show, used by both renderAdView and prepare below.
            ATNativeAdView atNativeAdView = new ATNativeAdView(context);
            nativeAd.setNativeEventListener(new ATNativeEventListener() {
                //广告展示的回调
                @Override
                public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo entity) {
                    LogUtils.e("native ad onAdImpressed:\n" + entity.toString());
                }

                @Override
                public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo entity) {
                    LogUtils.e("native ad onAdClicked:\n" + entity.toString());
                }

                @Override
                public void onAdVideoStart(ATNativeAdView view) {
                    LogUtils.e("native ad onAdVideoStart");
                }

                @Override
                public void onAdVideoEnd(ATNativeAdView view) {
                    LogUtils.e("native ad onAdVideoEnd");
                }

                @Override
                public void onAdVideoProgress(ATNativeAdView view, int progress) {
                    LogUtils.e("native ad onAdVideoProgress:" + progress);
                }
            });

            nativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                @Override
                public void onAdCloseButtonClick(ATNativeAdView atNativeAdView, ATAdInfo entity) {
                    // Only takes the ad out of the frame; no new ad is requested here.
                    if (atNativeAdView.getParent() != null) {
                        ((ViewGroup) atNativeAdView.getParent()).removeView(atNativeAdView);
                    }
                    // The frame must also be cleared because the express media view was added to
                    // it directly by renderAdView, outside atNativeAdView.
                    leftFrameLayout.removeAllViews();
                }
            });

            // A new renderer per show, tied to this frame so renderAdView adds the media view in
            // the right place.
            NativeDemoRender demoRender = new NativeDemoRender(context, leftFrameLayout);
            nativeAd.renderAdView(atNativeAdView, demoRender); //Demo Render
            // Called after rendering, with the renderer's click-view list and null as the third
            // argument.
            nativeAd.prepare(atNativeAdView, demoRender.getClickView(), null);
        }
    }

    /**
     * Destroys the ad returned by getNativeAd when one exists, then initNativeAd replaces the
     * ATNative and requests a new ad. The frame itself is not cleared here.
     */
    public void close() {
        if (atNatives != null) {
            NativeAd nativeAd = atNatives.getNativeAd();
            if (nativeAd!=null)
                atNatives.getNativeAd().destory();
        }
        initNativeAd();
    }
}
