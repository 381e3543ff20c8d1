/*
 * Shows the sub-items of one category as a two-column grid, fetched from the server by the
 * category id received in the intent extras. initViews sets up one ad network, reads the extras,
 * builds the toolbar, then starts the request; the HTTP callback parses a JSON array into
 * SubCategoriesInfo objects and only then creates the adapter. Both back paths send catPosition to
 * MainActivity unchanged. Facebook ad objects are destroyed in onDestroy when they exist.
 */
package com.welvonor.freefullmovies.Views.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvonor.freefullmovies.Models.SubCategoriesInfo;
import com.welvonor.freefullmovies.Presenters.Adapters.SubCategoriesAdapter;
import com.welvonor.freefullmovies.Presenters.AppUtils.AppConstants;
import com.welvonor.freefullmovies.Presenters.AppUtils.Utils;
import com.welvonor.freefullmovies.Presenters.httputils.HttpService;
import com.welvonor.freefullmovies.Presenters.interfaces.HttpResponseCallback;
import com.welvonor.freefullmovies.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubCategoriesActivity extends AppCompatActivity {
    private Toolbar mToolbar;
    private RecyclerView recyclerView;
    private SubCategoriesAdapter subCategoriesAdapter;
    private SubCategoriesInfo subCategoriesInfo;
    private List<SubCategoriesInfo> subCategoriesInfoList;
    /**
     * Defaults stay in place when an extra is missing; an empty catId means no request is made and
     * no adapter is set.
     */
    private String catId = "", catName = "", catDesc = "";
    /**
     * Position received from MainActivity and handed back unchanged by both back paths.
     */
    private int catPosition = 0;
    private ProgressBar loading;
    private TextView appDesc;
    private LinearLayout adContainer;
    private AdView adView;
    private AdRequest adRequest;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private com.facebook.ads.AdView fbAdview;
    private com.facebook.ads.InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_categories);
        initViews();
    }

    private void initViews() {
        appDesc = findViewById(R.id.appDesc);
        adView = findViewById(R.id.adView);
        adContainer = findViewById(R.id.banner_container);
        // Same single-network setup as the favourites screen: the unused network's view is hidden
        // and its objects stay null.
        if (AppConstants.IS_AD_MOB) {
            adContainer.setVisibility(View.GONE);
            adView.setVisibility(View.VISIBLE);
            adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
            mInterstitialAd.setAdUnitId("ADMOB_INTERSTITIAL_AD_UNIT_ID");
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        } else {
            adContainer.setVisibility(View.VISIBLE);
            adView.setVisibility(View.GONE);
            // Instantiate an AdView object.
            fbAdview = new com.facebook.ads.AdView(this,
                    "FB_BANNER_PLACEMENT_ID", com.facebook.ads.AdSize.BANNER_HEIGHT_50);

            // Add the ad view to your activity layout
            adContainer.addView(fbAdview);
            fbAdview.loadAd();
            interstitialAd = new com.facebook.ads.InterstitialAd(this, "FB_INTERSTITIAL_PLACEMENT_ID");
        }

        // getExtras returns null when the intent carries no extras, so this activity has to be
        // started with a bundle.
        Bundle bundle = getIntent().getExtras();
        // Each key is checked before reading, so a missing one keeps the field's default rather
        // than taking the getter's fallback.
        if (bundle.containsKey("catId")) {
            catId = bundle.getString("catId");
        }
        if (bundle.containsKey("catName")) {
            catName = bundle.getString("catName");
        }
        if (bundle.containsKey("catDesc")) {
            catDesc = bundle.getString("catDesc");
        }
        if (bundle.containsKey("catPosition")) {
            catPosition = bundle.getInt("catPosition");
        }

        loading = findViewById(R.id.loading);
        recyclerView = findViewById(R.id.subCatRecyclerView);
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        mToolbar.setTitle(catName);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh bundle carrying only catPosition; catId and the other extras are not
                // passed back.
                Bundle bundle = new Bundle();
                bundle.putInt("catPosition", catPosition);
                Utils.startPreviousActivity(SubCategoriesActivity.this, MainActivity.class,
                        bundle, true);
            }
        });
        // catDesc is "" when no "catDesc" extra was given, which leaves the text empty.
        appDesc.setText(catDesc);
        setUpRecyclerViewItems();
    }

    private void setUpRecyclerViewItems() {
        // A new empty list per call; the callback below fills this same list before giving it to
        // the adapter.
        subCategoriesInfoList = new ArrayList<>();
        if (!catId.isEmpty()) {
            HttpService.getSubCategoryData(SubCategoriesActivity.this, catId, new HttpResponseCallback() {
                @Override
                public void onCompleteHttpResponse(String response, String error) {
                    try {
                        // An error, empty or unparseable response lands in the catch.
                        JSONArray jArray = new JSONArray(response);
                        for (int j = 0; j < jArray.length(); j++) {
                            JSONObject jobj = jArray.getJSONObject(j);
                            subCategoriesInfo = new SubCategoriesInfo();
                            // optInt returns 0 when "id" is missing or not numeric, so such an
                            // entry gets the id "0"; the favourite counter is read the same way.
                            subCategoriesInfo.setId(String.valueOf(jobj.optInt("id")));
                            // The "slider_image" value becomes the item's main image, appended to
                            // a fixed base address; a missing key adds nothing since optString
                            // returns "".
                            subCategoriesInfo.setImage("http://images.example/" + jobj.optString("slider_image"));
                            subCategoriesInfo.setFavouriteCount(String.valueOf(jobj.optInt("favourite_counter")));
                            // optBoolean gives false when the key is absent; the slider image and
                            // favourite flag are not set here, so they keep SubCategoriesInfo's
                            // defaults.
                            subCategoriesInfo.setRedirection_status(jobj.optBoolean("redirection_status"));
                            subCategoriesInfo.setRedirection_app(jobj.optString("redirection_app"));
                            subCategoriesInfoList.add(subCategoriesInfo);
                        }
                        // The spinner is hidden once parsing completes, even for an empty array,
                        // which still gets an empty adapter.
                        loading.setVisibility(View.GONE);
                        // The adapter is only created inside the callback, so the grid has no
                        // adapter until the response has been parsed.
                        subCategoriesAdapter = new SubCategoriesAdapter(SubCategoriesActivity.this,
                                subCategoriesInfoList, false, mInterstitialAd,
                                false, false, interstitialAd);
                        recyclerView.setLayoutManager(new GridLayoutManager(SubCategoriesActivity.this, 2));
                        recyclerView.setAdapter(subCategoriesAdapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        loading.setVisibility(View.GONE);
                        // Shows the error text when one is given, otherwise the parser's message;
                        // isEmpty is called on error, so it has to be non-null here.
                        Toast.makeText(SubCategoriesActivity.this, error.isEmpty()
                                ? e.getMessage() : error, Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        Bundle bundle = new Bundle();
        bundle.putInt("catPosition", catPosition);
        Utils.startPreviousActivity(SubCategoriesActivity.this, MainActivity.class,
                bundle, true);
    }

    @Override
    protected void onDestroy() {
        // Only the Facebook ad objects are destroyed here; with IS_AD_MOB true both are null and
        // skipped.
        if (fbAdview != null) {
            fbAdview.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }
}
