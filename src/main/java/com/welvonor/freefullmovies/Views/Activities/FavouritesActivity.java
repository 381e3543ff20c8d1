/*
 * Shows the items whose favourite flag is stored as "true" in the local database as a two-column
 * grid. A banner and an interstitial come from either Google Mobile Ads or Facebook ads, chosen by
 * AppConstants.IS_AD_MOB; only the chosen network's objects are created, so the other network's
 * fields stay null. Both interstitial fields are handed to SubCategoriesAdapter whatever their
 * state. Back navigation shows a static loading dialog and returns to MainActivity, and onDestroy
 * dismisses that dialog and releases the Facebook ad objects when they exist.
 */
package com.welvonor.freefullmovies.Views.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvonor.freefullmovies.Models.SubCategoriesInfo;
import com.welvonor.freefullmovies.Presenters.Adapters.SubCategoriesAdapter;
import com.welvonor.freefullmovies.Presenters.AppUtils.AppConstants;
import com.welvonor.freefullmovies.Presenters.AppUtils.Utils;
import com.welvonor.freefullmovies.Presenters.DBUtils.DatabaseHandler;
import com.welvonor.freefullmovies.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.List;

public class FavouritesActivity extends AppCompatActivity {
    private Toolbar mToolbar;
    private RecyclerView recyclerView;
    private SubCategoriesAdapter subCategoriesAdapter;
    private SubCategoriesInfo subCategoriesInfo;
    private List<SubCategoriesInfo> subCategoriesInfoList;
    private LinearLayout adContainer;
    private AdView adView;
    private AdRequest adRequest;
    /**
     * Static dialog shared by the static showLoading and hideLoading; the latest showLoading call
     * replaces the reference.
     */
    public static ProgressDialog dialog;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private com.facebook.ads.AdView fbAdview;
    private com.facebook.ads.InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourites);
        initViews();
    }

    private void initViews() {
        adView = findViewById(R.id.adView);
        adContainer = findViewById(R.id.banner_container);
        // The layout holds both an AdMob view and an empty container; whichever network is not in
        // use has its view hidden.
        if (AppConstants.IS_AD_MOB) {
            adContainer.setVisibility(View.GONE);
            adView.setVisibility(View.VISIBLE);
            adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
            mInterstitialAd.setAdUnitId("ADMOB_INTERSTITIAL_AD_UNIT_ID");
            // The AdMob interstitial starts loading here, before the adapter is built, and the
            // adapter receives it whether or not loading has finished.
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
            // The Facebook interstitial is created but loadAd is not called on it in this class.
            interstitialAd = new com.facebook.ads.InterstitialAd(this,
                    "FB_INTERSTITIAL_PLACEMENT_ID");
        }

        recyclerView = findViewById(R.id.subCatRecyclerView);
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        mToolbar.setTitle("Favourite Items");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading(FavouritesActivity.this);
                Utils.startPreviousActivity(FavouritesActivity.this, MainActivity.class,
                        null, true);
            }
        });
        // Runs after the ad block so the adapter gets whichever interstitial was created, with the
        // other one null.
        setUpRecyclerViewItems();
    }

    private void setUpRecyclerViewItems() {
        // Filters on the string "true", matching how DatabaseHandler stores the flag; the read
        // happens once, so later changes show only when the activity is created again.
        subCategoriesInfoList = new DatabaseHandler(this).getItemFavList("true");
        // The fifth argument is true here, where SubCategoriesActivity passes false; the other
        // flags are the same in both.
        subCategoriesAdapter = new SubCategoriesAdapter(this, subCategoriesInfoList,
                false, mInterstitialAd, true, false, interstitialAd);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(subCategoriesAdapter);
    }

    public static void showLoading(Context context) {
        dialog = ProgressDialog.show(context, "", "Loading. Please wait...", true);
    }

    public static void hideLoading(Context context) {
        if (dialog != null && context != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onBackPressed() {
        showLoading(FavouritesActivity.this);
        Utils.startPreviousActivity(FavouritesActivity.this, MainActivity.class,
                null, true);
    }

    @Override
    protected void onDestroy() {
        hideLoading(FavouritesActivity.this);
        // Only the Facebook ad objects are destroyed explicitly; when IS_AD_MOB is true both are
        // null and skipped.
        if (fbAdview != null) {
            fbAdview.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }
}
