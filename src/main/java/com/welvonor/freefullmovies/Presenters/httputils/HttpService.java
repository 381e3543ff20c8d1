/*
 * Each of the three public calls builds a relative path and, for the token upload, a form body,
 * then hands them to request. request opens an HttpURLConnection on a new thread, writes the form
 * if there is one, and then either reads the body as UTF-8 or records an error. Both strings are
 * posted back through a main-looper Handler. BASE_URL is read when each request thread runs, so
 * changing it affects only later calls.
 */
package com.welvonor.freefullmovies.Presenters.httputils;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.welvonor.freefullmovies.Presenters.AppUtils.AppConstants;
import com.welvonor.freefullmovies.Presenters.interfaces.HttpResponseCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Calls to the app's server at AppConstants.BASE_URL, each on its own thread; the callback runs on
 * the main thread.
 */
public class HttpService {

    public static void getCategoryData(Context context, HttpResponseCallback callback) {
        request("categories", null, callback);
    }

    public static void getSubCategoryData(Context context, String catId,
                                          HttpResponseCallback callback) {
        // The category id is percent-encoded so that spaces or an & cannot break the query.
        request("subcategories?cat_id=" + Uri.encode(catId), null, callback);
    }

    public static void sendFCMToken(Context context, String id, String token,
                                    HttpResponseCallback callback) {
        // Both values are encoded, e.g. a token "token&1" is sent as token%261 and stays a single
        // form field.
        request("fcm_token", "id=" + Uri.encode(id) + "&token=" + Uri.encode(token), callback);
    }

    /** GET when form is null, else a form POST. */
    private static void request(final String path, final String form,
                                final HttpResponseCallback callback) {
        // Bound to the main looper whatever thread calls request, so the callback always lands on
        // the UI thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response = "", error = "";
                try {
                    HttpURLConnection connection =
                            (HttpURLConnection) new URL(AppConstants.BASE_URL + path).openConnection();
                    // Enabling output makes HttpURLConnection send a POST; without a form the
                    // request stays a GET.
                    if (form != null) {
                        connection.setDoOutput(true);
                        try (OutputStream out = connection.getOutputStream()) {
                            out.write(form.getBytes("UTF-8"));
                        }
                    }
                    int code = connection.getResponseCode();
                    // A status of 400 or above sets the error to "HTTP " plus the code, e.g. "HTTP
                    // 404", leaves the response empty and never reads the body.
                    if (code >= 400) {
                        error = "HTTP " + code;
                    } else {
                        response = read(connection.getInputStream());
                    }
                    connection.disconnect();
                } catch (IOException e) {
                    error = String.valueOf(e);
                }
                final String finalResponse = response, finalError = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCompleteHttpResponse(finalResponse, finalError);
                    }
                });
            }
        }).start();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads in 4096-byte chunks until end of stream and decodes only at the end, so a
        // multibyte character split across chunks stays intact.
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
