/*
 * Tests MainActivity: the first-run agreement dialog, the update offer, re-registration, switching
 * bottom tabs, the splash ad after time in the background, and recreation. The helpers look up the
 * showing dialog of a type, the first fragment of a type, the welfare list page, and a tab label
 * found by its text. Tabs are switched by dispatching a touch-down event to the label's parent, as
 * in tap, rather than by a click. The tests wait on asynchronous work by polling with waitFor
 * while advance moves the clock, or by idling the main looper.
 */
package com.talrito.happycall.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.talrito.happycall.AppConfig;
import com.talrito.happycall.R;
import com.talrito.happycall.RoboBase;
import com.talrito.happycall.ui.activity.AgreementActivity;
import com.talrito.happycall.ui.activity.MainActivity;
import com.talrito.happycall.ui.cameraview.MainTabLayout;
import com.talrito.happycall.ui.dialog.StartAdDialog;
import com.talrito.happycall.ui.dialog.TipsDialog;
import com.talrito.happycall.ui.fragment.ActiveFragment;
import com.talrito.happycall.ui.fragment.MainFragment;
import com.talrito.happycall.ui.fragment.MineFragment;
import com.talrito.happycall.ui.fragment.StrategyFragment;
import com.talrito.happycall.utils.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class MainScreenTest extends RoboBase {

    @Test
    public void mainScreenAgreementUpdateReRegisterAndTabs() {
        // Granting these up front lets the update check and the device-id reading run without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // first run: the agreement; its link opens the agreement page, "同意" keeps the app
        Dialog tips = dialog(TipsDialog.class);
        // The fuwu link opens the agreement page with the type extra checked below.
        tips.findViewById(R.id.fuwu).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("服务协议", next.getStringExtra("type"));
        // btn_2 accepts the agreement: the dialog closes, the app stays open and firstInstall is
        // stored as false, so later launches skip it.
        tips.findViewById(R.id.btn_2).performClick();
        assertFalse(tips.isShowing());
        assertFalse(main.isFinishing());
        assertFalse(SPUtil.getBoolean("firstInstall", true));

        // permissions granted: the update check finds v2.1.0 (newer than the app's) and offers it
        waitFor(() -> dialog(AlertDialog.class) != null);
        Dialog update = dialog(AlertDialog.class);
        // AlertDialog from appcompat puts its title in the view with this appcompat id.
        assertEquals("发现新版本", ((TextView) update.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertTrue(((TextView) update.findViewById(android.R.id.message)).getText().toString().contains("修复已知问题"));

        // re-registered 1 s after the device ids are read: a uid the server knows is stored
        waitFor(() -> {
            // Each poll moves the clock 200 ms; "0" is the stored default until re-registration
            // saves a uid.
            advance(200);
            return !SPUtil.getString(AppConfig.User.UID, "0").equals("0");
        });
        // The new uid must be one the server knows, so getUserInfo answers with code 200.
        assertEquals(200, api("api/user/getUserInfo", SPUtil.getString(AppConfig.User.UID, "0")).get("code").getAsInt());

        // tabs: "我的" shows the Mine fragment and hides the welfare one, "福利" brings it back
        tap(main, "我的");
        // Idling the main looper lets the tab's fragment transaction commit before visibility is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment(main, MineFragment.class).isVisible());
        assertTrue(fragment(main, MainFragment.class).isHidden());
        tap(main, "福利");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment(main, MineFragment.class).isHidden());
        assertFalse(fragment(main, MainFragment.class).isHidden());
    }

    @Test
    public void agreementClosedQuitsAndAsksAgainButOnceAgreedIsNotAsked() {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        // btn_1 refuses the agreement, which finishes the activity.
        dialog(TipsDialog.class).findViewById(R.id.btn_1).performClick();
        assertTrue(first.get().isFinishing());

        // Refusing stored no agreement, so the second launch asks again.
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        dialog(TipsDialog.class).findViewById(R.id.btn_2).performClick();
        assertFalse(second.isFinishing());

        // After the second launch agreed, a third launch must show no agreement dialog.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(dialog(TipsDialog.class));
    }

    @Test
    public void backFromBackgroundAfterASecondShowsTheSplashAd() {
        // Marking the install as not the first skips the agreement dialog.
        SPUtil.put("firstInstall", false);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // Going to the background and straight back is too short a pause for the ad.
        c.pause().stop().restart().start().resume();
        assertNull("a short pause shows nothing", dialog(StartAdDialog.class));
        c.pause().stop();
        sleep(1100); // the app times the pause with System.currentTimeMillis, which is wall time here
        c.restart().start().resume();
        // After a pause of more than a second, returning shows the splash ad.
        assertTrue(dialog(StartAdDialog.class) != null);
    }

    @Test
    public void theMainScreenComesBackWhenRecreatedAndItsTickersEndWithIt() {
        // The welfare list is loaded for a user the server knows.
        newUser();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        Fragment welfare = fragment(c.get(), MainFragment.class);
        // Waits in 50 ms steps until the welfare pager's first page exists and its list has rows.
        waitFor(() -> { advance(50); return page(welfare) != null && page(welfare).getChildCount() > 0; });
        // The strategy tab is opened so its child fragments exist before recreation.
        tap(c.get(), "攻略");
        Fragment strategy = fragment(c.get(), StrategyFragment.class);
        waitFor(() -> { advance(50); return strategy.getChildFragmentManager().getFragments().size() > 0; });
        // The old fragments' thread and handler are read by reflection before recreation, so they
        // can be checked after the old screen is gone.
        Thread tips = ReflectionHelpers.getField(welfare, "animationThread");
        Handler ticks = ReflectionHelpers.getField(fragment(c.get(), ActiveFragment.class), "handler");

        c.recreate();
        // the screen comes back with one set of tabs, the welfare tab shown with its list
        shadowOf(Looper.getMainLooper()).idle();
        // Four fragments in the tab container means recreation restored one set of tabs and did
        // not add a second.
        assertEquals(4, c.get().getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() == MainTabLayout.mainFragmentLayoutViewId).count());
        Fragment again = fragment(c.get(), MainFragment.class);
        assertFalse(again.isHidden());
        waitFor(() -> { advance(50); return page(again) != null && page(again).getChildCount() > 0; });
        // the old screen's tip thread and countdown ticks ended with it
        waitFor(() -> !tips.isAlive());
        // No message with what 1 may still be queued on the old countdown handler.
        assertFalse(ticks.hasMessages(1));
        // The recreated activity is torn down at the end of the test.
        c.pause().stop().destroy();
    }

    private static RecyclerView page(Fragment welfare) {
        // The tag is the one a FragmentPagerAdapter gives its page at position 0 in the pager with
        // id list_page; null is returned until that page and its view exist.
        Fragment f = welfare.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.list_page + ":0");
        return f == null || f.getView() == null ? null : f.getView().findViewById(R.id.list);
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // An interrupt turns into a test failure instead of being ignored.
            throw new AssertionError(e);
        }
    }

    private static Dialog dialog(Class<?> type) {
        Dialog found = null;
        // Scans every dialog shown so far and keeps the last one of this type that is still
        // showing; null when there is none.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (type.isInstance(d) && d.isShowing()) found = d;
        return found;
    }

    private static Fragment fragment(MainActivity main, Class<?> type) {
        // Returns the first fragment of the type; a missing one fails the test.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f;
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Touches the bottom tab with this title, as a finger does (the bar acts on the down event). */
    private static void tap(MainActivity main, String title) {
        View label = find(main.findViewById(R.id.mainBar), title);
        // Only the down event is sent, at (1,1) in the parent, since the bar acts on down.
        MotionEvent down = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0);
        ((View) label.getParent()).dispatchTouchEvent(down);
    }

    private static View find(View v, String text) {
        // Depth-first search in child order; contentEquals compares the text even when it is
        // styled rather than a plain String.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }
}
