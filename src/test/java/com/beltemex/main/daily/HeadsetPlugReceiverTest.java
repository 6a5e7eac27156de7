/*
 * Checks that a headset-plug broadcast moves the shared holder's sound switch only between
 * startListening and stopListening. A receiver is registered on the Robolectric application. Each
 * broadcast is followed by idling the main looper, so it is delivered before the assertion.
 */
package com.beltemex.main.daily;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.beltemex.main.daily.binding.HeadsetStateHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HeadsetPlugReceiverTest {

    private static void plug(Application app, int state) {
        // Sends the platform's ACTION_HEADSET_PLUG extra "state", where 1 means plugged in and 0
        // means unplugged.
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", state));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A wired headset turns the daily videos' sound switch on and off while the page listens. */
    @Test
    public void headsetPlugFollowsTheSoundSwitchOnlyWhileListening() {
        Application app = RuntimeEnvironment.getApplication();
        app.registerReceiver(new HeadsetPlugReceiver(), new IntentFilter(Intent.ACTION_HEADSET_PLUG));
        HeadsetStateHolder holder = HeadsetStateHolder.getInstance();

        HeadsetStateHolder.startListening();
        plug(app, 1);
        assertTrue(holder.getSwitchState().get());
        plug(app, 0);
        assertFalse(holder.getSwitchState().get());

        // After stopListening, a plug broadcast leaves the switch at its last value, false.
        HeadsetStateHolder.stopListening();
        plug(app, 1);
        assertFalse(holder.getSwitchState().get());
    }
}
