/*
 * Checks that StartActivity, with the phone-state permission already granted, stores a uid the
 * server accepts, opens MainActivity next and finishes itself.
 */
package com.talrito.happycall.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.talrito.happycall.AppConfig;
import com.talrito.happycall.RoboBase;
import com.talrito.happycall.ui.activity.MainActivity;
import com.talrito.happycall.ui.activity.StartActivity;
import com.talrito.happycall.utils.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class LaunchTest extends RoboBase {

    @Test
    public void startRegistersTheDeviceAndOpensTheMainScreen() {
        // Granted before the activity is built, so the start screen's permission check finds it
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        Intent[] next = new Intent[1];
        // Polls in 100 ms clock steps until the start screen has launched its next activity.
        waitFor(() -> {
            advance(100);
            return (next[0] = shadowOf(start.get()).getNextStartedActivity()) != null;
        });
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        // "0" is the default when no uid is stored, so the next assertion rules out a missing
        // registration.
        String uid = SPUtil.getString(AppConfig.User.UID, "0");
        assertNotEquals("0", uid);
        // the uid is now sent as a header: the server knows this user
        assertEquals(200, api("api/user/getUserInfo", uid).get("code").getAsInt());
        // The start screen must also be finishing, so back does not return to it.
        assertTrue(start.get().isFinishing());
    }
}
