/*
 * Opens one activity and several dialogs directly, on a CallMeActivity host built fresh before
 * each test. It checks what each one shows, when its buttons unlock, and what it reports through
 * its BaseDialog.Call callback, which here appends to the calls list. rewardDialog holds the
 * shared checks for the two video-reward dialogs, so each of their tests only supplies a
 * constructor.
 */
package com.talrito.happycall.ui;

import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talrito.happycall.R;
import com.talrito.happycall.RoboBase;
import com.talrito.happycall.adutils.DialogAd;
import com.talrito.happycall.base.BaseDialog;
import com.talrito.happycall.ui.activity.CallMeActivity;
import com.talrito.happycall.ui.activity.QuestionSuccessActivity;
import com.talrito.happycall.ui.dialog.InsertAdDialog;
import com.talrito.happycall.ui.dialog.LoadingDialog;
import com.talrito.happycall.ui.dialog.SeeVideoOverDialog;
import com.talrito.happycall.ui.dialog.SeeVideoOverDialog2;
import com.talrito.happycall.ui.dialog.TurnSuccessDialog;
import com.talrito.happycall.ui.dialog.VideoOverDialog;
import com.talrito.happycall.ui.dialog.VideoToastDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

/** J18: the screens and dialogs that no job opens, opened as their code expects. */
public class ScreensTest extends RoboBase {
    /**
     * Rebuilt by host() before every test, so no dialog carries over from one test to the next.
     */
    private ActivityController<CallMeActivity> host;
    /**
     * Collects what the dialogs report, in order. JUnit makes a new test object for each test
     * method, so the list starts empty each time.
     */
    private final List<Object> calls = new ArrayList<>();

    @Before
    public void host() {
        host = Robolectric.buildActivity(CallMeActivity.class).setup();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void questionSuccessDoublesTheFinishedRoundAndBackCloses() {
        String uid = newUser();
        // Fetches the question and then reports all five kind-1 answers as right, summing each
        // report's award into round.
        api("api/answer/info", uid, "type", "1");
        int round = 0;
        for (int c = 1; c <= 5; c++)
            round += api("api/answer/report", uid, "type", "1", "curr", "" + c, "is_ok", "1")
                    .getAsJsonObject("data").get("award").getAsInt();
        // total copies round because round changes inside the loop and so cannot be captured by
        // the lambda below.
        int before = gold(uid), total = round;
        QuestionSuccessActivity a = Robolectric.buildActivity(QuestionSuccessActivity.class).setup().get();
        // Building the success screen is expected to raise the balance by the whole round's award.
        waitFor(() -> gold(uid) == before + total);
        a.findViewById(R.id.back_001).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void insertAdDialogShowsItsAdEachTimeAndCloseDetachesIt() {
        TextView ad = new TextView(host.get());
        InsertAdDialog d = new InsertAdDialog(host.get());
        d.setAdLayout(ad);
        d.show();
        // Showing the dialog puts the given ad view inside ad_layout. Closing takes it out again,
        // so a second show can attach the same view.
        assertSame(d.findViewById(R.id.ad_layout), ad.getParent());
        d.findViewById(R.id.close).performClick();
        assertFalse(d.isShowing());
        assertNull(ad.getParent());
        d.show(); // the same ad again
        assertSame(d.findViewById(R.id.ad_layout), ad.getParent());
    }

    @Test
    public void videoToastCountsTheRestAndClosesItselfAfterAbout2s() {
        VideoToastDialog d = new VideoToastDialog(host.get(), "3", null);
        d.show();

        // The remaining count comes from the constructor argument. "0" switches to the completion
        // text checked below.
        assertEquals("还差3条领取奖励", text(d, R.id.number));
        // At 2.1 s the toast is still showing, and by 2.3 s it has closed itself.
        advance(2100);
        assertTrue(d.isShowing());
        advance(200);
        assertFalse(d.isShowing());
        VideoToastDialog done = new VideoToastDialog(host.get(), "0", null);
        done.show();
        assertEquals("任务完成！", text(done, R.id.number));
    }

    @Test
    public void turnSuccessReportsOnlySubmit() {
        TurnSuccessDialog d = new TurnSuccessDialog(host.get(), calls::add);
        d.show();
        // Close only dismisses. Submit dismisses and reports "" once.
        d.findViewById(R.id.close_btn).performClick();
        assertFalse(d.isShowing());
        assertTrue(calls.isEmpty());
        d.show();
        d.findViewById(R.id.submit).performClick();
        assertFalse(d.isShowing());
        assertEquals(singletonList(""), calls);
    }

    /** Gold shown with "+", the dialog ad in its slot, submit → "continue", close unlocks after 3 s → "close". */
    private void rewardDialog(BiFunction<String, BaseDialog.Call, Dialog> make) {
        // The dialog ad is loaded and the main looper idled before the dialog is built, so
        // ad_layout holds exactly one child.
        DialogAd.getInstance().load();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = make.apply("50", calls::add);
        d.show();
        assertEquals("+50", text(d, R.id.gold));
        assertEquals(1, ((FrameLayout) d.findViewById(R.id.ad_layout)).getChildCount());
        d.findViewById(R.id.submit).performClick();
        assertFalse(d.isShowing());
        // A second dialog is used because the first was dismissed by submit. Its close button
        // stays disabled until 3 s have passed.
        Dialog d2 = make.apply("50", calls::add);
        d2.show();
        View close = d2.findViewById(R.id.close_btn);
        assertFalse(close.isEnabled());
        advance(3000);
        assertTrue(close.isEnabled());
        close.performClick();
        assertFalse(d2.isShowing());
        // submit reports "continue" and close reports "close", in the order they were tapped.
        assertEquals(asList("continue", "close"), calls);
    }

    @Test
    public void seeVideoOverDialogShowsGoldAndReportsItsButtons() {
        rewardDialog((gold, call) -> new SeeVideoOverDialog(host.get(), gold, call));
    }

    @Test
    public void seeVideoOverDialog2ShowsGoldAndReportsItsButtons() {
        rewardDialog((gold, call) -> new SeeVideoOverDialog2(host.get(), gold, call));
    }

    @Test
    public void videoOverDialogUnlocksSubmitAfter3sAndCloseReportsNothing() {
        VideoOverDialog d = new VideoOverDialog(host.get(), calls::add);
        d.show();
        View submit = d.findViewById(R.id.submit);
        // Submit is disabled for the first 3 s, then reports "".
        assertFalse(submit.isEnabled());
        advance(3000);
        assertTrue(submit.isEnabled());
        submit.performClick();
        assertFalse(d.isShowing());
        assertEquals(singletonList(""), calls);
        VideoOverDialog d2 = new VideoOverDialog(host.get(), calls::add);
        d2.show();
        advance(3000);
        d2.findViewById(R.id.close_btn).performClick();
        assertFalse(d2.isShowing());
        // Close on the second dialog adds nothing, so the list still holds only submit's "".
        assertEquals(1, calls.size());
    }

    @Test
    public void loadingDialogShowsOnceClosesAndGoesWithTheActivity() {
        CallMeActivity a = host.get();
        // A second showLoading while one is showing does not open another dialog: only one dialog
        // is ever shown.
        a.showLoading();
        a.showLoading();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof LoadingDialog && d.isShowing());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        a.closeLoading();
        assertFalse(d.isShowing());
        // After closeLoading the same LoadingDialog instance is shown again rather than a new one.
        a.showLoading();
        assertTrue(d.isShowing());
        // Destroying the host dismisses a loading dialog that is still showing.
        host.pause().stop().destroy();
        assertFalse(d.isShowing());
    }
}
