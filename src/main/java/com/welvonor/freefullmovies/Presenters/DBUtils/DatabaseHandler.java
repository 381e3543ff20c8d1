/*
 * Stores SubCategoriesInfo items in a single SQLite table so they can be flagged as favourites and
 * listed later. Every column except the integer key is TEXT, so booleans are written with
 * String.valueOf as "true" or "false" and read back with Boolean.parseBoolean, and counts stay
 * strings. Rows are found by the item id string, not by the generated key: saveItem inserts,
 * updateItem changes the count and flag, the getters and deleteItem match on that id. The writing
 * methods close the database when done, while the reading methods close only their cursor.
 */
package com.welvonor.freefullmovies.Presenters.DBUtils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.welvonor.freefullmovies.Models.SubCategoriesInfo;
import com.welvonor.freefullmovies.Presenters.AppUtils.SharedPrefUtils;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {
    /**
     * Version handed to SQLiteOpenHelper; raising it makes the helper call onUpgrade, which drops
     * and rebuilds the table and loses every stored row.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String DATABASE_NAME = "QWUTDB";
    private static final String FAVOURITES_TABLE = "favouritesTable";
    /**
     * Integer primary key that SQLite fills on insert, since saveItem never sets it; no method
     * here reads it back.
     */
    private static final String ITEM_KEY_ID = "itemKeyId";
    /**
     * The item's id as text, and the column every update, lookup and delete filters on.
     */
    private static final String ITEM_ID = "itemId";
    private static final String ITEM_IMAGE = "itemImage";
    private static final String SLIDER_IMAGE = "sliderImage";
    private static final String FAVOURITE_COUNT = "favouriteCount";
    private static final String REDIRECTION_STATUS = "redirection_status";
    private static final String REDIRECTION_APP = "redirection_app";
    private static final String IS_FAVOURITE = "isFavourite";

    /**
     * Kept for the "isDBCreated" shared-preference flag read and written in onCreate and
     * onUpgrade.
     */
    private Context context;

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls onCreate when the database file has no version yet; the table is
        // built only if the "isDBCreated" preference is also false, and the flag is set right
        // after so later calls skip the CREATE.
        boolean isDBCreated = SharedPrefUtils.getActivityPrefValue(context,
                "isDBCreated");
        if (!isDBCreated) {
            // Column order here fixes the cursor indexes 0 to 7 that getAllItems reads after
            // SELECT *; adding or moving a column shifts them.
            String CREATE_FAVOURITES_TABLE = "CREATE TABLE " + FAVOURITES_TABLE + "("
                    + ITEM_KEY_ID + " INTEGER PRIMARY KEY," + ITEM_ID + " TEXT,"
                    + ITEM_IMAGE + " TEXT," + SLIDER_IMAGE + " TEXT," + FAVOURITE_COUNT + " TEXT,"
                    + REDIRECTION_STATUS + " TEXT," + REDIRECTION_APP + " TEXT,"
                    + IS_FAVOURITE + " TEXT" + " )";
            db.execSQL(CREATE_FAVOURITES_TABLE);
            SharedPrefUtils.saveActivityPrefValue(context, "isDBCreated", true);
            Log.e("DATABASE", "CREATED");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Drops the table together with every saved item before it is rebuilt.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + FAVOURITES_TABLE);
        // The flag is cleared so that onCreate rebuilds the dropped table.
        SharedPrefUtils.saveActivityPrefValue(context, "isDBCreated", false);
        onCreate(sqLiteDatabase);
    }

    /**
     * Adds a new row on each call; a second call with the same id adds a second row, which the
     * id-based lookups then also match.
     */
    public void saveItem(SubCategoriesInfo subCategoriesInfo) {
        SQLiteDatabase db = this.getWritableDatabase();
        Log.e("SAVE", "ITEMS");
        Log.e("ITEM_ID", subCategoriesInfo.getId());
        Log.e("ITEM_IMAGE", subCategoriesInfo.getImage());
        Log.e("ITEM_SLIDER_IMAGE", subCategoriesInfo.getSliderImage());
        Log.e("ITEM_FAVOURITE_COUNT", subCategoriesInfo.getFavouriteCount());
        Log.e("ITEM_REDIRECTION_STATUS", String.valueOf(subCategoriesInfo.isRedirection_status()));
        Log.e("ITEM_REDIRECTION_APP", subCategoriesInfo.getRedirection_app());
        Log.e("ITEM_IS_FAVOURITE", String.valueOf(subCategoriesInfo.isFavourite()));
        ContentValues values = new ContentValues();
        values.put(ITEM_ID, subCategoriesInfo.getId());
        values.put(ITEM_IMAGE, subCategoriesInfo.getImage());
        values.put(SLIDER_IMAGE, subCategoriesInfo.getSliderImage());
        values.put(FAVOURITE_COUNT, subCategoriesInfo.getFavouriteCount());
        // Booleans are stored as the strings "true" or "false", the same text getItemFavList
        // filters on.
        values.put(REDIRECTION_STATUS, String.valueOf(subCategoriesInfo.isRedirection_status()));
        values.put(REDIRECTION_APP, subCategoriesInfo.getRedirection_app());
        values.put(IS_FAVOURITE, String.valueOf(subCategoriesInfo.isFavourite()));
        // ITEM_KEY_ID is left out of values, so SQLite picks the next key for the new row.
        db.insert(FAVOURITES_TABLE, null, values);
        db.close(); // Closing database connection
    }

    /**
     * Sets count and flag on every row whose ITEM_ID equals itemId; when no row matches, nothing
     * changes and no row is added.
     */
    public void updateItem(String itemId, String favCount, boolean isFav) {
        SQLiteDatabase dbF = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(FAVOURITE_COUNT, favCount);
        values.put(IS_FAVOURITE, String.valueOf(isFav));
        // The "=?" placeholder binds itemId as an argument rather than joining it into the SQL
        // text.
        dbF.update(FAVOURITES_TABLE, values, ITEM_ID + " =?", new String[]{itemId});
        dbF.close(); // Closing database connection
    }

    /**
     * Returns the stored count text of the first matching row, for example "12", or "" when no row
     * has this id.
     */
    public String getItemFavCount(String itemId) {
        String favCount = "";
        SQLiteDatabase dbF = this.getReadableDatabase();
        Cursor c = dbF.query(FAVOURITES_TABLE, new String[]{FAVOURITE_COUNT},
                ITEM_ID + " =?", new String[]{itemId}, null, null, null);
        // moveToFirst is false for an empty result, which leaves the default "" in place.
        if (c != null && c.moveToFirst()) {
            c.moveToFirst();
            Log.e("CURSOR", "NOT NULL");
            favCount = c.getString(0);
        } else
            Log.e("CURSOR", "NULL");
        c.close();
        return favCount;
    }

    /**
     * Returns the flag text as stored, "true" or "false", for the first row with this id, or ""
     * when there is none.
     */
    public String getItemFav(String itemId) {
        String isFav = "";
        SQLiteDatabase dbF = this.getReadableDatabase();
        Cursor c = dbF.query(FAVOURITES_TABLE, new String[]{IS_FAVOURITE},
                ITEM_ID + " =?", new String[]{itemId}, null, null, null);
        if (c != null && c.moveToFirst()) {
            c.moveToFirst();
            Log.e("CURSOR", "NOT NULL");
            isFav = c.getString(0);
        } else
            Log.e("CURSOR", "NULL");
        c.close();
        return isFav;
    }

    /**
     * True when at least one row carries this id; only the id column is fetched because its value
     * is not used.
     */
    public boolean checkItem(String itemId) {
        boolean isExist = false;
        SQLiteDatabase dbF = this.getReadableDatabase();
        Cursor c = dbF.query(FAVOURITES_TABLE, new String[]{ITEM_ID},
                ITEM_ID + " =?", new String[]{itemId}, null, null, null);
        if (c != null && c.moveToFirst()) {
            c.moveToFirst();
            Log.e("CURSOR", "NOT NULL");
            isExist = true;
        } else
            Log.e("CURSOR", "NULL");
        c.close();
        return isExist;
    }

    /**
     * Builds one SubCategoriesInfo per row in query order; an empty table gives an empty list.
     */
    public List<SubCategoriesInfo> getAllItems() {
        List<SubCategoriesInfo> subCategoriesInfoList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT  * FROM " + FAVOURITES_TABLE, null);
        if (cursor.moveToFirst()) {
            do {
                SubCategoriesInfo subCategoriesInfo = new SubCategoriesInfo();
                // Indexes follow the CREATE TABLE order: 0 is the generated key and is skipped, 1
                // is the item id, and so on through 7, the favourite flag.
                subCategoriesInfo.setId(cursor.getString(1));
                subCategoriesInfo.setImage(cursor.getString(2));
                subCategoriesInfo.setSliderImage(cursor.getString(3));
                subCategoriesInfo.setFavouriteCount(cursor.getString(4));
                // Boolean.parseBoolean gives true only for "true" in any letter case, and false
                // for anything else, null included.
                subCategoriesInfo.setRedirection_status(Boolean.parseBoolean(cursor.getString(5)));
                subCategoriesInfo.setRedirection_app(cursor.getString(6));
                subCategoriesInfo.setFavourite(Boolean.parseBoolean(cursor.getString(7)));
                subCategoriesInfoList.add(subCategoriesInfo);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return subCategoriesInfoList;
    }

    /**
     * Same mapping as getAllItems but limited to rows whose flag text equals isFav exactly, e.g.
     * "true"; indexes start at 0 here because the projection leaves out the key column.
     */
    public List<SubCategoriesInfo> getItemFavList(String isFav) {
        List<SubCategoriesInfo> subCategoriesInfoList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(FAVOURITES_TABLE,
                new String[]{ITEM_ID, ITEM_IMAGE, SLIDER_IMAGE, FAVOURITE_COUNT,
                        REDIRECTION_STATUS, REDIRECTION_APP, IS_FAVOURITE}, IS_FAVOURITE + " =?",
                new String[]{isFav}, null,
                null, null);
        if (cursor.moveToFirst()) {
            do {
                SubCategoriesInfo subCategoriesInfo = new SubCategoriesInfo();
                subCategoriesInfo.setId(cursor.getString(0));
                subCategoriesInfo.setImage(cursor.getString(1));
                subCategoriesInfo.setSliderImage(cursor.getString(2));
                subCategoriesInfo.setFavouriteCount(cursor.getString(3));
                subCategoriesInfo.setRedirection_status(Boolean.parseBoolean(cursor.getString(4)));
                subCategoriesInfo.setRedirection_app(cursor.getString(5));
                subCategoriesInfo.setFavourite(Boolean.parseBoolean(cursor.getString(6)));
                subCategoriesInfoList.add(subCategoriesInfo);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return subCategoriesInfoList;
    }

    /**
     * Removes every row with this id, so rows repeated by saveItem go together.
     */
    public void deleteItem(String itemId) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(FAVOURITES_TABLE, ITEM_ID + " = ?",
                new String[]{itemId});
        db.close();
    }

    /**
     * Clears the table row by row: getAllItems reads all rows first, then deleteItem runs once per
     * entry, each opening and closing the writable database; when several rows share an id, the
     * first pass deletes them all and the later passes match nothing.
     */
    public void deleteAllItems() {
        List<SubCategoriesInfo> subCategoriesInfoList = getAllItems();
        for (int i = 0; i < subCategoriesInfoList.size(); i++) {
            deleteItem(subCategoriesInfoList.get(i).getId());
        }
    }
}
