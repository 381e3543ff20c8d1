package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdRequest (the SDK is not served by any registry here): an
 * empty request.
 */
public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
