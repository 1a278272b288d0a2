/*
 * Tests the summon screen (CallActivity) under Robolectric against the server that the RoboBase
 * helpers reach, with a fresh user for each test. One test checks the free summon path: reward
 * dialog, help page and luck bar. Another checks the video-first path and the skin page opened by
 * a full lucky bar. Two more check that a tap before the info loads is ignored and that leaving
 * mid-spin shows no reward. Each test waits on the screen by polling with waitFor while advance
 * moves the clock, and finds dialogs through the latest one ShadowDialog recorded.
 */
package com.talrito.happycall.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.talrito.happycall.AppConfig;
import com.talrito.happycall.R;
import com.talrito.happycall.RoboBase;
import com.talrito.happycall.ui.activity.CallActivity;
import com.talrito.happycall.ui.activity.CallHelpActivity;
import com.talrito.happycall.ui.activity.StrategyWebView;
import com.talrito.happycall.ui.dialog.GoldGetDialog;
import com.talrito.happycall.ui.dialog.LuckyGetDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J7: the summon screen. */
public class CallTest extends RoboBase {
    private String uid;

    @Before
    public void user() {
        // Reset at the start of each test so every test sees this static flag as false, whatever
        // an earlier test left in it.
        AppConfig.StaticData.isShowMainTabForYingYongBao = false;
        // A new user has three free calls; the later checks rely on that, since one call leaves
        // mf_count at 2 and an ignored tap leaves it at 3.
        uid = newUser();
    }

    @Test
    public void freeSummonShowsItsRewardAndTheLuckyBarAndHelp() {
        CallActivity a = Robolectric.buildActivity(CallActivity.class).setup().get();
        ImageView callBtn = a.findViewById(R.id.call_btn);
        // The number1 text is filled only once the index data has arrived, so an empty text means
        // the screen is still loading.
        waitFor(() -> ((TextView) a.findViewById(R.id.number1)).length() > 0);
        assertEquals("再召唤10次必得限量皮肤", ((TextView) a.findViewById(R.id.number1)).getText().toString());
        // While free calls remain, the call button shows the free-summon image rather than the
        // video one.
        assertEquals(R.mipmap.call_mf_btn, shadowOf(callBtn.getDrawable()).getCreatedFromResId());

        a.findViewById(R.id.help_btn).performClick();
        Intent help = shadowOf(a).getNextStartedActivity();
        CallHelpActivity h = Robolectric.buildActivity(CallHelpActivity.class, help).setup().get();
        RecyclerView list = h.findViewById(R.id.list);
        // Each poll moves the clock 20 ms so the help list can bind and lay out; it is done when
        // its three rows are attached.
        waitFor(() -> { advance(20); return list.getChildCount() == 3; });
        assertEquals("什么是召唤？", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());

        // The balance is read before the draw so the gain can be computed afterwards from the
        // server.
        int before = gold(uid);
        callBtn.performClick();
        Dialog d = reward();
        JsonObject info = api("api/call/index", uid).getAsJsonObject("data");
        assertEquals("2", info.get("mf_count").getAsString()); // the free call was used
        // The spin ends in either a gold or a lucky dialog; a gold dialog must show the server's
        // gain, e.g. 120 before and 170 after gives "+50", while a lucky draw leaves gold
        // unchanged and takes a fresh user's luck to 20.
        if (d instanceof GoldGetDialog) {
            String shown = ((TextView) d.findViewById(R.id.gold)).getText().toString();
            assertEquals("获得金币   +" + (gold(uid) - before), shown);
            assertTrue(gold(uid) > before);
        } else {
            assertEquals(before, gold(uid));
            assertEquals(20, info.get("now_lucky_value").getAsInt());
        }
        // the bar is 220 dp wide at full luck and follows the server's luck after the draw
        int luck = info.get("now_lucky_value").getAsInt();
        ImageView bar = a.findViewById(R.id.jindu);
        float density = a.getResources().getDisplayMetrics().density;
        // The width is rounded to the nearest pixel: luck 20 at density 1.5 gives 220 × 0.2 × 1.5
        // = 66, plus 0.5, cast to 66.
        waitFor(() -> bar.getLayoutParams().width == (int) (220 * luck / 100f * density + 0.5f));
    }

    @Test
    public void withNoFreeCallsAVideoComesFirstAndFullLuckOpensTheSkinPage() {
        // use the free calls and summon until the next call completes the lucky bar or the guarantee
        for (int i = 0; i < 12; i++) {
            // At most 12 calls are made; the loop stops once no free calls remain and either the
            // guarantee count is at 9 or luck is at least 90, so the very next call completes one
            // of them.
            JsonObject info = api("api/call/index", uid).getAsJsonObject("data");
            if (info.get("mf_count").getAsInt() == 0 && (info.get("now_baodi_count").getAsInt() == 9
                    || info.get("now_lucky_value").getAsInt() >= 90)) break;
            api("api/call/call", uid);
        }
        CallActivity a = Robolectric.buildActivity(CallActivity.class).setup().get();
        ImageView callBtn = a.findViewById(R.id.call_btn);
        // With the free calls spent, the button must switch to the video image; the drawable can
        // be null until the info arrives.
        waitFor(() -> callBtn.getDrawable() != null
                && shadowOf(callBtn.getDrawable()).getCreatedFromResId() == R.mipmap.call_video_btn);
        int before = gold(uid);
        callBtn.performClick();
        // A one-slot array carries the intent out of the lambda, which can only capture
        // effectively final locals.
        Intent[] next = new Intent[1];
        waitFor(() -> { advance(100); return (next[0] = shadowOf(a).getNextStartedActivity()) != null; });
        assertEquals(StrategyWebView.class.getName(), next[0].getComponent().getClassName());
        assertEquals("https://www.example.com/skin/limited.html", next[0].getStringExtra("content_url"));
        // A call that completes the bar opens the skin page and pays no gold.
        assertEquals(before, gold(uid));
        JsonObject info = api("api/call/index", uid).getAsJsonObject("data");
        // Both the luck value and the guarantee count are back at 0 after the completing call.
        assertEquals(0, info.get("now_lucky_value").getAsInt());
        assertEquals(0, info.get("now_baodi_count").getAsInt());
        // The toast uses a custom view, so its text is read from the toast_msg view inside it.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_msg);
        assertEquals("召唤成功", toast.getText().toString());
    }

    @Test
    public void aTapBeforeTheInfoArrivesIsIgnored() {
        // Only create() runs, so the activity is not started or resumed when the button is tapped.
        CallActivity a = Robolectric.buildActivity(CallActivity.class).create().get();
        a.findViewById(R.id.call_btn).performClick();
        waitFor(() -> ((TextView) a.findViewById(R.id.number1)).length() > 0);
        // The server still reports three free calls, which shows the early tap did not spend one.
        assertEquals(3, api("api/call/index", uid).getAsJsonObject("data").get("mf_count").getAsInt());
    }

    @Test
    public void leavingDuringTheSpinShowsNoReward() {
        // The controller is kept so the activity can be paused, stopped and destroyed mid-spin.
        ActivityController<CallActivity> c = Robolectric.buildActivity(CallActivity.class).setup();
        waitFor(() -> ((TextView) c.get().findViewById(R.id.number1)).length() > 0);
        ShadowChoreographer.setPaused(true); // the wheel turns only as the clock moves
        c.get().findViewById(R.id.call_btn).performClick();
        View wheel = c.get().findViewById(R.id.main_call_item_layout);
        waitFor(() -> { advance(20); return wheel.getRotation() > 120; }); // the reward is due 1.7 s later
        // Destroying the activity while the reward is still pending is the case under test.
        c.pause().stop().destroy();
        // 3000 ms is well past the 1.7 s at which the reward would have been shown.
        advance(3000);
        Dialog last = ShadowDialog.getLatestDialog();
        // Neither reward dialog may appear once the activity is gone.
        assertFalse(last instanceof GoldGetDialog || last instanceof LuckyGetDialog);
        ShadowChoreographer.setPaused(false); // the wheel's animator runs out here, not in a later test
        advance(3000);
    }

    /** Runs the spin until the lucky or gold dialog shows. */
    private static Dialog reward() {
        // Polls in 100 ms clock steps until the most recent dialog is a gold or lucky dialog that
        // is showing.
        waitFor(() -> {
            advance(100);
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && (d instanceof GoldGetDialog || d instanceof LuckyGetDialog);
        });
        // The dialog that met the condition is still the latest one, so it is returned as found.
        return ShadowDialog.getLatestDialog();
    }
}
