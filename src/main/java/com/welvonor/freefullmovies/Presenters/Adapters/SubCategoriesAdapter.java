/*
 * Binds each SubCategoriesInfo to a grid cell and lets the local database override the server's
 * favourite state. Taps become either a favourite toggle or an ad followed by a store page.
 * onBindViewHolder reads the store, loads the image with Picasso and wires two click listeners.
 * toggleFavourite flips the flag, moves the count by one, writes the item through updateItem or
 * saveItem, and then rebinds or drops the cell. The list passed in is shared with the caller and
 * is changed in place, both by the overrides while binding and by removal on the Favourites
 * screen.
 */
package com.welvonor.freefullmovies.Presenters.Adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.welvonor.freefullmovies.Models.SubCategoriesInfo;
import com.welvonor.freefullmovies.Presenters.DBUtils.DatabaseHandler;
import com.welvonor.freefullmovies.R;

import java.util.List;

/**
 * Grid items of a category or of the Favourites screen: image, favourite count and a favourite
 * toggle stored through DatabaseHandler.
 */
public class SubCategoriesAdapter extends RecyclerView.Adapter<SubCategoriesAdapter.ViewHolder> {
    /**
     * The item's redirection_app is appended to this prefix to form the store page address.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";
    private final Context context;
    private final List<SubCategoriesInfo> subCategoriesInfoList;
    private final com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private final boolean isFavouritesScreen;
    private final com.facebook.ads.InterstitialAd interstitialAd;
    /**
     * One handler per adapter; every bind and every toggle queries it by item id.
     */
    private final DatabaseHandler databaseHandler;

    /** The third and sixth arguments are false at every call and change nothing. */
    public SubCategoriesAdapter(Context context, List<SubCategoriesInfo> subCategoriesInfoList,
                                boolean reservedFlag, com.google.android.gms.ads.InterstitialAd mInterstitialAd,
                                boolean isFavouritesScreen, boolean otherReservedFlag,
                                com.facebook.ads.InterstitialAd interstitialAd) {
        this.context = context;
        this.subCategoriesInfoList = subCategoriesInfoList;
        this.mInterstitialAd = mInterstitialAd;
        this.isFavouritesScreen = isFavouritesScreen;
        this.interstitialAd = interstitialAd;
        this.databaseHandler = new DatabaseHandler(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_sub_category, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final SubCategoriesInfo item = subCategoriesInfoList.get(position);
        // A stored item shows its stored flag and count rather than the server's.
        if (databaseHandler.checkItem(item.getId())) {
            item.setFavourite(Boolean.parseBoolean(databaseHandler.getItemFav(item.getId())));
            item.setFavouriteCount(databaseHandler.getItemFavCount(item.getId()));
        }
        Picasso.get().load(item.getImage()).placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder).into(holder.itemImage);
        holder.favouriteCount.setText(item.getFavouriteCount());
        holder.favouriteToggle.setImageResource(item.isFavourite()
                ? R.drawable.ic_favourite : R.drawable.ic_not_favourite);
        // The position is read when the click happens rather than captured at bind time, since
        // removals on the Favourites screen shift later cells.
        holder.favouriteToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFavourite(holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each network's interstitial shows only if it was passed in and has finished
                // loading; a null ad is skipped. With both present and loaded, both show.
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                }
                // The store page opens whether or not an ad was shown.
                if (item.isRedirection_status()) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(STORE_PAGE + item.getRedirection_app())));
                }
            }
        });
    }

    /**
     * Flips the item's favourite state and stores it. Example: an item with count "4" that is not
     * a favourite becomes a favourite with "5"; a second call gives false and "4".
     */
    private void toggleFavourite(int position) {
        SubCategoriesInfo item = subCategoriesInfoList.get(position);
        boolean isFavourite = !item.isFavourite();
        int count = Integer.parseInt(item.getFavouriteCount()) + (isFavourite ? 1 : -1);
        item.setFavourite(isFavourite);
        item.setFavouriteCount(String.valueOf(count));
        // An item already stored gets its count and flag updated; otherwise the whole item, with
        // its new values, is inserted.
        if (databaseHandler.checkItem(item.getId())) {
            databaseHandler.updateItem(item.getId(), item.getFavouriteCount(), isFavourite);
        } else {
            databaseHandler.saveItem(item);
        }
        // On the Favourites screen an unmarked item leaves the list at once. Elsewhere the cell is
        // rebound, which re-reads the store and redraws the icon and count.
        if (isFavouritesScreen && !isFavourite) {
            subCategoriesInfoList.remove(position);
            notifyItemRemoved(position);
        } else {
            notifyItemChanged(position);
        }
    }

    @Override
    public int getItemCount() {
        return subCategoriesInfoList.size();
    }

    /**
     * Finds the three views once per cell so that binding does not search the layout again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView itemImage;
        final TextView favouriteCount;
        final ImageView favouriteToggle;

        ViewHolder(View itemView) {
            super(itemView);
            itemImage = itemView.findViewById(R.id.itemImage);
            favouriteCount = itemView.findViewById(R.id.favouriteCount);
            favouriteToggle = itemView.findViewById(R.id.favouriteToggle);
        }
    }
}
