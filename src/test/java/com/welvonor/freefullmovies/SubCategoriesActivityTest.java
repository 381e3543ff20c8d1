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

@RunWith(RobolectricTestRunner.class)
public class SubCategoriesActivityTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    static SubCategoriesActivity open(String catId) {
        Intent intent = new Intent().putExtra("catId", catId).putExtra("catName", "Action")
                .putExtra("catDesc", "Fights, chases and heists").putExtra("catPosition", 0);
        return Robolectric.buildActivity(SubCategoriesActivity.class, intent).setup().get();
    }

    /** Waits for the grid's items and lays them out; returns the grid. */
    static RecyclerView grid(SubCategoriesActivity activity) throws InterruptedException {
        RecyclerView grid = activity.findViewById(R.id.subCatRecyclerView);
        StubServerRule.waitUntil(() -> grid.getAdapter() != null);
        layOut(grid);
        return grid;
    }

    static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
    }

    static View item(RecyclerView grid, int position, int id) {
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void showsTheItemsOfTheCategory() throws Exception {
        SubCategoriesActivity activity = open("1");
        RecyclerView grid = grid(activity);
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
        assertEquals("Action", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        assertEquals("Fights, chases and heists",
                ((TextView) activity.findViewById(R.id.appDesc)).getText().toString());
        assertEquals("7", ((TextView) item(grid, 2, R.id.favouriteCount)).getText().toString());
    }

    @Test
    public void favouriteToggleStoresTheItemAndARebindShowsIt() throws Exception {
        DatabaseHandler db = new DatabaseHandler(open("1"));
        RecyclerView grid = grid(open("1"));
        item(grid, 0, R.id.favouriteToggle).performClick();
        assertEquals("true", db.getItemFav("101"));
        assertEquals("5", db.getItemFavCount("101"));

        grid = grid(open("1"));
        assertEquals("5", ((TextView) item(grid, 0, R.id.favouriteCount)).getText().toString());
        item(grid, 0, R.id.favouriteToggle).performClick();
        assertEquals("false", db.getItemFav("101"));
        assertEquals("4", db.getItemFavCount("101"));
        assertEquals(1, db.getAllItems().size());
    }

    @Test
    public void anUnusableResponseLeavesTheSpinner() throws Exception {
        SubCategoriesActivity activity = open("999");
        Thread.sleep(500);
        StubServerRule.waitUntil(() -> true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading).getVisibility());
        assertNull(((RecyclerView) activity.findViewById(R.id.subCatRecyclerView)).getAdapter());
    }

    @Test
    public void aTapOnARedirectingItemOpensItsStorePage() throws Exception {
        SubCategoriesActivity activity = open("1");
        RecyclerView grid = grid(activity);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("com.example.moviebox", store.getData().getQueryParameter("id"));
    }
}
