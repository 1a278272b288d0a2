/*
 * Tests the Mine tab of MainActivity: the header for a guest and for a WeChat-bound user, logout,
 * each grid entry in turn, and the feedback page's check for empty text. openMine fills the shared
 * controller, main and mine fields, so the helpers text, next and tapGrid that use them need it to
 * run first. closeMain destroys the activity after each test. Server state is prepared through the
 * RoboBase helpers before the screen is opened, and the screen is then polled with waitFor until
 * it shows that state.
 */
package com.talrito.happycall.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.solnolio.httplib.base.HttpLibResult;
import com.talrito.happycall.AppConfig;
import com.talrito.happycall.R;
import com.talrito.happycall.RoboBase;
import com.talrito.happycall.bean.UserInfo;
import com.talrito.happycall.http.Http;
import com.talrito.happycall.ui.activity.AboutActivity;
import com.talrito.happycall.ui.activity.IntroductionActivity;
import com.talrito.happycall.ui.activity.MainActivity;
import com.talrito.happycall.ui.activity.MineInfoActivity;
import com.talrito.happycall.ui.activity.SuggestionActivity;
import com.talrito.happycall.ui.activity.TurnListActivity;
import com.talrito.happycall.ui.dialog.QianDaoDialog;
import com.talrito.happycall.ui.dialog.ServiceDialog;
import com.talrito.happycall.ui.fragment.MineFragment;
import com.talrito.happycall.utils.SPUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

public class MineTest extends RoboBase {
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private View mine;

    /** Opens the main screen and taps the "我的" tab. */
    private void openMine() {
        // Marking the install as not the first skips the agreement dialog.
        SPUtil.put("firstInstall", false);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Discards one queued start so that later calls to next() see only starts made by the taps
        // below.
        next(); // its permission request stays unanswered
        // The tabs sit in the bar's first child; index 3 is the fourth tab, which opens Mine.
        ViewGroup bar = (ViewGroup) ((ViewGroup) main.findViewById(R.id.mainBar)).getChildAt(0);
        bar.getChildAt(3).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The clock moves 100 ms so the tab switch is carried out before the fragment is looked
        // up.
        advance(100);
        // If no MineFragment exists, mine stays null and the check below fails.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof MineFragment) mine = f.getView();
        assertTrue(mine.isShown());
    }

    @After
    public void closeMain() {
        if (controller != null) controller.pause().stop().destroy(); // MineFragment leaves EventBus
    }

    private String text(View root, int id) {
        // The view with this id must be a TextView, otherwise the cast fails.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String toast() {
        // The toast text lives in the toast_msg view of its custom layout.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_msg)).getText().toString();
    }

    private Intent next() {
        // Returns and removes the next activity start recorded for main, or null when none is
        // queued.
        return shadowOf(main).getNextStartedActivity();
    }

    private void tapGrid(int position) {
        RecyclerView list = mine.findViewById(R.id.list);
        // The row must already be laid out; findViewHolderForAdapterPosition returns null
        // otherwise and the click fails.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void guestHeaderAsksWeChatToSignIn() {
        // A new guest user's balance is read from the server before the screen opens.
        String balance = String.valueOf(gold(newUser()));
        openMine();
        // A guest header reads "点击登录" and shows the server balance once both have loaded.
        waitFor(() -> text(mine, R.id.user_name).equals("点击登录") && text(mine, R.id.money_new_001).equals(balance));
        assertEquals("ID:无", text(mine, R.id.user_id));

        mine.findViewById(R.id.user_info_layout).performClick();
        // WeChat is not installed here: the SDK refuses the sign-in request and the app shows nothing
        waitFor(() -> ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .anyMatch(l -> l.msg.startsWith("sendReq failed")));
        // No page opens and no toast appears after the refused sign-in.
        assertNull(next());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void boundHeaderOpensTheProfile() {
        String uid = newUser();
        // Signing in with a random code gives the user a WeChat-bound profile and a nickname on
        // the server.
        api("api/user/WxSignIn", uid, "code", UUID.randomUUID().toString());
        String nickname = api("api/user/getUserInfo", uid).getAsJsonObject("data").get("nickname").getAsString();
        openMine();
        waitFor(() -> text(mine, R.id.user_name).equals(nickname));
        assertEquals("ID:" + uid, text(mine, R.id.user_id));

        mine.findViewById(R.id.user_info_layout).performClick();
        Intent[] profile = new Intent[1];
        // The profile page is started asynchronously, so the test polls for its intent.
        waitFor(() -> (profile[0] = next()) != null);
        // The profile page is built from that intent and must show the same nickname and uid.
        Activity info = Robolectric.buildActivity(MineInfoActivity.class, profile[0]).setup().get();
        assertEquals(nickname, text(info.getWindow().getDecorView(), R.id.user_name));
        assertEquals(uid, text(info.getWindow().getDecorView(), R.id.user_id));
    }

    @Test
    public void logoutSendsTheGuestUidNext() {
        String uid = newUser();
        api("api/user/WxSignIn", uid, "code", UUID.randomUUID().toString());
        // The profile page is opened directly for the bound user.
        Activity info = Robolectric.buildActivity(MineInfoActivity.class).setup().get();
        info.findViewById(R.id.logout).performClick();
        waitFor(info::isFinishing);
        assertEquals("退出成功", toast());
        // After logout a different uid is stored for the guest.
        String guest = SPUtil.getString(AppConfig.User.UID, "0");
        assertNotEquals(uid, guest);

        UserInfo[] user = new UserInfo[1];
        // A fresh getUserInfo must report the stored guest uid, which shows the new uid is what
        // the client sends next.
        Http.getInstance().getUserInfo(new HttpLibResult<UserInfo>() {
            @Override public void success(UserInfo data) { user[0] = data; }
            @Override public void success() { }
            @Override public void over() { }
        });
        waitFor(() -> user[0] != null);
        assertEquals(guest, user[0].getId());
        assertEquals("1", user[0].getIs_weixin());
    }

    @Test
    public void gridEntries() {
        String uid = newUser();
        // Converting entry 1 gives the user one record for the records page to list.
        api("api/change/convert", uid, "change_id", "1");
        openMine();

        tapGrid(0); // invite: the share link is fetched, then WeChat (not installed) is asked to share it
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("没安装微信哦", toast());

        tapGrid(1);
        // Entry 1 opens QianDaoDialog; it is dismissed so that later latest-dialog checks see only
        // new dialogs.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof QianDaoDialog);
        ShadowDialog.getLatestDialog().dismiss();

        tapGrid(2);
        // Entry 2 starts TurnListActivity, which is built from the queued intent.
        Activity records = Robolectric.buildActivity(TurnListActivity.class, next()).setup().get();
        RecyclerView rows = records.findViewById(R.id.list);
        // The adapter reports one row; the clock then moves 100 ms so that row is laid out and can
        // be read.
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        advance(100);
        assertEquals("星光战袍", text(rows.getChildAt(0), R.id.title));

        tapGrid(3);
        Dialog service = ShadowDialog.getLatestDialog();
        assertTrue(service instanceof ServiceDialog && service.isShowing());
        // The service dialog's submit button copies the number to the clipboard and confirms with
        // a toast.
        service.findViewById(R.id.submit).performClick();
        ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("1234567890", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", toast());

        tapGrid(4);
        // Entry 4 opens the feedback page, and entry 5 the about page.
        assertEquals(SuggestionActivity.class.getName(), next().getComponent().getClassName());
        tapGrid(5);
        Intent about = next();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        Robolectric.buildActivity(AboutActivity.class, about).setup();
        mine.findViewById(R.id.root_view).performClick();
        Intent intro = next();
        assertEquals(IntroductionActivity.class.getName(), intro.getComponent().getClassName());
        Robolectric.buildActivity(IntroductionActivity.class, intro).setup();
    }

    @Test
    public void feedbackRefusesEmptyText() {
        Activity page = Robolectric.buildActivity(SuggestionActivity.class).setup().get();
        EditText box = page.findViewById(R.id.edittext);
        // The submit button on this page has the id logout.
        View submit = page.findViewById(R.id.logout);
        // Both an empty string and one made only of spaces and a line break are refused, and the
        // page stays open.
        for (String empty : new String[]{"", "  \n "}) {
            box.setText(empty);
            submit.performClick();
            assertEquals("请输入文字~", toast());
            assertFalse(page.isFinishing());
        }
        box.setText("闪退了");
        submit.performClick();
        assertEquals("提交成功，我们会尽快解决~", toast());
        // Non-blank text is accepted and the page closes.
        assertTrue(page.isFinishing());
    }
}
