/*
 * Tests the subcategory screen for the first category from the server. It must show one tab per
 * subcategory, list each tab's items, and open an item's detail with its tab name. Search must
 * swap the header, list the matches as the text is typed, and clear them on cancel.
 */
package com.mineza.mncpe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.mineza.acpemod.R;

import lib.android.core.model.RequestParams;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SubCategoryActivityTest extends AppTestBase {

    private SubCategoryActivity open() throws Exception {
        // The first category from the server ("Maps") is passed as the "data" extra, as the main
        // screen does.
        RequestParams maps = fetchList("http://content.example/category.php").get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubCategoryActivity.class).putExtra("data", maps);
        return Robolectric.buildActivity(SubCategoryActivity.class, intent).setup().get();
    }

    @Test
    public void aTabPerSubCategoryListsItsItems() throws Exception {
        SubCategoryActivity activity = open();
        assertEquals("Maps", text(activity, R.id.tvType));
        TabLayout tabs = activity.findViewById(R.id.navigation);
        // Two tabs, one per subcategory, in the server's order.
        assertEquals(2, tabs.getTabCount());
        assertEquals("Adventure", tabs.getTabAt(0).getText().toString());
        assertEquals("Survival", tabs.getTabAt(1).getText().toString());

        // The tab pages are fragments added asynchronously, so the test waits for the first one.
        waitUntil(() -> !activity.getSupportFragmentManager().getFragments().isEmpty());
        Fragment page = activity.getSupportFragmentManager().getFragments().get(0);
        // A page's root view is the item list itself.
        RecyclerView list = (RecyclerView) page.getView();
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        row(list, 0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ItemDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The first row of the first tab is item 101, and the tab's name is passed as "category".
        assertEquals("101", ((RequestParams) detail.getParcelableExtra("data")).getString("post_id", ""));
        assertEquals("Adventure", detail.getStringExtra("category"));
    }

    @Test
    public void searchListsTheItemsFoundAndCancelClears() throws Exception {
        SubCategoryActivity activity = open();
        // The search button shows the search bar and hides the type header.
        activity.findViewById(R.id.rlBtSearch).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lnViewTextSearch).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lnViewType).getVisibility());

        EditText search = activity.findViewById(R.id.edtSearch);
        // Setting the text alone starts the search, with no submit step.
        search.setText("Minion");
        RecyclerView results = activity.findViewById(R.id.rcListSearch);
        // Exactly one server item matches "Minion".
        waitUntil(() -> results.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals("Minion Mob Addon", text(row(results, 0), R.id.tvTitle));

        // Cancel empties the field and hides the results.
        activity.findViewById(R.id.imgCancelSearch).performClick();
        assertEquals("", search.getText().toString());
        assertEquals(View.GONE, results.getVisibility());
        // Back leaves search mode and shows the type header again.
        activity.findViewById(R.id.imgBackSearch).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lnViewType).getVisibility());
    }
}
