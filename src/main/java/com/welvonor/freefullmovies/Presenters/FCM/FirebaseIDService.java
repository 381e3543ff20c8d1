/*
 * Handles a new Firebase Cloud Messaging token: it logs it, sends it to the server together with
 * the "id" shared-preference value, and broadcasts it inside the app. The server reply goes to an
 * empty callback, so the result of the upload is not acted on.
 */
package com.welvonor.freefullmovies.Presenters.FCM;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.welvonor.freefullmovies.Presenters.AppUtils.SharedPrefUtils;
import com.welvonor.freefullmovies.Presenters.AppUtils.Utils;
import com.welvonor.freefullmovies.Presenters.httputils.HttpService;
import com.welvonor.freefullmovies.Presenters.interfaces.HttpResponseCallback;
import com.google.firebase.messaging.FirebaseMessagingService;

public class FirebaseIDService extends FirebaseMessagingService {
    private static final String TAG = FirebaseIDService.class.getSimpleName();

    @Override
    public void onNewToken(String refreshedToken) {
        super.onNewToken(refreshedToken);
        Utils.printLog("FCM TOKEN", refreshedToken);
        sendRegistrationToServer(refreshedToken);
        // A local broadcast with action "registrationComplete" and the token under the "token"
        // extra reaches only receivers registered in this app.
        Intent registrationComplete = new Intent("registrationComplete");
        registrationComplete.putExtra("token", refreshedToken);
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    private void sendRegistrationToServer(final String refreshedToken) {
        Utils.printLog(TAG, "sendRegistrationToServer: " + refreshedToken);
        // The "id" preference is read at the moment the token arrives, so the value sent is
        // whatever is stored then.
        String id = SharedPrefUtils.getSharedPrefValue(this, "id");
        HttpService.sendFCMToken(this, id, refreshedToken, new HttpResponseCallback() {
            @Override
            public void onCompleteHttpResponse(String response, String error) {

            }
        });
    }
}
