/*
 * Drives the activity tab of MainActivity against the local server. Each test creates a user, may
 * change that user's state with a direct api call, and opens the tab. It then waits on view text
 * until the app's asynchronous replies have been applied. Task rows are found by the prefix of
 * their task_name text, chosen by a type number from 1 to 6, and gold or taskField queries the
 * server again to confirm a result. The helpers share main and root, which openActiveTab sets, so
 * it must run before task, next or any lookup in root.
 */
package com.talrito.happycall.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talrito.happycall.R;
import com.talrito.happycall.RoboBase;
import com.talrito.happycall.ui.activity.CallMeActivity;
import com.talrito.happycall.ui.activity.LuckyTurntableActivity;
import com.talrito.happycall.ui.activity.MainActivity;
import com.talrito.happycall.ui.activity.QuestionStartActivity;
import com.talrito.happycall.ui.activity.TimeSaleActivity;
import com.talrito.happycall.ui.dialog.QianDaoDialog;
import com.talrito.happycall.ui.fragment.ActiveFragment;
import com.talrito.happycall.utils.SPUtil;
import com.talrito.happycall.utils.Super;

import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J9: the activity tab of the main screen. */
public class ActiveTest extends RoboBase {
    private MainActivity main;
    private View root;

    /** Opens the main screen as a returning user and touches the third tab ("活动"). */
    private void openActiveTab() {
        // Granted beforehand, so any check of these permissions at startup finds them already
        // granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Marks the install as not the first, so the main screen opens as it does for a returning
        // user.
        SPUtil.put("firstInstall", false);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.mainBar)).getChildAt(0);
        // A bare ACTION_DOWN at (0, 0) on the third child is enough to select the tab; no UP or
        // click follows.
        tabs.getChildAt(2).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // root stays null if no ActiveFragment is attached, and the first lookup through it would
        // then throw NullPointerException.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof ActiveFragment) root = f.getView();
        // The sign-in row (type 5) appearing is taken to mean the task list has loaded.
        waitFor(() -> task(5) != null);
    }

    /**
     * Only rows currently laid out as children are searched, so a row scrolled out of view gives
     * null.
     */
    private RecyclerView.ViewHolder task(int type) {
        RecyclerView list = root.findViewById(R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder h = list.getChildViewHolder(list.getChildAt(i));
            // type is 1-based: type 5 picks the fifth prefix, 每日签到, and a type outside 1 to 6
            // throws ArrayIndexOutOfBoundsException. startsWith lets a count such as (0/1) follow
            // the name.
            if (text(h.itemView, R.id.task_name).startsWith(new String[]{"观看视频", "分享好友", "答题闯关", "联系客服领攻略", "每日签到", "幸运转盘"}[type - 1]))
                return h;
        }
        return null;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private Intent next() {
        Intent[] i = new Intent[1];
        // The assignment inside the condition keeps the intent that ended the wait; since
        // getNextStartedActivity removes what it returns, each call to next consumes one started
        // activity.
        waitFor(() -> (i[0] = shadowOf(main).getNextStartedActivity()) != null);
        return i[0];
    }

    @Test
    public void claimingAReachedTaskPaysItsGoldWithTheCoinAnimation() {
        String uid = newUser();
        api("api/sign/go", uid); // the sign-in task (type 5) is now reached
        openActiveTab();
        // The label reads done/total, so (1/1) shows that the sign-in was reached before it is
        // claimed.
        waitFor(() -> text(task(5).itemView, R.id.task_name).equals("每日签到(1/1)"));
        int before = gold(uid);
        assertEquals("" + before, text(root, R.id.all_awable));
        ViewGroup coins = root.findViewById(R.id.gold_animation_layout);
        int[] flown = {0};
        // Counts views added to the animation layer and ignores removals, so the count only grows.
        coins.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            public void onChildViewAdded(View p, View c) { flown[0]++; }
            public void onChildViewRemoved(View p, View c) { }
        });
        task(5).itemView.performClick();
        // The sign-in task pays 20 gold: with 100 before, the label must read 120.
        waitFor(() -> text(root, R.id.all_awable).equals("" + (before + 20)));
        // Exactly 32 coin views must be added for this claim.
        waitFor(() -> flown[0] == 32); // the coins fly to the balance
        assertEquals(before + 20, gold(uid));
    }

    @Test
    public void aTaskTappedTwiceAndAgainAfterTheReloadPaysOnce() {
        String uid = newUser();
        api("api/sign/go", uid);
        openActiveTab();
        int before = gold(uid);
        task(5).itemView.performClick();
        task(5).itemView.performClick(); // before the first claim has answered: the server refuses it
        waitFor(() -> text(root, R.id.all_awable).equals("" + (before + 20)));
        ImageView button = task(5).itemView.findViewById(R.id.task_btn);
        // getCreatedFromResId names the resource the drawable was built from, so this checks that
        // the button now shows task_over_btn.
        assertEquals(R.mipmap.task_over_btn, shadowOf(button.getDrawable()).getCreatedFromResId());
        task(5).itemView.performClick(); // drawn as claimed: the tap is ignored
        // Gives any claim sent by the third tap 300 ms of real time and one idle before the server
        // balance is read.
        sleep(300);
        assertEquals(before + 20, gold(uid));
    }

    @Test
    public void eachTaskTypeStartsItsOwnFlow() {
        String uid = newUser();
        openActiveTab();
        // 1: a video, reported; the toast tells how many remain and the task counts it
        task(1).itemView.performClick();
        // One of five videos is counted, and the toast then reports the four that remain.
        waitFor(() -> text(task(1).itemView, R.id.task_name).equals("观看视频(1/5)"));
        assertEquals("还差4条领取奖励", toast(R.id.gold));
        // 2: the share is reported done and opened in WeChat (not installed here)
        task(2).itemView.performClick();
        waitFor(() -> "没安装微信哦".equals(toast(R.id.toast_msg)));
        // Reads curr_num of the entry at list position 1 straight from the server, so the share
        // counts as reported even though opening WeChat failed.
        waitFor(() -> taskField(uid, 1, "curr_num").equals("1"));
        // 3: the loading ad, then the quiz start screen
        task(3).itemView.performClick();
        // next waits until the quiz screen is started, so the ad shown first has to finish before
        // the check passes.
        assertEquals(QuestionStartActivity.class.getName(), next().getComponent().getClassName());
        // 4: a video, then the contact page
        task(4).itemView.performClick();
        assertEquals(CallMeActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("任务完成", toast(R.id.toast_msg));
        // 5: the sign-in dialog
        Dialog before = ShadowDialog.getLatestDialog();
        task(5).itemView.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        assertTrue(ShadowDialog.getLatestDialog() instanceof QianDaoDialog);
        // Dismissed before the next task row is tapped.
        ShadowDialog.getLatestDialog().dismiss();
        // 6: the loading ad, then the lucky wheel
        task(6).itemView.performClick();
        assertEquals(LuckyTurntableActivity.class.getName(), next().getComponent().getClassName());
    }

    private static void sleep(long ms) {
        try {
            // Real time lets background replies arrive; the idle then runs what they posted to the
            // main looper.
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static String toast(int id) {
        // Returns null when no toast was shown or the latest toast's view has no child with that
        // id; the toast's own view is searched, not a plain message text.
        if (ShadowToast.getLatestToast() == null) return null;
        TextView t = ShadowToast.getLatestToast().getView().findViewById(id);
        return t == null ? null : t.getText().toString();
    }

    private static String taskField(String uid, int index, String field) {
        // Asks the server directly, without going through the app, and returns the given field of
        // the task at list position index as a string.
        return api("api/change/task", uid).getAsJsonObject("data").getAsJsonArray("list")
                .get(index).getAsJsonObject().get(field).getAsString();
    }

    @Test
    public void theTimedSaleStripCountsDownAndOpensTheSale() {
        newUser();
        openActiveTab();
        TextView session = root.findViewById(R.id.time_sub_1), left = root.findViewById(R.id.time_sub_2);
        // A 10 ms step lets the first countdown tick run, so both labels are filled.
        advance(10);
        // The session must be one of the two times 19:00 or 22:00, and the countdown must read
        // 距开始： followed by hh:mm:ss.
        assertTrue(session.getText().toString(), session.getText().toString().matches("(19|22):00场"));
        assertTrue(left.getText().toString(), left.getText().toString().matches("距开始：\\d\\d:\\d\\d:\\d\\d"));
        String shown = left.getText().toString();
        // Both steps are needed: the sleep moves the real clock the countdown reads, and advance
        // runs the next tick on the looper clock.
        sleep(1100); // the countdown reads the wall clock
        advance(1000);
        assertNotEquals(shown, left.getText().toString());
        root.findViewById(R.id.time_layout).performClick();
        assertEquals(TimeSaleActivity.class.getName(), next().getComponent().getClassName());
        RecyclerView items = root.findViewById(R.id.time_list);
        // Exactly four sale items; tapping the fourth, at child index 3, must also open the sale
        // screen.
        assertEquals(4, items.getAdapter().getItemCount());
        items.getChildAt(3).performClick();
        assertEquals(TimeSaleActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void theDanmakuPanelFoldsAndUnfolds() {
        newUser();
        openActiveTab();
        View panel = root.findViewById(R.id.dm_layout), check = root.findViewById(R.id.dm_check);
        // The unfolded height is 120 dp in pixels; each click on the check toggles between that
        // and 0.
        assertEquals(Super.dp2px(120), panel.getLayoutParams().height);
        check.performClick();
        // 500 ms of looper time is given for the fold to reach its end height.
        advance(500);
        assertEquals(0, panel.getLayoutParams().height);
        check.performClick();
        advance(500);
        assertEquals(Super.dp2px(120), panel.getLayoutParams().height);
    }

    @Test
    public void pullingDownReloadsTheTaskList() {
        String uid = newUser();
        openActiveTab();
        // The new user has not signed in yet, so the count reads 0 of 1.
        assertEquals("每日签到(0/1)", text(task(5).itemView, R.id.task_name));
        api("api/sign/go", uid);
        SwipeRefreshLayout pull = root.findViewById(R.id.refresh_layout);
        long t = SystemClock.uptimeMillis();
        // Every event carries the same time, so the drag has no duration; it runs from y 100 to
        // 1500 in 60 px steps, 24 moves in all.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 120; y <= 1500; y += 60)
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1500, 0));
        assertTrue(pull.isRefreshing());
        // Robolectric draws no frames, so the spinner's move-into-place animation never reports
        // its end; report it as a drawn frame would, which lets the layout tell its listener.
        try {
            // onAnimationEnd is a protected View method, hence the lookup through reflection and
            // setAccessible.
            Method end = View.class.getDeclaredMethod("onAnimationEnd");
            end.setAccessible(true);
            for (int i = 0; i < pull.getChildCount(); i++)
                if (pull.getChildAt(i).getClass().getSimpleName().equals("CircleImageView")) end.invoke(pull.getChildAt(i));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        waitFor(() -> text(task(5).itemView, R.id.task_name).equals("每日签到(1/1)"));
        assertEquals("" + gold(uid), text(root, R.id.all_awable));
        // The refresh indicator must be off once the reloaded list has been applied.
        assertFalse(pull.isRefreshing());
    }
}
