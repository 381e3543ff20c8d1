package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for Facebook Audience Network's banner view (not served here): an empty frame that
 * never loads an ad.
 */
public class AdView extends FrameLayout {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /**
     * Does nothing here, unlike the real SDK, which fetches and shows a banner.
     */
    public void loadAd() {
    }

    public void destroy() {
    }
}
