/*
 * Checks DatabaseHandler on Robolectric's application context: saving, looking up, updating,
 * listing, deleting and dropping items by id. Robolectric creates a new application for each test,
 * so each test starts with no rows. The item helper derives every field from the id, so a stored
 * row can be compared field by field.
 */
package com.welvonor.freefullmovies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welvonor.freefullmovies.Models.SubCategoriesInfo;
import com.welvonor.freefullmovies.Presenters.DBUtils.DatabaseHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {
    private final DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());

    /**
     * Builds an item whose text fields come from its id, e.g. id "2" gives image2, slider2 and
     * app2. ScreensTest reuses it.
     */
    static SubCategoriesInfo item(String id, String count, boolean favourite) {
        SubCategoriesInfo info = new SubCategoriesInfo();
        info.setId(id);
        info.setImage("image" + id);
        info.setSliderImage("slider" + id);
        info.setFavouriteCount(count);
        info.setRedirection_status(true);
        info.setRedirection_app("app" + id);
        info.setFavourite(favourite);
        return info;
    }

    @Test
    public void savesUpdatesAndReadsItems() {
        assertFalse(db.checkItem("1"));
        // Both lookups of an unknown id must return empty text; a null would concatenate as "null"
        // and fail the check.
        assertEquals("", db.getItemFavCount("1") + db.getItemFav("1"));
        db.saveItem(item("1", "3", true));
        db.saveItem(item("2", "5", false));
        assertTrue(db.checkItem("1"));
        assertEquals("3", db.getItemFavCount("1"));
        assertEquals("true", db.getItemFav("1"));

        db.updateItem("1", "2", false);
        db.updateItem("2", "6", true);
        // Updating an id that was never saved must not create a row.
        db.updateItem("9", "1", true);
        assertEquals("2", db.getItemFavCount("1"));
        assertEquals("false", db.getItemFav("1"));
        assertFalse(db.checkItem("9"));

        // After the updates, item 2 is the only favourite, and it is expected second in
        // getAllItems because it was saved second.
        assertEquals(2, db.getAllItems().size());
        assertEquals(1, db.getItemFavList("true").size());
        // The same row is read through both queries, and every field must come back as saved.
        for (SubCategoriesInfo stored : new SubCategoriesInfo[]{db.getAllItems().get(1),
                db.getItemFavList("true").get(0)}) {
            assertEquals("2 image2 slider2 6 true app2 true", stored.getId() + " "
                    + stored.getImage() + " " + stored.getSliderImage() + " "
                    + stored.getFavouriteCount() + " " + stored.isRedirection_status() + " "
                    + stored.getRedirection_app() + " " + stored.isFavourite());
        }
    }

    @Test
    public void deletesOneItemOrAll() {
        db.saveItem(item("1", "1", true));
        // Saving id 1 twice and then deleting it must leave no row for that id and one row
        // overall.
        db.saveItem(item("1", "1", true));
        db.saveItem(item("2", "1", false));
        db.deleteItem("1");
        assertFalse(db.checkItem("1"));
        assertEquals(1, db.getAllItems().size());
        db.saveItem(item("3", "1", true));
        db.deleteAllItems();
        assertTrue(db.getAllItems().isEmpty());
    }

    @Test
    public void anUpgradeRebuildsTheTable() {
        db.saveItem(item("1", "1", true));
        // Calling onUpgrade directly must leave no stored rows.
        db.onUpgrade(db.getWritableDatabase(), 1, 2);
        assertFalse(db.checkItem("1"));
    }
}
