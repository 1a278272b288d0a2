/*
 * Places one MyAppWidgetProvider widget through Robolectric's widget manager and clicks it. It
 * then triggers a balance update by loading the video state for a new user, and compares the shown
 * gold with the server's. ProviderUpdates is installed through @Config so that updates sent for a
 * provider component reach the placed widget's views. The order of steps matters: the first click
 * check runs before any update, and the rebuild and receiver checks run after one.
 */
package com.talrito.happycall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.solnolio.httplib.base.HttpLibResult;
import com.talrito.happycall.bean.VideoState;
import com.talrito.happycall.http.Http;
import com.talrito.happycall.ui.activity.StartActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

@Config(shadows = WidgetTest.ProviderUpdates.class)
public class WidgetTest extends RoboBase {

    /** Robolectric leaves updates by provider undone; the system applies them to each placed widget. */
    @Implements(AppWidgetManager.class)
    public static class ProviderUpdates extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Looks up every widget id placed for this provider and updates each one through the
            // id-based overload, whose result Robolectric applies to the views returned by
            // getViewFor.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    @Test
    public void widgetOpensTheAppAndShowsTheBalance() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Inflates window_app_weight as the widget's view, so a view to click exists before any
        // balance update.
        int id = widgets.createWidget(MyAppWidgetProvider.class, R.layout.window_app_weight);
        View widget = widgets.getViewFor(id);

        widget.findViewById(R.id.root_view).performClick();
        // getNextStartedActivity removes the intent it returns, so the check after the rebuild
        // sees only the start caused by the later click.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), opened.getComponent().getClassName());

        String uid = newUser();
        boolean[] done = {false};
        // Completion of this request is the point after which the widget is expected to show the
        // server's balance.
        Http.getInstance().getVideoState(new HttpLibResult<VideoState>() {
            @Override public void success(VideoState data) { done[0] = true; }
            @Override public void success() { }
            @Override public void over() { }
        });
        waitFor(() -> done[0]);
        TextView money = widgets.getViewFor(id).findViewById(R.id.money_name);
        // Compared as the decimal string of the server's award, so a balance of 12 must read "12".
        assertEquals(String.valueOf(gold(uid)), money.getText().toString());

        // the balance update keeps the widget opening the app when the launcher rebuilds it
        widgets.reconstructWidgetViewAsIfPhoneWasRotated(id);
        // The view is fetched again after the rebuild, because the earlier reference belongs to
        // the old view tree.
        widgets.getViewFor(id).findViewById(R.id.root_view).performClick();
        assertEquals(StartActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // beside the manifest's receiver, one update receiver serves every balance update
        new MyAppWidgetProvider().send(app, "5");
        // Counts registered receivers whose filter lacks ACTION_APPWIDGET_UPDATE; exactly one is
        // expected even after both the earlier update and this send.
        assertEquals(1, shadowOf(app).getRegisteredReceivers().stream()
                .filter(r -> !r.getIntentFilter().hasAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)).count());
    }
}
