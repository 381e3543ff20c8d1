package com.welvonor.freefullmovies.Presenters.AppUtils;

/**
 * App-wide settings; plain static fields so a run or a test can set them.
 */
public class AppConstants {
    /** True: AdMob ads; false: Facebook ads. */
    public static boolean IS_AD_MOB = true;
    /** The app's server, on this machine. */
    public static String BASE_URL = "http://localhost:8080/";
}
