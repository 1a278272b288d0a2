/*
 * Runs the main screen under Robolectric against the local server reached through the api helper,
 * and checks the welfare tab against what that server returns. openWelfare grants the needed
 * permissions, builds MainActivity and waits until a page's grid has rows. page and grid locate a
 * tab's fragment by its pager tag, and its list by R.id.list. The tests compare the screen with
 * fresh api replies (types, the first six items of a type, gold, exchange records). They drive it
 * by taps, a forced pull-to-refresh and reflection on the page's dataIndex.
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
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talrito.happycall.R;
import com.talrito.happycall.RoboBase;
import com.talrito.happycall.ui.activity.CallActivity;
import com.talrito.happycall.ui.activity.MainActivity;
import com.talrito.happycall.ui.activity.StrategyWebView;
import com.talrito.happycall.ui.fragment.MainFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.UUID;

/** J4 welfare tab, J5 exchanging an item, and the rules they rest on. */
public class WelfareTest extends RoboBase {
    /**
     * Kept so closeMainScreen can run the screen through to destroy. It stays null when a test
     * never opened the screen.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @After
    public void closeMainScreen() {
        // its fragments stay subscribed to EventBus until stopped
        if (controller != null) controller.pause().stop().destroy();
    }

    @Test
    public void welfareTabShowsATabAndAGridPerTypeAndPullRefreshes() {
        String uid = newUser();
        RecyclerView grid = openWelfare(0);
        TabLayout tabs = main.findViewById(R.id.title_tab);
        JsonArray types = api("api/change/types", uid).getAsJsonObject("data").getAsJsonArray("main_types");
        // One tab for each main_types entry, in the server's order and with its name.
        assertEquals(types.size(), tabs.getTabCount());
        for (int i = 0; i < types.size(); i++)
            assertEquals(types.get(i).getAsJsonObject().get("name").getAsString(), tabs.getTabAt(i).getText().toString());
        // The first grid holds exactly the first type's first page of six items, with title and
        // price per row.
        assertGridShows(grid, items(uid, types.get(0)));

        // Index 2 selects the third type. Its page and grid are made on demand, so the grid is
        // waited for.
        tabs.getTabAt(2).select();
        RecyclerView second = grid(2);
        waitFor(() -> second.getChildCount() > 0);
        JsonArray items = items(uid, types.get(2));
        assertGridShows(second, items);

        // someone else exchanges this type's first item: a pull on the grid shows the new count
        String other = api("api/user/android_activation", "0", "imei", UUID.randomUUID().toString()).getAsJsonObject("data").get("uid").getAsString();
        String id = items.get(0).getAsJsonObject().get("id").getAsString();
        // is equals "1" when the server accepted the exchange.
        assertEquals("1", api("api/change/convert", other, "change_id", id).getAsJsonObject("data").get("is").getAsString());
        // The expected tips text is 已兑 followed by the server's count after that exchange.
        String count = "已兑" + items(uid, types.get(2)).get(0).getAsJsonObject().get("convert").getAsString();
        TextView tips = second.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tips);
        // Before the pull, the row still shows the old count.
        assertFalse(count.equals(tips.getText().toString()));
        pull((SwipeRefreshLayout) second.getParent());
        waitFor(() -> count.equals(((TextView) second.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tips)).getText().toString()));
    }

    @Test
    public void exchangeConfirmedSpendsThePriceRecordsItAndOpensTheItemPage() {
        String uid = newUser();
        RecyclerView grid = openWelfare(0);
        JsonObject item = items(uid, api("api/change/types", uid).getAsJsonObject("data").getAsJsonArray("main_types").get(0)).get(0).getAsJsonObject();
        // Gold before the exchange and the price, to compare after confirming.
        int before = gold(uid), price = item.get("show_award").getAsInt();
        assertEquals("1", item.get("status").getAsString());

        // A tap on an exchangeable row opens a confirmation dialog that names the price and the
        // item.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Dialog turn = ShadowDialog.getLatestDialog();
        assertEquals("是否使用" + price + "金币", ((TextView) turn.findViewById(R.id.title_name)).getText().toString());
        assertEquals("兑换【" + item.get("title").getAsString() + "】", ((TextView) turn.findViewById(R.id.title_002)).getText().toString());
        // Confirming sends the exchange. The next screen opens only after the server answers, so
        // it is waited for.
        turn.findViewById(R.id.submit).performClick();

        // A one-element array, so the waitFor lambda can keep the intent it found.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(StrategyWebView.class.getName(), next[0].getComponent().getClassName());
        assertEquals(item.get("convert_to_url").getAsString(), next[0].getStringExtra("content_url"));
        assertEquals(item.get("title").getAsString(), next[0].getStringExtra("title"));
        // Gold falls by exactly the price, and one exchange record with the item's title exists.
        assertEquals(before - price, gold(uid));
        JsonArray records = api("api/change/convert_list", uid).getAsJsonObject("data").getAsJsonArray("list");
        assertEquals(1, records.size());
        assertEquals(item.get("title").getAsString(), records.get(0).getAsJsonObject().get("title").getAsString());
    }

    @Test
    public void exchangeIsRefusedWhenGoldIsShortAndTheItemThenLeadsToSummoning() {
        String uid = newUser();
        RecyclerView grid = openWelfare(0);
        JsonObject item = items(uid, api("api/change/types", uid).getAsJsonObject("data").getAsJsonArray("main_types").get(0)).get(0).getAsJsonObject();
        // the grid still says "exchangeable", but the gold is spent elsewhere before the user confirms
        api("api/change/convert", uid, "change_id", item.get("id").getAsString());
        int left = gold(uid);
        assertTrue(left < item.get("show_award").getAsInt());
        assertEquals(R.mipmap.list_data_item_turn_btn, button(grid));

        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        // The server refuses with a toast. No screen opens, and gold and the record count stay
        // unchanged; the one record is the api exchange above.
        waitFor(() -> "物品已兑完".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(left, gold(uid));
        assertEquals(1, api("api/change/convert_list", uid).getAsJsonObject("data").getAsJsonArray("list").size());

        // the grid reloads: the item now shows the "get gold" button, and a tap opens the summon screen, no dialog
        waitFor(() -> button(grid) == R.mipmap.list_data_item_get_gold_btn);
        // Held to show that the tap below opens no dialog: the latest dialog stays the same.
        Dialog shown = ShadowDialog.getLatestDialog();
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Checked right after the tap with no wait, so CallActivity is started synchronously.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(shown, ShadowDialog.getLatestDialog());
        assertEquals(left, gold(uid));
    }

    @Test
    public void loadMoreAsksForTheNextPageAndStopsOnceTheServerCountIsReached() {
        newUser();
        openWelfare(0);
        Fragment page = page(0);
        // the last row was shown, so the grid asked for 12 rows instead of 6
        waitFor(() -> pageSize(page) == 12);
        // the type has fewer: its reply ends loading, so showing the last row again asks no more
        long end = System.currentTimeMillis() + 500; // real time for the local server to answer
        // Advances 100 ms per turn for half a second of real time. A further load-more, if one
        // were made, would have had time to change dataIndex.
        waitFor(() -> {
            advance(100);
            return System.currentTimeMillis() > end;
        });
        assertEquals(12, pageSize(page));
    }

    /** Opens the main screen (welfare tab first) and waits until the grid of page i has rows. */
    private RecyclerView openWelfare(int page) {
        // Granted before the screen is built, so its setup finds them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Advances 50 ms per turn. The page's fragment and its view may not exist yet, hence the
        // null check.
        waitFor(() -> {
            advance(50);
            RecyclerView grid = grid(page);
            return grid != null && grid.getChildCount() > 0;
        });
        return grid(page);
    }

    private Fragment page(int i) {
        // Finds the MainFragment among the activity's fragments. It then looks up the pager page
        // by the tag FragmentPagerAdapter gives it, android:switcher:<pager id>:<position>. The
        // result is null when there is no MainFragment or the page is not made yet.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof MainFragment)
                return f.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.list_page + ":" + i);
        return null;
    }

    private RecyclerView grid(int i) {
        Fragment f = page(i);
        // Null until the page exists and has a view.
        return f == null || f.getView() == null ? null : f.getView().findViewById(R.id.list);
    }

    /** How many rows the page asks the server for (its dataIndex: 6, then 6 more per load). */
    private static int pageSize(Fragment page) {
        try {
            // getDeclaredField sees only fields declared on the page's own class, not inherited
            // ones. A missing field or refused access fails the test as an AssertionError.
            Field size = page.getClass().getDeclaredField("dataIndex");
            size.setAccessible(true);
            return size.getInt(page);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The picture on the first row's button: exchange, or get gold. */
    private static int button(RecyclerView grid) {
        // The first row must be laid out, or findViewHolderForAdapterPosition gives null. The
        // value compared is the resource id the drawable was created from.
        ImageView submit = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.submit);
        return shadowOf(submit.getDrawable()).getCreatedFromResId();
    }

    private static JsonArray items(String uid, com.google.gson.JsonElement type) {
        // The same query as the grid's first load: page 1, six items.
        return api("api/change/list", uid, "type", type.getAsJsonObject().get("type").getAsString(), "page", "1", "limit", "6")
                .getAsJsonObject("data").getAsJsonArray("list");
    }

    private static void assertGridShows(RecyclerView grid, JsonArray items) {
        // The adapter holds exactly the server's items. Every row must be laid out so that its
        // holder can be found.
        assertEquals(items.size(), grid.getAdapter().getItemCount());
        for (int i = 0; i < items.size(); i++) {
            View row = grid.findViewHolderForAdapterPosition(i).itemView;
            JsonObject it = items.get(i).getAsJsonObject();
            assertEquals(it.get("title").getAsString(), ((TextView) row.findViewById(R.id.title)).getText().toString());
            // The price shows as show_award followed by 金币.
            assertEquals(it.get("show_award").getAsString() + "金币", ((TextView) row.findViewById(R.id.gold)).getText().toString());
        }
    }

    /** Ends a pull on the grid as SwipeRefreshLayout does once its spinner settles (an animation Robolectric never ends). */
    private static void pull(SwipeRefreshLayout layout) {
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            // Turns the spinner on as a user pull would, then calls the page's refresh listener,
            // read from the private mListener field.
            layout.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // The listener must turn refreshing off before it returns. The reload it starts is left
        // for the caller to wait for.
        assertFalse(layout.isRefreshing());
    }
}
