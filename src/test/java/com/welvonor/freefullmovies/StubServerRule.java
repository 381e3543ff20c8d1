/*
 * Used as a JUnit rule by the Robolectric tests. Before each test it registers Picasso's provider
 * and starts a new StubServer; after each test it stops the server. waitUntil covers results that
 * arrive on other threads, and layOut covers views that were never laid out.
 */
package com.welvonor.freefullmovies;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.squareup.picasso.PicassoProvider;
import com.welvonor.freefullmovies.Presenters.AppUtils.AppConstants;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Starts the stub server and points AppConstants.BASE_URL at it; creates Picasso's provider,
 * which a device does at start and Robolectric does not.
 */
public class StubServerRule extends ExternalResource {
    public StubServer server;

    @Override
    protected void before() throws Throwable {
        Robolectric.setupContentProvider(PicassoProvider.class);
        server = new StubServer();
        AppConstants.BASE_URL = server.baseUrl();
    }

    @Override
    protected void after() {
        server.stop();
    }

    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 times, 25 ms apart, about five seconds, running queued main-thread tasks
        // each round so that posted HTTP callbacks run. On timeout it returns quietly and leaves
        // the failure to the caller's assertion.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static void layOut(View view) {
        // Exact 720 by 1280 specs make a RecyclerView create and bind its view holders.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
    }
}
