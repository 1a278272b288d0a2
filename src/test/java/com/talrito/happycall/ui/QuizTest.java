/*
 * Runs the quiz screens under Robolectric against the server reached through api(), and checks
 * each screen's text, its dialogs and the user's gold balance. Every test starts from newUser(),
 * so gold and quiz progress begin fresh. The helpers read the question the server currently asks
 * in kind 1, report answers straight to the server, open a question screen and wait for its text,
 * and tap the right or wrong option by comparing it with the server's "succ" field. They also wait
 * for the dialog or the started activity that an action leads to.
 */
package com.talrito.happycall.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talrito.happycall.R;
import com.talrito.happycall.RoboBase;
import com.talrito.happycall.ui.activity.QuestionAllSuccessActivity001;
import com.talrito.happycall.ui.activity.QuestionOneActivity;
import com.talrito.happycall.ui.activity.QuestionStartActivity;
import com.talrito.happycall.ui.dialog.AnswerErrorDialog;
import com.talrito.happycall.ui.dialog.AnswerSuccessDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J10: the quiz, from its start screen to the end of a round. */
public class QuizTest extends RoboBase {

    /** The question the server now asks this user in kind 1. */
    private static JsonObject asked(String uid) {
        // Fetches from the info endpoint for type "1" and returns data.info. The tests read two of
        // its fields: "answer", the question text the screen should show, and "succ", the option
        // that is right.
        return api("api/answer/info", uid, "type", "1").getAsJsonObject("data").getAsJsonObject("info");
    }

    /** Answers the first n questions of kind 1 right, straight on the server. */
    private static void answered(String uid, int n) {
        // Fetches the question before reporting, as the screen itself does, then reports curr 1 to
        // n as right. With n = 4, the screen opened next shows the fifth question.
        asked(uid);
        for (int c = 1; c <= n; c++) api("api/answer/report", uid, "type", "1", "curr", "" + c, "is_ok", "1");
    }

    private static QuestionOneActivity open(String type) {
        Intent i = new Intent().putExtra("type", type);
        // setup() runs the activity through create, start and resume, but the question is filled
        // in later, so the wait holds until the question view has some text.
        QuestionOneActivity q = Robolectric.buildActivity(QuestionOneActivity.class, i).setup().get();
        waitFor(() -> text(q, R.id.question_text).length() > 0);
        return q;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** Taps A or B, right or wrong as asked, and waits for the dialog that answers it. */
    private static Dialog tap(QuestionOneActivity q, String uid, boolean right) {
        // a is true when option A should be tapped. For a right tap that is when succ is "A". For
        // a wrong tap it is when succ is not "A". Example: succ is "B" and right is false, so a =
        // (false == false) = true and A, the wrong option, is tapped.
        boolean a = asked(uid).get("succ").getAsString().equals("A") == right;
        // The dialog showing before the tap is remembered so the wait only ends on a new dialog
        // that is showing, not on an older one still in place.
        Dialog before = ShadowDialog.getLatestDialog();
        q.findViewById(a ? R.id.text_1_1 : R.id.text_1_2).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static int timer(QuestionOneActivity q) {
        // The timer view must hold a plain integer, or parseInt throws NumberFormatException.
        return Integer.parseInt(text(q, R.id.timer_top));
    }

    private static Intent next(Activity a) {
        // A lambda can only capture effectively final locals, so a one-slot array carries the
        // result out of the wait. getNextStartedActivity hands each started intent over once, so
        // successive calls see successive starts.
        Intent[] i = new Intent[1];
        waitFor(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null);
        return i[0];
    }

    @Test
    public void aRightAnswerPaysAndDoublesAfterAVideo() {
        String uid = newUser();
        int start = gold(uid);
        QuestionStartActivity s = Robolectric.buildActivity(QuestionStartActivity.class).setup().get();
        // The start screen's balance text must equal the server's gold before the quiz is started.
        waitFor(() -> text(s, R.id.all_awable_text).equals("" + start));
        s.findViewById(R.id.start_question_001).performClick();
        Intent i = next(s);
        assertEquals(QuestionOneActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("1", i.getStringExtra("type"));

        QuestionOneActivity q = open(i.getStringExtra("type"));
        assertEquals(asked(uid).get("answer").getAsString(), text(q, R.id.question_text));
        assertEquals("第一题", text(q, R.id.title_name));
        int left = timer(q);
        // One second of advance is expected to take exactly one off the countdown.
        advance(1000);
        assertEquals(left - 1, timer(q));
        Dialog d = tap(q, uid, true);
        assertTrue(d instanceof AnswerSuccessDialog);
        // A right answer pays 20 at once. The dialog's submit then pays another 20 and moves the
        // screen on to the second question's title.
        assertEquals("+20", text(d, R.id.gold));
        assertEquals(start + 20, gold(uid));
        d.findViewById(R.id.submit).performClick(); // double after a video
        waitFor(() -> text(q, R.id.title_name).equals("第二题"));
        assertEquals(start + 40, gold(uid));
        assertEquals("翻倍成功～", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_msg)).getText());
        assertEquals(asked(uid).get("answer").getAsString(), text(q, R.id.question_text));
    }

    @Test
    public void aWrongAnswerCanBeAnsweredAgainAfterAVideo() {
        String uid = newUser();
        int start = gold(uid);
        QuestionOneActivity q = open("1");
        // Three seconds pass before the wrong tap, so the clock has already run down part of the
        // way.
        advance(3000);
        Dialog d = tap(q, uid, false);
        assertTrue(d instanceof AnswerErrorDialog);
        assertEquals("本轮失败在第1题", text(d, R.id.gold));
        // On the first question the goto_next button is visible. On a fifth question it is GONE,
        // as aWrongFifthAnswerEndsTheRoundToo checks.
        assertEquals(View.VISIBLE, d.findViewById(R.id.goto_next).getVisibility());
        advance(5000);
        d.findViewById(R.id.submit).performClick(); // retry after a video
        waitFor(() -> !d.isShowing());
        advance(10);
        // By now 3 s + 5 s have passed on this question. A reading of 14 or more is only possible
        // if the countdown was restarted.
        assertTrue(timer(q) >= 14); // the clock starts again
        assertEquals("第一题", text(q, R.id.title_name));
        assertTrue(tap(q, uid, true) instanceof AnswerSuccessDialog);
        // Only the retried right answer paid: start + 20, and nothing for the wrong tap.
        assertEquals(start + 20, gold(uid));
    }

    @Test
    public void theTimerRunningOutCountsAsAWrongAnswer() {
        String uid = newUser();
        QuestionOneActivity q = open("1");
        Dialog before = ShadowDialog.getLatestDialog();
        // At 13.9 s the countdown is still above zero and no new dialog has appeared. Another 1.2
        // s (15.1 s in all) runs it out.
        advance(13_900);
        assertTrue(timer(q) > 0);
        assertTrue(before == ShadowDialog.getLatestDialog());
        advance(1200);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AnswerErrorDialog);
        assertEquals("0", text(q, R.id.timer_top));
        assertEquals("本轮失败在第1题", text(ShadowDialog.getLatestDialog(), R.id.gold));
        // The timeout is recorded on the server, where the first entry of "num" reads "0". A
        // screen left while loading leaves it at "-2" instead.
        assertEquals("0", api("api/answer/info", uid, "type", "1").getAsJsonObject("data")
                .getAsJsonArray("num").get(0).getAsString());
    }

    @Test
    public void leavingWhileTheQuestionLoadsStartsNoTimer() {
        String uid = newUser();
        // The activity is only created, then destroyed before the question reply is handled.
        ActivityController<QuestionOneActivity> c = Robolectric.buildActivity(QuestionOneActivity.class,
                new Intent().putExtra("type", "1")).create();
        c.destroy();
        waitFor(() -> text(c.get(), R.id.question_text).length() > 0); // the question arrives after
        // 16 s is longer than the 15.1 s that runs the clock out in
        // theTimerRunningOutCountsAsAWrongAnswer, so any timer started would have fired.
        advance(16_000);
        assertFalse(ShadowDialog.getLatestDialog() instanceof AnswerErrorDialog);
        assertEquals("-2", api("api/answer/info", uid, "type", "1").getAsJsonObject("data")
                .getAsJsonArray("num").get(0).getAsString());
    }

    @Test
    public void aRightFifthAnswerEndsTheRound() {
        String uid = newUser();
        // Four right answers are reported on the server, so the screen opens straight on the fifth
        // question.
        answered(uid, 4);
        QuestionOneActivity q = open("1");
        assertEquals("第五题", text(q, R.id.title_name));
        Dialog d = tap(q, uid, true);
        advance(3000);
        // The dialog's close button is only checked after 3 s have passed.
        assertTrue(d.findViewById(R.id.close_btn).isEnabled());
        d.findViewById(R.id.close_btn).performClick();
        Intent i = next(q);
        assertEquals(QuestionAllSuccessActivity001.class.getName(), i.getComponent().getClassName());
        assertTrue(q.isFinishing());
        assertEquals("第五题", text(q, R.id.title_name)); // no sixth question was asked for
        assertEquals("100", i.getStringExtra("count_award")); // 5 x 20, the fifth answer's own gold included

        // the round's end screen: double all after a video, share, next round of the other kind
        int before = gold(uid);
        QuestionAllSuccessActivity001 end = Robolectric.buildActivity(QuestionAllSuccessActivity001.class, i).setup().get();
        assertEquals("+100", text(end, R.id.money_name));
        assertEquals("恭喜您！本轮共获得了100个金币奖励", text(end, R.id.middle_001));
        // Waits until the end screen's balance text matches the server's balance from before the
        // doubling.
        waitFor(() -> text(end, R.id.all_awad_text).equals("" + before));
        // img_right_003 asks for the doubling. img_right becomes visible once the doubling has
        // gone through.
        end.findViewById(R.id.img_right_003).performClick();
        waitFor(() -> end.findViewById(R.id.img_right).getVisibility() == View.VISIBLE);
        assertEquals(before + 100, gold(uid)); // the round paid 5 x 20, paid again
        waitFor(() -> text(end, R.id.all_awad_text).equals("" + (before + 100)));
        // The shown award goes from +100 to +200 once the round is paid again.
        assertEquals("+200", text(end, R.id.money_name));
        end.findViewById(R.id.img_right).performClick();
        // Tapping share is expected to end in this toast text in the test environment.
        waitFor(() -> ShadowToast.getLatestToast() != null && "没安装微信哦".equals(((TextView) ShadowToast
                .getLatestToast().getView().findViewById(R.id.toast_msg)).getText().toString()));
        end.findViewById(R.id.img_left).performClick();
        // The next-round button starts kind "2" after a round of kind "1".
        assertEquals("2", next(end).getStringExtra("type"));
    }

    @Test
    public void aWrongFifthAnswerEndsTheRoundToo() {
        String uid = newUser();
        answered(uid, 4);
        QuestionOneActivity q = open("1");
        Dialog d = tap(q, uid, false);
        // On the fifth question the goto_next button is hidden, unlike on the first.
        assertEquals(View.GONE, d.findViewById(R.id.goto_next).getVisibility());
        advance(3000);
        d.findViewById(R.id.close_btn).performClick();
        Intent i = next(q);
        assertEquals(QuestionAllSuccessActivity001.class.getName(), i.getComponent().getClassName());
        assertEquals("80", i.getStringExtra("count_award")); // the wrong fifth answer adds nothing
        assertTrue(q.isFinishing());
    }

    @Test
    public void aDoubledFifthAnswerCountsTwiceInTheRound() {
        String uid = newUser();
        answered(uid, 4);
        QuestionOneActivity q = open("1");
        tap(q, uid, true).findViewById(R.id.submit).performClick(); // double after a video
        // 4 x 20 for the answers reported on the server, plus the fifth's 20 doubled to 40, gives
        // 120.
        assertEquals("120", next(q).getStringExtra("count_award"));
    }

    @Test
    public void aKindDoneFiveTimesTodayCannotBeStarted() {
        String uid = newUser();
        // Five rounds of kind 2, each fetched and then answered wrong five times, use up that kind
        // for the day.
        for (int round = 0; round < 5; round++) {
            api("api/answer/info", uid, "type", "2");
            for (int c = 1; c <= 5; c++) api("api/answer/report", uid, "type", "2", "curr", "" + c, "is_ok", "0");
        }
        QuestionStartActivity s = Robolectric.buildActivity(QuestionStartActivity.class).setup().get();
        // Only kind 2's start button is expected to turn disabled. Kind 1's stays enabled.
        waitFor(() -> !s.findViewById(R.id.start_question_002).isEnabled());
        assertTrue(s.findViewById(R.id.start_question_001).isEnabled());
    }
}
