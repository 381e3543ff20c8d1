package com.welvonor.freefullmovies.Presenters.interfaces;

/**
 * Result of a server call, delivered on the main thread: on a failure the response is empty and
 * error holds the reason; it is never null.
 */
public interface HttpResponseCallback {
    /**
     * On success, error is the empty string.
     */
    void onCompleteHttpResponse(String response, String error);
}
