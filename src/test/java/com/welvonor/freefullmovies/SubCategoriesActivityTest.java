/*
 * Opens SubCategoriesActivity against the stub server and checks its header, grid contents,
 * favourite toggling, error handling and store redirects. open builds the activity with category
 * extras. grid waits for the adapter and lays the grid out so that view holders exist, and item
 * fetches a cell or a view inside one. ScreensTest reuses item and text.
 */
package com.welvonor.freefullmovies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.welvonor.freefullmovies.Presenters.DBUtils.DatabaseHandler;
import com.welvonor.freefullmovies.Views.Activities.SubCategoriesActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SubCategoriesActivityTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    static SubCategoriesActivity open(String catId) {
        // The name is expected as the toolbar title and the description in appDesc.
        Intent intent = new Intent().putExtra("catId", catId).putExtra("catName", "Action")
                .putExtra("catDesc", "Fights").putExtra("catPosition", 0);
        return Robolectric.buildActivity(SubCategoriesActivity.class, intent).setup().get();
    }

    static RecyclerView grid(SubCategoriesActivity activity) throws InterruptedException {
        RecyclerView grid = activity.findViewById(R.id.subCatRecyclerView);
        StubServerRule.waitUntil(() -> grid.getAdapter() != null);
        StubServerRule.layOut(grid);
        return grid;
    }

    static View item(RecyclerView grid, int position, int id) {
        View itemView = grid.findViewHolderForAdapterPosition(position).itemView;
        // An id of 0 returns the whole cell, for taps on the item rather than on its toggle.
        return id == 0 ? itemView : itemView.findViewById(id);
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void showsTheItemsOfTheCategory() throws Exception {
        SubCategoriesActivity activity = open("1");
        RecyclerView grid = grid(activity);
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
        assertEquals("Action", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        assertEquals("Fights", text(activity.findViewById(R.id.appDesc)));
        // The third item of category 1 is expected to show a count of 7.
        assertEquals("7", text(item(grid, 2, R.id.favouriteCount)));
    }

    @Test
    public void favouriteToggleStoresTheItemAndARebindShowsIt() throws Exception {
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        // The first item, id 101, comes from the server unmarked with count 4; one tap must store
        // it as a favourite with 5.
        item(grid(open("1")), 0, R.id.favouriteToggle).performClick();
        assertEquals("true", db.getItemFav("101"));
        assertEquals("5", db.getItemFavCount("101"));

        // A fresh activity rebinds from the server, but the stored count must win. A second tap
        // then gives false and 4 without adding a row.
        RecyclerView grid = grid(open("1"));
        assertEquals("5", text(item(grid, 0, R.id.favouriteCount)));
        item(grid, 0, R.id.favouriteToggle).performClick();
        assertEquals("false", db.getItemFav("101"));
        assertEquals("4", db.getItemFavCount("101"));
        assertEquals(1, db.getAllItems().size());
    }

    @Test
    public void anErrorOrMalformedResponseHidesTheSpinnerAndSaysSo() throws Exception {
        // Category 999 is expected to fail and category 4 to return a body that does not parse.
        // Each must hide the spinner and show one toast, two in all.
        for (String catId : new String[]{"999", "4"}) {
            View loading = open(catId).findViewById(R.id.loading);
            StubServerRule.waitUntil(() -> loading.getVisibility() == View.GONE);
            assertEquals(View.GONE, loading.getVisibility());
        }
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void aTapOnARedirectingItemOpensItsStorePage() throws Exception {
        SubCategoriesActivity activity = open("1");
        RecyclerView grid = grid(activity);
        // Item 0 does not redirect, so nothing starts. Item 1 must open an ACTION_VIEW whose id
        // query parameter names its app.
        item(grid, 0, 0).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        item(grid, 1, 0).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("com.example.moviebox", store.getData().getQueryParameter("id"));
    }
}
