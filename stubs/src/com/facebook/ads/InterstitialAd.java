package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for Facebook Audience Network's interstitial (not served here): it never loads, so it
 * is never shown.
 */
public class InterstitialAd {
    public InterstitialAd(Context context, String placementId) {
    }

    public boolean isAdLoaded() {
        // Always false here; the real ad reports true once loaded.
        return false;
    }

    public void show() {
    }

    public void destroy() {
    }
}
