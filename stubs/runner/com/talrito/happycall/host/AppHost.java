/*
 * Stand-in for the Android device that hosts the app: Robolectric plays the host. It launches the
 * app's real BaseApplication and StartActivity against the server named by the JVM property
 * happycall.base_url, follows the app to MainActivity and prints the texts each screen shows.
 * It creates the app's own classes and nothing more.
 */
package com.talrito.happycall.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrito.happycall.ui.activity.MainActivity;
import com.talrito.happycall.ui.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class AppHost {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Session.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Session {
        @Test
        public void run() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            // The user answers "allow" to every permission the app asks for.
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
            print("StartActivity", start);
            Intent next = waitForStart(start);
            if (next == null) throw new AssertionError("the app did not leave the start screen");
            // Robolectric starts no activity by itself: waitForStart catches the intent
            // StartActivity sent, and MainActivity is built from it here.
            Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            for (int i = 0; i < 150; i++) idle();
            print("MainActivity", main);
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (!dialog.isShowing()) continue;
                System.out.println("== " + dialog.getClass().getSimpleName() + " ==");
                printTexts(dialog.getWindow().getDecorView(), "  ");
            }
        }

        private static Intent waitForStart(Activity from) throws InterruptedException {
            for (int i = 0; i < 300; i++) {
                Intent intent = shadowOf(from).getNextStartedActivity();
                if (intent != null) return intent;
                idle();
            }
            return null;
        }

        /**
         * The main looper runs its tasks only when its clock is moved: each call sleeps 20 ms for
         * other threads, then advances it 50 ms, so 150 calls give 7.5 s.
         */
        private static void idle() throws InterruptedException {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }

        private static void print(String name, Activity activity) {
            System.out.println("== " + name + " ==");
            printTexts(activity.getWindow().getDecorView(), "  ");
        }

        private static void printTexts(View view, String indent) {
            if (!view.isShown()) return;
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println(indent + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i), indent);
            }
        }
    }
}
