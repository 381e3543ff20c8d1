package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's banner sizes (the SDK is not served here).
 */
public enum AdSize {
    BANNER_HEIGHT_50
}
