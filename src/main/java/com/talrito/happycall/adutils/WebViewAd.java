/*
 * Loads one banner-style express ad through the openadsdk SDK, renders it, and keeps the rendered
 * view in a static field so any screen can attach it. The steps run in order: load() requests and
 * renders, onRenderSuccess stores the view, show() moves that view into the given FrameLayout, and
 * close() empties the container and starts a new load. A show() before any render has succeeded
 * adds nothing.
 */
package com.talrito.happycall.adutils;

import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.talrito.happycall.utils.Super;

import java.util.List;

public class WebViewAd {
    private static WebViewAd webViewAd;
    private static TTAdNative mTTAdNative;
    private static TTNativeExpressAd mttNativeExpressAd;
    private static View view;
    private static FrameLayout upFrameLayout;

    public static WebViewAd getInstance() {
        if (webViewAd == null) {
            webViewAd = new WebViewAd();
        }
        if (mTTAdNative == null) {
            mTTAdNative = TTAdSdk.getAdManager().createAdNative(Super.getContext());
        }
        return webViewAd;
    }

    /**
     * Width comes from Super.getWidth() and the height is fixed at 90 in the express size.
     */
    public void load() {
        AdSlot adSlot = new AdSlot.Builder()
                //穿山甲广告位的代码
                .setCodeId("YOUR_PANGLE_BANNER_CODE_ID")
                //加载广告的数量
                .setAdCount(1)
                //广告的尺寸
                .setExpressViewAcceptedSize(Super.getWidth(), 90)
                //图片的尺寸，自定义渲染
                .setImageAcceptedSize(640, 320)
                .build();
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // A null or empty result leaves the current ad and stored view unchanged.
                if (list == null || list.size() == 0) {
                    return;
                }
                TTNativeExpressAd ad = list.get(0);
                // The previous ad is destroyed before it is replaced, so only one express ad is
                // held at a time. Its old view stays in the static field until the new one
                // renders.
                if (mttNativeExpressAd != null) mttNativeExpressAd.destroy();
                mttNativeExpressAd = ad;
                bindAdListener(ad);
                ad.render();
            }
        });
    }

    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {

            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {

                // Rendering is asynchronous and this is the only place view is set, so show() sees
                // a new ad only after this callback has run.
                WebViewAd.view = view;


            }
        });
    }

    public void show(FrameLayout upFrameLayout) {
        // The container used last time is emptied first, because a View can have only one parent.
        // For example, show(A) then show(B) leaves A empty and the view in B. The clearing happens
        // even when there is no view to add.
        if (WebViewAd.upFrameLayout != null) {
            WebViewAd.upFrameLayout.removeAllViews();
        }
        if (view != null) {
            upFrameLayout.addView(view);
            WebViewAd.upFrameLayout = upFrameLayout;
        }
    }

    public void close() {
        if (upFrameLayout != null)
            upFrameLayout.removeAllViews();
        // A replacement is requested right after clearing. The old view object stays in the field
        // until the new render succeeds, so a show() in between would add it again.
        load();
    }
}
