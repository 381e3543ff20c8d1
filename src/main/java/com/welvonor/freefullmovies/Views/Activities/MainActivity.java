/*
 * Shows the server's category names in a ListView and opens SubCategoriesActivity for the tapped
 * row. The row's id, name, description and position go along as extras. onCreate wires the list
 * and requests the categories; showCategories then runs on the main thread. It parses the JSON
 * array, fills the list and, when catPosition is in range, checks and scrolls to that row. The
 * parsed array is kept so openCategory can find the tapped row by index. The options menu opens
 * the Favourites and Disclaimer screens.
 */
package com.welvonor.freefullmovies.Views.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welvonor.freefullmovies.Presenters.httputils.HttpService;
import com.welvonor.freefullmovies.Presenters.interfaces.HttpResponseCallback;
import com.welvonor.freefullmovies.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Launcher: lists the server's categories; started with "catPosition", it shows that category.
 */
public class MainActivity extends AppCompatActivity {
    private ListView categoryList;
    /**
     * Starts empty and is replaced by each successfully parsed response.
     */
    private JSONArray categories = new JSONArray();
    /**
     * -1 means there is no row to highlight. Otherwise it comes from the "catPosition" extra when
     * this screen is started for a given category.
     */
    private int catPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        catPosition = getIntent().getIntExtra("catPosition", -1);
        categoryList = findViewById(R.id.categoryList);
        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openCategory(position);
            }
        });
        HttpService.getCategoryData(this, new HttpResponseCallback() {
            @Override
            public void onCompleteHttpResponse(String response, String error) {
                showCategories(response, error);
            }
        });
    }

    private void showCategories(String response, String error) {
        List<String> names = new ArrayList<>();
        try {
            // A failed call delivers an empty response, which does not parse, so server and
            // network errors also end up in the catch.
            categories = new JSONArray(response);
            for (int i = 0; i < categories.length(); i++) {
                // optString gives an empty name for an entry without one instead of throwing.
                names.add(categories.getJSONObject(i).optString("name"));
            }
        } catch (JSONException e) {
            // The HTTP error takes priority over the parser's message, e.g. a 404 shows "HTTP
            // 404".
            Toast.makeText(this, error.isEmpty() ? e.getMessage() : error,
                    Toast.LENGTH_LONG).show();
            return;
        }
        categoryList.setAdapter(new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_activated_1, names));
        // Only an index inside the list is used, e.g. catPosition 2 with three categories checks
        // the third row.
        if (catPosition >= 0 && catPosition < names.size()) {
            categoryList.setItemChecked(catPosition, true);
            categoryList.setSelection(catPosition);
        }
    }

    private void openCategory(int position) {
        // The row position equals the array index because the list was filled in array order.
        JSONObject category = categories.optJSONObject(position);
        Intent intent = new Intent(this, SubCategoriesActivity.class);
        intent.putExtra("catId", category.optString("id"));
        intent.putExtra("catName", category.optString("name"));
        intent.putExtra("catDesc", category.optString("description"));
        intent.putExtra("catPosition", position);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_favourites) {
            startActivity(new Intent(this, FavouritesActivity.class));
            return true;
        } else if (item.getItemId() == R.id.action_disclaimer) {
            startActivity(new Intent(this, DisclaimerActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
