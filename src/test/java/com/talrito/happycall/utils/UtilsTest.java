/*
 * Checks two helpers under Robolectric. The first is App.event(), with timeEvent and sleepEvent.
 * The second is PermissionRequestBuilder, with its callbacks for the calendar write permission.
 * ask builds a CallMeActivity, requests CAL through the builder and idles the main looper; deny
 * then plays the system dialog's answer back into that activity. Every run and every callback
 * appends to seen, so each test checks the exact sequence of reports.
 */
package com.talrito.happycall.utils;

import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.talrito.happycall.RoboBase;
import com.talrito.happycall.ui.activity.CallMeActivity;
import com.talrito.happycall.utils.app.App;
import com.talrito.happycall.utils.permission.Permission;
import com.talrito.happycall.utils.permission.PermissionRequestBuilder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.List;

/** EventBuilder's timing rules and the answers PermissionRequestBuilder reports. */
public class UtilsTest extends RoboBase {
    private static final String CAL = Manifest.permission.WRITE_CALENDAR;
    /**
     * A new list for each test instance, so every test starts with it empty.
     */
    private final List<String> seen = new ArrayList<>();

    @Test
    public void timeEventDropsASecondCallInsideItsWindowAndRunsOneAfterIt() {
        // Same key "tap" and a 2000 ms window. The first call runs at once; the second, made at
        // the same moment, is dropped.
        App.event().timeEvent("tap", 2000, () -> seen.add("1"));
        App.event().timeEvent("tap", 2000, () -> seen.add("2"));
        assertEquals(singletonList("1"), seen);
        // After the full 2000 ms the window has closed, and a third call under the same key runs.
        advance(2000);
        App.event().timeEvent("tap", 2000, () -> seen.add("3"));
        assertEquals(asList("1", "3"), seen);
    }

    @Test
    public void sleepEventRunsOnceAfterItsDelay() {
        ShadowChoreographer.setPaused(true); // a screen's animation left running by an earlier test moves no clock here
        // Nothing runs by 400 ms, the task runs by 600 ms, and there is no repeat over the next
        // 5000 ms.
        App.event().sleepEvent(500, () -> seen.add("run"));
        advance(400);
        assertEquals(0, seen.size());
        advance(200);
        assertEquals(singletonList("run"), seen);
        advance(5000);
        assertEquals(1, seen.size());
    }

    /** Asks for the calendar permission from a screen, as the app does; the answer is not given yet. */
    private Activity ask() {
        // A real screen hosts the system request and receives its result.
        Activity a = Robolectric.buildActivity(CallMeActivity.class).setup().get();
        PermissionRequestBuilder b = new PermissionRequestBuilder(a);
        b.addPermission(CAL);
        b.request(new PermissionRequestBuilder.Call() {
            @Override public void success(Permission p) { seen.add("success " + p.name); }
            @Override public void refuse(Permission p) { seen.add("refuse " + p.name); }
            @Override public void refuseForever(Permission p) { seen.add("refuseForever " + p.name); }
        });
        // Runs what the request posted, so a permission already held is reported before ask
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** The user answers the system dialog: denied, with or without "never ask again". */
    private void deny(Activity a, boolean forGood) {
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        // Only CAL was asked for.
        assertEquals(singletonList(CAL), asList(req.requestedPermissions));
        // No rationale after a denial means "never ask again": false when forGood, true otherwise.
        // This is what separates refuse from refuseForever.
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(CAL, !forGood);
        // Delivers the denial to the activity with the same request code, then idles so the
        // callback runs.
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void grantedPermissionIsReportedAtOnceWithoutAsking() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAL);
        Activity a = ask();
        assertEquals(singletonList("success " + CAL), seen);
        // The permission is already held, so success is reported and no system request is made.
        assertNull(shadowOf(a).getLastRequestedPermission());
    }

    @Test
    public void deniedPermissionIsRefused() {
        deny(ask(), false);
        assertEquals(singletonList("refuse " + CAL), seen);
    }

    @Test
    public void deniedForGoodIsRefusedForever() {
        deny(ask(), true);
        assertEquals(singletonList("refuseForever " + CAL), seen);
    }
}
