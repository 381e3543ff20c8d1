package com.welvonor.freefullmovies;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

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

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    private MainActivity start(Intent intent) throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.categoryList);
        StubServerRule.waitUntil(() -> list.getAdapter() != null);
        return activity;
    }

    @Test
    public void launcherListsTheServersCategoriesAndATapOpensOne() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.welvonor.freefullmovies");
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        MainActivity activity = start(launcher);
        ListView list = activity.findViewById(R.id.categoryList);
        assertEquals(3, list.getCount());
        assertEquals("Comedy", list.getItemAtPosition(1));

        shadowOf(list).performItemClick(1);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubCategoriesActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("2", opened.getStringExtra("catId"));
        assertEquals("Comedy", opened.getStringExtra("catName"));
        assertEquals("Films to laugh at", opened.getStringExtra("catDesc"));
        assertEquals(1, opened.getIntExtra("catPosition", -1));
    }

    @Test
    public void menuOpensFavouritesAndDisclaimer() throws Exception {
        MainActivity activity = start(new Intent());
        shadowOf(activity).clickMenuItem(R.id.action_favourites);
        assertEquals(FavouritesActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.action_disclaimer);
        assertEquals(DisclaimerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startedWithCatPositionShowsThatCategory() throws Exception {
        MainActivity activity = start(new Intent().putExtra("catPosition", 2));
        ListView list = activity.findViewById(R.id.categoryList);
        assertEquals(2, list.getCheckedItemPosition());
    }
}
