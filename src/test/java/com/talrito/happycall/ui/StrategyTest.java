/*
 * Opens the strategy tab of MainActivity and checks its second article type against the server's
 * data. It taps the tab bar, selects the type tab, and waits for the page list to show an ad row
 * and three articles. It then opens one article in StrategyWebView, checking the loaded HTML, the
 * title and that the server's read count rose by one. The "contact us" article must first show its
 * video dialog, and its article is only started after submit.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.talrito.happycall.AppConfig;
import com.talrito.happycall.R;
import com.talrito.happycall.RoboBase;
import com.talrito.happycall.ui.activity.MainActivity;
import com.talrito.happycall.ui.activity.StrategyWebView;
import com.talrito.happycall.ui.dialog.SeeVideoGotoStrategyDialog;
import com.talrito.happycall.ui.fragment.StrategyFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** J8: the strategy tab. */
public class StrategyTest extends RoboBase {

    @Test
    @Config(qualifiers = "h1000dp")
    public void articlesOfATypeOpenInTheWebViewAndContactUsAsksForAVideo() {
        // The flag is cleared before MainActivity is built, and the bar is then expected to hold
        // four tabs.
        AppConfig.StaticData.isShowMainTabForYingYongBao = false;
        String uid = newUser();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup bar = (ViewGroup) ((ViewGroup) main.findViewById(R.id.mainBar)).getChildAt(0);
        waitFor(() -> { advance(50); return bar.getChildCount() == 4; });
        View tab = bar.getChildAt(1);
        assertEquals("攻略", ((TextView) ((ViewGroup) tab).getChildAt(1)).getText().toString());
        // The tab is selected by a raw ACTION_DOWN touch rather than by performClick.
        tab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        advance(50);
        StrategyFragment strategy = null;
        // Takes the last StrategyFragment attached. If there is none, strategy stays null and the
        // next line throws.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof StrategyFragment) strategy = (StrategyFragment) f;
        assertFalse(strategy.isHidden());

        TabLayout types = strategy.getView().findViewById(R.id.strategy_title_tab);
        waitFor(() -> types.getTabCount() == 2);
        assertEquals("进阶技巧", types.getTabAt(1).getText().toString());
        types.getTabAt(1).view.performClick();
        ViewPager pages = strategy.getView().findViewById(R.id.strategy_list_page);
        advance(50);
        assertEquals(1, pages.getCurrentItem());
        Fragment page = ((FragmentPagerAdapter) pages.getAdapter()).getItem(1);
        RecyclerView list = page.getView().findViewById(R.id.list);
        // an ad row first, then the three articles of this type
        waitFor(() -> { advance(20); return list.getChildCount() == 4; });
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.ad_layout).getVisibility());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.layout).getVisibility());
        assertEquals("答题技巧大全", ((TextView) list.getChildAt(1).findViewById(R.id.title)).getText().toString().trim());

        // The read count is taken before the tap, so opening article "4" must raise it by exactly
        // one.
        int read = read(uid, "4");
        list.getChildAt(1).performClick();
        Intent article = shadowOf(main).getNextStartedActivity();
        assertEquals("4", article.getStringExtra("id"));
        StrategyWebView web = Robolectric.buildActivity(StrategyWebView.class, article).setup().get();
        WebView view = web.findViewById(R.id.webView);
        // Waits until the page HTML has been passed to loadDataWithBaseURL.
        waitFor(() -> shadowOf(view).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(view).getLastLoadDataWithBaseURL().data.contains("答对可以看视频翻倍"));
        assertEquals("答题技巧大全", ((TextView) web.findViewById(R.id.title)).getText().toString());
        assertEquals(read + 1, read(uid, "4"));

        // "contact us" shows its dialog; the article opens only after the video
        assertTrue(((TextView) list.getChildAt(3).findViewById(R.id.title)).getText().toString().contains("如何联系我们"));
        list.getChildAt(3).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof SeeVideoGotoStrategyDialog && d.isShowing());
        // Tapping "contact us" only shows the dialog and starts no activity by itself.
        assertNull(shadowOf(main).getNextStartedActivity());
        d.findViewById(R.id.submit).performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(StrategyWebView.class.getName(), next[0].getComponent().getClassName());
        assertEquals("6", next[0].getStringExtra("id"));
    }

    private static int read(String uid, String id) {
        // Searches kind 2's strategy list, fetched with limit 100, for the article id and returns
        // its read count. It throws AssertionError when the id is absent.
        for (JsonElement a : api("api/change/strategy_list", uid, "type", "2", "limit", "100")
                .getAsJsonObject("data").getAsJsonArray("list"))
            if (a.getAsJsonObject().get("id").getAsString().equals(id)) return a.getAsJsonObject().get("read").getAsInt();
        throw new AssertionError("no article " + id);
    }
}
