/*
 * Builds a CallMeActivity as the host before each test, then drives each ad wrapper through its
 * public calls. Between steps it idles the main looper, so loads and callbacks posted there run.
 * Outcomes are checked in three ways: by the order of callback names collected in seen, by reading
 * the interstitial's private static field through reflection, or by searching a container's view
 * tree for a TextView reading "广告". Each expectation assumes that a load finishes within one idle.
 */
package com.talrito.happycall.adutils;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATCustomLoadListener;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardedVideoEventListener;
import com.talrito.happycall.RoboBase;
import com.talrito.happycall.adutils.topon.Adapter.YLBVideoAdapter;
import com.talrito.happycall.adutils.topon.TopOnInsertAd;
import com.talrito.happycall.adutils.topon.TopOnVideo;
import com.talrito.happycall.ui.activity.CallMeActivity;
import com.talrito.happycall.utils.Super;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** J17: each ad wrapper on the ad stand-ins, used as its callers use it. */
public class AdsTest extends RoboBase {
    private Activity activity;
    /**
     * JUnit creates a new instance for each test method, so this list starts empty in every test.
     */
    private final List<String> seen = new ArrayList<>();

    @Before
    public void host() {
        // setup() takes the activity through create, start and resume, so the wrappers get a
        // visible host.
        activity = Robolectric.buildActivity(CallMeActivity.class).setup().get();
    }

    private static void idle() {
        // Runs only what is already due; it does not move the looper clock, so delayed posts stay
        // pending.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The "广告" placeholder somewhere inside the view. */
    private static boolean showsAd(View v) {
        // contentEquals compares against the CharSequence itself, so spanned or non-String text
        // still matches.
        if (v instanceof TextView) return "广告".contentEquals(((TextView) v).getText());
        if (!(v instanceof ViewGroup)) return false;
        ViewGroup g = (ViewGroup) v;
        // Depth-first over all descendants, returning on the first match.
        for (int i = 0; i < g.getChildCount(); i++) if (showsAd(g.getChildAt(i))) return true;
        return false;
    }

    @Test
    public void topOnRewardVideoCloseReachesTheCallerAfterShowAndPlaysAgain() {
        TopOnVideo.VideoCallBack cb = new TopOnVideo.VideoCallBack() {
            @Override public void show() { seen.add("show"); }
            @Override public void close() { seen.add("close"); }
        };
        // a first play (or, if none was loaded yet, the load it starts), then a second one as callers tap again
        TopOnVideo.getInstance(activity, cb).show(activity);
        idle();
        seen.clear();
        TopOnVideo.getInstance(activity, cb).show(activity);
        idle();
        // The second show must report both show and close, in that order, within one idle.
        assertEquals(asList("show", "close"), seen);
    }

    @Test
    public void topOnInterstitialIsReloadedAfterItCloses() throws Exception {
        TopOnInsertAd.getInstance(activity).show(activity);
        idle();
        Field f = TopOnInsertAd.class.getDeclaredField("atInterstitial");
        f.setAccessible(true);
        // The target is null because atInterstitial is read as a static field.
        ATInterstitial ad = (ATInterstitial) f.get(null);
        assertTrue(ad.isAdReady());
        TopOnInsertAd.getInstance(activity).show(activity);
        // Checked before idling, because the show consumes the ad immediately and the reload runs
        // only once the looper idles.
        assertFalse(ad.isAdReady()); // used up by this show
        idle();
        assertTrue(ad.isAdReady()); // the close reloaded it
    }

    @Test
    public void listAdPutsAScreenWideTopOnBannerIntoTheRow() {
        FrameLayout row = new FrameLayout(activity);
        new ListAd(row).load();
        idle();
        assertEquals(1, row.getChildCount());
        ViewGroup.LayoutParams lp = row.getChildAt(0).getLayoutParams();
        // Width must equal Super.getWidth() exactly, and height must equal 90 dp converted by
        // Super.dp2px.
        assertEquals(Super.getWidth(), lp.width);
        assertEquals(Super.dp2px(90), lp.height);
        assertTrue(showsAd(row));
    }

    @Test
    public void dialogAdShowsTheTopOnNativeAdOnceLoaded() {
        FrameLayout slot = new FrameLayout(activity);
        // Idling after load lets the native ad arrive before show is called.
        DialogAd.getInstance().load();
        idle();
        DialogAd.getInstance().show(slot);
        assertTrue(showsAd(slot));
    }

    @Test
    public void dialogAdBigShowsTheNextTopOnNativeBigAdOnlyAfterCloseReloads() {
        FrameLayout slot = new FrameLayout(activity);
        DialogAdBigMine.getInstance().load();
        idle();
        DialogAdBigMine.getInstance().show(slot);
        assertTrue(showsAd(slot));
        // close discards the shown ad and starts the next load; until the looper runs, a show
        // finds no ad and adds nothing to the slot.
        DialogAdBigMine.getInstance().close();
        FrameLayout next = new FrameLayout(activity);
        DialogAdBigMine.getInstance().show(next);
        assertEquals(0, next.getChildCount()); // the next ad is still loading
        idle();
        // The same slot is passed again and must now be filled, since the reload has finished.
        DialogAdBigMine.getInstance().show(next);
        assertTrue(showsAd(next));
    }

    @Test
    public void pangleRewardVideoReportsShowThenClose() {
        // The callback is given here; the later no-argument getInstance must reach it, because
        // seen has to receive both names.
        VideoAd.getInstance(activity, new VideoAd.VideoCallBack() {
            @Override public void show() { seen.add("show"); }
            @Override public void close() { seen.add("close"); }
        });
        VideoAd.load();
        idle();
        VideoAd.getInstance().show(activity);
        idle();
        assertEquals(asList("show", "close"), seen);
    }

    @Test
    public void webViewAdBannerMovesToTheNewContainerAndCloseClearsIt() {
        FrameLayout first = new FrameLayout(activity), second = new FrameLayout(activity);
        WebViewAd.getInstance().load();
        idle();
        WebViewAd.getInstance().show(first);
        assertTrue(showsAd(first));
        // One banner view is reused: showing it in second takes it out of first, which the child
        // count of 0 checks.
        WebViewAd.getInstance().show(second); // a second page: the view leaves the first one
        assertEquals(0, first.getChildCount());
        assertTrue(showsAd(second));
        WebViewAd.getInstance().close();
        // close removes the banner from whichever container holds it.
        assertEquals(0, second.getChildCount());
    }

    @Test
    public void ylbAdapterLoadsThenPlaysThroughTheTopOnListeners() {
        YLBVideoAdapter adapter = new YLBVideoAdapter();
        Map<String, Object> server = new HashMap<>();
        // Only appid goes into the server-side map, and the local map passed to internalLoad is
        // empty.
        server.put("appid", "1");
        adapter.internalLoad(activity, server, new HashMap<>(), new ATCustomLoadListener() {
            @Override public void onAdCacheLoaded() { seen.add("loaded"); }
            @Override public void onAdLoadError(String code, String msg) { seen.add("error"); }
        });
        idle();
        assertTrue(adapter.isAdReady());
        adapter.internalShow(activity, new CustomRewardedVideoEventListener() {
            @Override public void onRewardedVideoAdPlayStart() { seen.add("start"); }
            @Override public void onRewardedVideoAdPlayEnd() { seen.add("end"); }
            @Override public void onRewardedVideoAdPlayClicked() { seen.add("click"); }
            @Override public void onRewardedVideoAdClosed() { seen.add("closed"); }
            @Override public void onReward() { seen.add("reward"); }
        });
        idle();
        // Load, start, end, reward, closed in this exact order; click never appears because
        // nothing taps the ad.
        assertEquals(asList("loaded", "start", "end", "reward", "closed"), seen);
        // isAdReady turns false after the close, so the adapter must load again before another
        // show.
        assertFalse(adapter.isAdReady()); // a closed ad is not shown twice
    }
}
