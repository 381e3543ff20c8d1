/*
 * Drives MainActivity, FavouritesActivity, DisclaimerActivity and SubCategoriesActivity under
 * Robolectric against the stub server. It asserts on started intents, list contents, toasts and
 * dialogs. The stub is expected to serve three categories, with Comedy second. The rule sets
 * BASE_URL to the stub before every test, so anErrorOnStartIsShown may change it without restoring
 * it. IS_AD_MOB gets no such reset and is restored in a finally block.
 */
package com.welvonor.freefullmovies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvonor.freefullmovies.Presenters.AppUtils.AppConstants;
import com.welvonor.freefullmovies.Presenters.DBUtils.DatabaseHandler;
import com.welvonor.freefullmovies.Views.Activities.DisclaimerActivity;
import com.welvonor.freefullmovies.Views.Activities.FavouritesActivity;
import com.welvonor.freefullmovies.Views.Activities.MainActivity;
import com.welvonor.freefullmovies.Views.Activities.SubCategoriesActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Starts MainActivity with the given intent and waits until the category response has filled
     * the list.
     */
    private static ListView categories(Intent intent) throws InterruptedException {
        ListView list = Robolectric.buildActivity(MainActivity.class, intent).setup().get()
                .findViewById(R.id.categoryList);
        StubServerRule.waitUntil(() -> list.getAdapter() != null);
        return list;
    }

    private static String opened(Activity activity) {
        // Takes the next intent the activity started, so successive calls see successive starts.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void launcherListsTheCategoriesAndOpensTheTappedOneOrAMenuScreen() throws Exception {
        // Uses the manifest's launcher intent, which also shows that MainActivity is the entry
        // screen.
        ListView list = categories(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.welvonor.freefullmovies"));
        assertEquals(3, list.getCount());
        assertEquals("Comedy", list.getItemAtPosition(1));
        MainActivity activity = (MainActivity) list.getContext();
        // Row 1 must pass the second category's id, name, description and position as extras.
        shadowOf(list).performItemClick(1);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubCategoriesActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("2", opened.getStringExtra("catId"));
        assertEquals("Comedy", opened.getStringExtra("catName"));
        assertEquals("Films to laugh at", opened.getStringExtra("catDesc"));
        assertEquals(1, opened.getIntExtra("catPosition", -1));
        shadowOf(activity).clickMenuItem(R.id.action_favourites);
        assertEquals(FavouritesActivity.class.getName(), opened(activity));
        shadowOf(activity).clickMenuItem(R.id.action_disclaimer);
        assertEquals(DisclaimerActivity.class.getName(), opened(activity));
    }

    @Test
    public void mainActivityStartedWithCatPositionShowsThatCategory() throws Exception {
        // Position 2 lies within the three categories, so that row must end up checked.
        assertEquals(2, categories(new Intent().putExtra("catPosition", 2)).getCheckedItemPosition());
    }

    @Test
    public void anErrorOnStartIsShown() throws Exception {
        // Appending a path segment makes every request miss on the stub; the expected 404 must
        // reach the toast as "HTTP 404".
        AppConstants.BASE_URL += "none/";
        Robolectric.setupActivity(MainActivity.class);
        StubServerRule.waitUntil(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("HTTP 404", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouritesListsOnlyFavouritesAndDropsAnUnmarkedOne() {
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        // Items 1 and 3 are favourites and item 2 is not, so the Favourites grid should show two
        // cells.
        db.saveItem(DatabaseHandlerTest.item("1", "3", true));
        db.saveItem(DatabaseHandlerTest.item("2", "1", false));
        db.saveItem(DatabaseHandlerTest.item("3", "2", true));
        RecyclerView grid = Robolectric.setupActivity(FavouritesActivity.class)
                .findViewById(R.id.subCatRecyclerView);
        StubServerRule.layOut(grid);
        assertEquals(2, grid.getAdapter().getItemCount());
        // Unmarking the first cell, item 1 with count 3, must remove it and store false with count
        // 2.
        SubCategoriesActivityTest.item(grid, 0, R.id.favouriteToggle).performClick();
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals("false", db.getItemFav("1"));
        assertEquals("2", db.getItemFavCount("1"));
    }

    @Test
    public void disclaimerShowsItsText() {
        assertTrue(SubCategoriesActivityTest.text(Robolectric.setupActivity(DisclaimerActivity.class)
                .findViewById(R.id.disclaimerText)).startsWith("Disclaimer: "));
    }

    @Test
    public void backAndTheToolbarArrowReturnToMainActivity() {
        // Each secondary screen is left twice: once by back, once by the toolbar's navigation
        // button, found as the toolbar's ImageButton child.
        for (Class<? extends Activity> screen : new Class[]{FavouritesActivity.class,
                DisclaimerActivity.class, SubCategoriesActivity.class}) {
            for (boolean arrow : new boolean[]{false, true}) {
                // catPosition 2 is given to every screen, but only SubCategoriesActivity is
                // expected to pass it back to MainActivity; the other two give -1.
                Intent intent = new Intent().putExtra("catPosition", 2);
                Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
                ViewGroup toolbar = activity.findViewById(R.id.toolbar);
                if (!arrow) {
                    activity.onBackPressed();
                }
                for (int i = 0; arrow && i < toolbar.getChildCount(); i++) {
                    if (toolbar.getChildAt(i) instanceof ImageButton) {
                        toolbar.getChildAt(i).performClick();
                    }
                }
                Intent main = shadowOf(activity).getNextStartedActivity();
                assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
                assertTrue(activity.isFinishing());
                boolean sub = screen == SubCategoriesActivity.class;
                assertEquals(sub ? 2 : -1, main.getIntExtra("catPosition", -1));
                // FavouritesActivity and DisclaimerActivity must also be showing their static
                // dialog as they leave.
                assertTrue(sub || (screen == FavouritesActivity.class ? FavouritesActivity.dialog
                        : DisclaimerActivity.dialog).isShowing());
            }
        }
    }

    @Test
    public void eachScreenWithAdsRunsEitherNetwork() {
        // IS_AD_MOB is a static shared by all tests, so it is set back to true even when an
        // assertion fails.
        try {
            for (boolean adMob : new boolean[]{true, false}) {
                AppConstants.IS_AD_MOB = adMob;
                for (Class<? extends Activity> screen : new Class[]{FavouritesActivity.class,
                        SubCategoriesActivity.class}) {
                    ActivityController<? extends Activity> controller = Robolectric
                            .buildActivity(screen, new Intent().putExtra("catName", "")).setup();
                    ViewGroup banner = controller.get().findViewById(R.id.banner_container);
                    // With AdMob, adView shows and banner_container is hidden and empty. With
                    // Facebook it is the reverse, with one banner view added to the container.
                    assertEquals(adMob ? View.VISIBLE : View.GONE,
                            controller.get().findViewById(R.id.adView).getVisibility());
                    assertEquals(adMob ? View.GONE : View.VISIBLE, banner.getVisibility());
                    assertEquals(adMob ? 0 : 1, banner.getChildCount());
                    controller.destroy();
                }
            }
        } finally {
            AppConstants.IS_AD_MOB = true;
        }
    }
}
