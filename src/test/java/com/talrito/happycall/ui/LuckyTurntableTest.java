/*
 * Tests the lucky wheel (LuckyTurntableActivity) for a fresh user per test. One test draws after a
 * video and checks the paid award, the angle the wheel stops at and the doubling. The other spends
 * all five daily draws through the server and checks that the screen refuses a sixth. The angle
 * check uses slotOf, which reads the server's data.json to map an award back to its slot.
 */
package com.talrito.happycall.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.talrito.happycall.AppConfig;
import com.talrito.happycall.R;
import com.talrito.happycall.RoboBase;
import com.talrito.happycall.server.HappyCallServer;
import com.talrito.happycall.ui.activity.LuckyTurntableActivity;
import com.talrito.happycall.ui.dialog.AnswerSuccessDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/** J11: the lucky wheel, and its refusal when no draws are left. */
public class LuckyTurntableTest extends RoboBase {
    private String uid;

    @Before
    public void user() {
        // Reset at the start of each test so every test sees this static flag as false.
        AppConfig.StaticData.isShowMainTabForYingYongBao = false;
        uid = newUser();
    }

    @Test
    public void drawAfterAVideoTurnsToTheSlotPaysAndDoubles() {
        int before = gold(uid);
        LuckyTurntableActivity a = Robolectric.buildActivity(LuckyTurntableActivity.class).setup().get();
        TextView left = a.findViewById(R.id.cishu_middle);
        TextView total = a.findViewById(R.id.allAward_text);
        waitFor(() -> left.length() > 0);
        // A fresh user starts with five draws for the day.
        assertEquals("今日剩余抽奖次数：5次", left.getText().toString());
        // The total shown on the screen is the user's gold balance as the server reports it.
        assertEquals(String.valueOf(before), total.getText().toString());
        // The empty-log view is shown while the user has no draws yet.
        assertEquals(View.VISIBLE, a.findViewById(R.id.no_log_view).getVisibility());

        a.findViewById(R.id.yuan_003).performClick();
        // Polls in 100 ms clock steps until the success dialog is showing, which happens only
        // after the wheel stops.
        waitFor(() -> {
            advance(100);
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof AnswerSuccessDialog && d.isShowing();
        });
        Dialog d = ShadowDialog.getLatestDialog();
        // The award is the server's change in gold; if it is paid by slot 4, the wheel must rest
        // at -(3 × 360 + 3 × 36) = -1188 degrees, each slot taking 36 degrees.
        int award = gold(uid) - before;
        assertEquals("+" + award, ((TextView) d.findViewById(R.id.gold)).getText().toString());
        // the wheel stopped, after three turns, at the slot that pays this award
        assertEquals(-(3 * 360 + (slotOf(award) - 1) * 36), a.findViewById(R.id.yuan_002).getRotation(), 0.01);
        // The remaining count drops from 5 to 4 and the log view hides once a draw is recorded.
        waitFor(() -> left.getText().toString().equals("今日剩余抽奖次数：4次"));
        assertEquals(View.GONE, a.findViewById(R.id.no_log_view).getVisibility());

        d.findViewById(R.id.submit).performClick(); // double, after a video
        // Doubling adds the award a second time, e.g. 100 before and an award of 20 gives 140.
        waitFor(() -> total.getText().toString().equals(String.valueOf(before + 2 * award)));
        assertEquals(before + 2 * award, gold(uid));
        assertEquals("翻倍成功～", toast());
    }

    @Test
    public void noDrawsLeftIsRefusedAndTheUserIsTold() {
        // All five daily draws are spent straight through the server, before the screen is opened.
        for (int i = 0; i < 5; i++) api("api/zhuan/random", uid);
        int before = gold(uid);
        // A sixth draw must be refused with a code other than 200.
        assertNotEquals(200, api("api/zhuan/random", uid).get("code").getAsInt());
        LuckyTurntableActivity a = Robolectric.buildActivity(LuckyTurntableActivity.class).setup().get();
        TextView left = a.findViewById(R.id.cishu_middle);
        waitFor(() -> left.getText().toString().equals("今日剩余抽奖次数：0次"));

        a.findViewById(R.id.yuan_003).performClick();
        // The refusal toast is already shown by the time the click returns.
        assertEquals("今日抽奖次数已经用完～", toast());
        // Three seconds pass in 100 ms steps, time enough for a spin and its dialog if one had
        // started.
        for (int i = 0; i < 30; i++) advance(100);
        Dialog d = ShadowDialog.getLatestDialog();
        assertFalse(d instanceof AnswerSuccessDialog && d.isShowing());
        assertEquals(before, gold(uid));
        // The list endpoint's chou value is still "0" after the refused tap.
        assertEquals("0", api("api/zhuan/list", uid).getAsJsonObject("data").get("chou").getAsString());
    }

    private static String toast() {
        // The toast text lives in the toast_msg view of its custom layout.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_msg)).getText().toString();
    }

    /** The wheel slot (c_id) of the server's data that pays this award. */
    private static int slotOf(int award) {
        // Reads the data.json resource beside HappyCallServer and returns the c_id of the first
        // wheel entry whose award matches, so of two entries with the same award the earlier one
        // in the file is used.
        JsonElement data = JsonParser.parseReader(new InputStreamReader(
                HappyCallServer.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8));
        for (JsonElement s : data.getAsJsonObject().getAsJsonArray("wheel"))
            if (s.getAsJsonObject().get("award").getAsInt() == award) return s.getAsJsonObject().get("c_id").getAsInt();
        // Reached only when no wheel entry pays the given award, which fails the test.
        throw new AssertionError("no slot pays " + award);
    }
}
