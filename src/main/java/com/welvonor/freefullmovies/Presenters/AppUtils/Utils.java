package com.welvonor.freefullmovies.Presenters.AppUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class Utils {
    public static void printLog(String tag, String message) {
        // String.valueOf makes a null message log as the text "null".
        Log.d(tag, String.valueOf(message));
    }

    /** Starts target again with the bundle as extras, above what it opened; may finish this one. */
    public static void startPreviousActivity(Activity activity, Class<?> target, Bundle bundle,
                                             boolean finish) {
        Intent intent = new Intent(activity, target);
        // If target is already in the task, the screens above it close instead of a second copy
        // being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
        if (finish) {
            activity.finish();
        }
    }
}
