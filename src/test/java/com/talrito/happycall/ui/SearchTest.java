/*
 * Walks the search path from the welfare tab to a type's item grid, checking the screens against
 * the server's own data. The type names come from api/change/types, and the item list comes from
 * api/change/list, fetched with a large limit. MainActivity's search button starts
 * SearchingActivity. Typing there filters the type names, and tapping a row starts SearchActivity
 * for that type, whose list must match the server item by item.
 */
package com.talrito.happycall.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talrito.happycall.R;
import com.talrito.happycall.RoboBase;
import com.talrito.happycall.ui.activity.MainActivity;
import com.talrito.happycall.ui.activity.SearchActivity;
import com.talrito.happycall.ui.activity.SearchingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** J6: the welfare tab's search box, the type-name filter, and the grid of the chosen type. */
public class SearchTest extends RoboBase {

    @Test
    public void searchFiltersTheTypeNamesAndOpensTheChosenTypesGrid() {
        String uid = newUser();
        JsonArray types = api("api/change/types", uid).getAsJsonObject("data").getAsJsonArray("main_types");
        // Uses the type at index 1, so the server must list at least two types.
        JsonObject type = types.get(1).getAsJsonObject();
        String name = type.get("name").getAsString();

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            TabLayout tabs = main.get().findViewById(R.id.title_tab);
            // Each poll advances time by 50 ms so the tab loading can proceed. The tabs are
            // complete when their count equals the server's type count.
            waitFor(() -> {
                advance(50);
                return tabs.getTabCount() == types.size();
            });
            main.get().findViewById(R.id.search).performClick();
            Intent searching = shadowOf(main.get()).getNextStartedActivity();
            assertEquals(SearchingActivity.class.getName(), searching.getComponent().getClassName());

            SearchingActivity filter = Robolectric.buildActivity(SearchingActivity.class, searching).setup().get();
            EditText box = filter.findViewById(R.id.search);
            RecyclerView names = filter.findViewById(R.id.name_list);
            // Typing the name minus its first character must still match exactly one row, the full
            // name. For example, with a name "ABC", typing "BC" shows one row reading "ABC". The
            // name needs at least two characters.
            box.setText(name.substring(1));
            advance(100);
            assertEquals(1, names.getChildCount());
            assertEquals(name, ((TextView) names.getChildAt(0).findViewById(R.id.name)).getText().toString());
            // An empty search box shows no rows at all, rather than every name.
            box.setText("");
            advance(100);
            assertEquals(0, names.getChildCount());
            // The full name is typed so that row 0 is the chosen type.
            box.setText(name);
            advance(100);
            names.getChildAt(0).performClick();
            Intent chosen = shadowOf(filter).getNextStartedActivity();
            assertEquals(SearchActivity.class.getName(), chosen.getComponent().getClassName());

            SearchActivity grid = Robolectric.buildActivity(SearchActivity.class, chosen).setup().get();
            RecyclerView list = grid.findViewById(R.id.list);
            assertEquals(name, ((TextView) grid.findViewById(R.id.title)).getText().toString());
            // limit 100 asks for the type's items in one page, so the grid's row count can be
            // compared with it directly.
            JsonArray items = api("api/change/list", uid, "type", type.get("type").getAsString(), "page", "1", "limit", "100")
                    .getAsJsonObject("data").getAsJsonArray("list");
            waitFor(() -> {
                advance(50);
                return list.getChildCount() == items.size();
            });
            // findViewHolderForAdapterPosition only finds rows that are laid out. The count wait
            // above shows that all of them are.
            for (int i = 0; i < items.size(); i++)
                assertEquals(items.get(i).getAsJsonObject().get("title").getAsString(),
                        ((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.title)).getText().toString());
        } finally {
            main.pause().stop().destroy(); // its fragments stay subscribed to EventBus until stopped
        }
    }
}
