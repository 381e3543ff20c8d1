/*
 * Checks that FirebaseIDService, given a new token, does two things. It broadcasts the token
 * locally under "registrationComplete", and it sends the token with the stored user id to the stub
 * server.
 */
package com.welvonor.freefullmovies;

import static org.junit.Assert.assertEquals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.welvonor.freefullmovies.Presenters.FCM.FirebaseIDService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirebaseIDServiceTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void aNewTokenReachesTheServerAndLocalListeners() throws Exception {
        FirebaseIDService service = Robolectric.setupService(FirebaseIDService.class);
        // The user id goes into the package-named preferences file that SharedPrefUtils reads;
        // commit writes it before the service runs.
        service.getSharedPreferences(service.getPackageName(), Context.MODE_PRIVATE).edit()
                .putString("id", "user 7").commit();
        // A one-slot array, so the anonymous receiver can hand back what it got.
        String[] received = new String[1];
        LocalBroadcastManager.getInstance(service).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received[0] = intent.getStringExtra("token");
            }
        }, new IntentFilter("registrationComplete"));

        // The token contains an &, so the test also shows it is encoded on the way and arrives
        // intact.
        service.onNewToken("token&1");
        // The upload finishes on another thread, so the test polls until both the broadcast and
        // the server have seen the token.
        StubServerRule.waitUntil(() -> received[0] != null && !stub.server.tokens.isEmpty());
        assertEquals("token&1", received[0]);
        assertEquals("user 7", stub.server.tokens.get("token&1"));
    }
}
