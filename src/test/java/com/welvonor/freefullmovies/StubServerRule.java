package com.welvonor.freefullmovies;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.squareup.picasso.PicassoProvider;
import com.welvonor.freefullmovies.Presenters.AppUtils.AppConstants;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Starts the stub server for one test and points AppConstants.BASE_URL at it. Also creates
 * Picasso's content provider from the manifest, which a device does at start and Robolectric
 * does not.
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

    /** Runs the main looper until done holds, for at most about five seconds. */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
