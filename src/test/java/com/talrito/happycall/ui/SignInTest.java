/*
 * Checks the daily sign-in dialog that MainActivity opens, with the server as the source of truth
 * for gold. Before each test the firstInstall preference is set to false and a new user is made.
 * The tests sign in and double, skip the dialog when already signed, and refuse a sign-in made
 * stale by another device. Helpers find the showing sign-in dialog, read text from dialogs,
 * fragments and toasts, count balance broadcasts, and wait on wall-clock time.
 */
package com.talrito.happycall.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.talrito.happycall.R;
import com.talrito.happycall.RoboBase;
import com.talrito.happycall.ui.activity.MainActivity;
import com.talrito.happycall.ui.dialog.QianDaoDialog;
import com.talrito.happycall.ui.fragment.ActiveFragment;
import com.talrito.happycall.ui.fragment.MineFragment;
import com.talrito.happycall.utils.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends RoboBase {
    private String uid;

    @Before
    public void agreedUser() {
        // firstInstall is stored as false before any MainActivity is built in the tests.
        SPUtil.put("firstInstall", false);
        uid = newUser();
    }

    @Test
    public void signInThenDoubleAfterVideos() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // One second passes before the test waits for the sign-in dialog.
        advance(1000);
        waitFor(() -> signDialog() != null);
        Dialog d = signDialog();
        // the 7 days as the server lists them (awards 10, 20, ... 100); day 1 is today
        assertEquals("+10", text(d, R.id.text_1_1));
        assertEquals("+100", text(d, R.id.text_7_1));
        assertEquals("今天", text(d, R.id.text_1_2));
        assertEquals("2天", text(d, R.id.text_2_2));

        int before = gold(uid);
        // The first tap signs in: the balance rises by day 1's 10, and day 1's label changes to
        // the double prompt.
        d.findViewById(R.id.qiandao_view).performClick();
        waitFor(() -> {
            advance(100);
            return "点击翻倍".equals(text(d, R.id.text_1_2));
        });
        assertEquals(before + 10, gold(uid));
        assertEquals("签到成功~", toast());
        // QianDaoDefault: the Mine and Active tabs show the new balance
        waitFor(() -> String.valueOf(before + 10).equals(text(fragment(main, MineFragment.class), R.id.money_new_001))
                && String.valueOf(before + 10).equals(text(fragment(main, ActiveFragment.class), R.id.all_awable)));

        // The second tap doubles: another 10, the signed label, and a disabled button.
        d.findViewById(R.id.qiandao_view).performClick();
        waitFor(() -> {
            advance(100);
            return "已签到".equals(text(d, R.id.text_1_2));
        });
        assertEquals(before + 20, gold(uid));
        assertEquals("翻倍成功~", toast());
        assertFalse(d.findViewById(R.id.qiandao_view).isEnabled());
    }

    @Test
    public void noSignInDialogWhenSignedToday() {
        // The user is signed on the server before the app starts, so the main screen should find
        // them already signed.
        api("api/sign/go", uid);
        Robolectric.buildActivity(MainActivity.class).setup();
        // three status replies: the Mine and Active tabs' and the main screen's own, 1 s in (signed)
        waitFor(() -> {
            advance(100);
            return statusReplies() >= 3;
        });
        // After the status replies, a further 500 ms lets any late dialog appear before checking
        // that there is none.
        settle(500);
        assertNull(signDialog());
    }

    @Test
    public void signInRefusedWhenAlreadySignedElsewhere() {
        Robolectric.buildActivity(MainActivity.class).setup();
        advance(1000);
        waitFor(() -> signDialog() != null);
        Dialog d = signDialog();
        api("api/sign/go", uid); // signed meanwhile on another device
        int signed = gold(uid);
        // The count of log lines under this tag before the tap; a new line marks the refused
        // request's reply.
        int refusals = ShadowLog.getLogsForTag("OkHttp---:").size();

        d.findViewById(R.id.qiandao_view).performClick();
        // after the video the sign-in request goes out; HttpLibObserver takes the refusal as an error
        waitFor(() -> {
            advance(100);
            return ShadowLog.getLogsForTag("OkHttp---:").size() > refusals;
        });
        settle(300);
        // The refusal changes neither the balance nor the day-1 label, and no success toast
        // follows.
        assertEquals(signed, gold(uid));
        assertEquals("今天", text(d, R.id.text_1_2));
        assertNotEquals("签到成功~", toast());
    }

    /** Status replies (getVideoState) seen so far: each one sends the balance to the widget. */
    private static int statusReplies() {
        int n = 0;
        // Counts the app's sent broadcasts that carry a "money" extra.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) if (i.hasExtra("money")) n++;
        return n;
    }

    /** Idles the main looper for ms of wall time, so server replies are handled. */
    private static void settle(long ms) {
        // The deadline is fixed once, and waitFor keeps polling until the wall clock passes it.
        long end = System.currentTimeMillis() + ms;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    private static Dialog signDialog() {
        Dialog found = null;
        // Keeps the last showing QianDaoDialog in shown order, or null when none is showing.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof QianDaoDialog && d.isShowing()) found = d;
        return found;
    }

    private static Fragment fragment(MainActivity main, Class<?> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f;
        // A missing tab fragment fails the test with its class name.
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static String text(Fragment f, int id) {
        return ((TextView) f.requireView().findViewById(id)).getText().toString();
    }

    /** The app's toasts carry their text in a custom view. */
    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // null when no toast has been shown yet.
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.toast_msg)).getText().toString();
    }
}
