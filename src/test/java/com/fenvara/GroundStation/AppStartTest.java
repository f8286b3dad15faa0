/*
 * Checks the first launch with no controller and no robot attached. It builds the main activity,
 * then waits for the toast that reports the refused licence registration. It then proves that the
 * SDK's looper thread still takes work after its start-up checks. Last, it checks the settings
 * pager and that both connection icons are tinted with the off colour.
 */
package com.fenvara.GroundStation;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import dji.midware.util.LooperProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsBehindTheLicenceGateWithNothingConnected() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GroundStationApplication);
        // setup() takes the activity through create, start and resume, so the licence check and
        // the views exist before the waits below.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The refused registration is told through a toast, posted from the SDK's callback thread.
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            // The loop allows at most 100 rounds of 20 ms, about two seconds; idling the main
            // looper runs the toast that the SDK's thread posted there.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("No registration toast", ShadowToast.getLatestToast());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("register online"));

        // The SDK's checks at the start (the no-fly-zone database's server check) leave its looper
        // thread alive: work posted after them still runs.
        final CountDownLatch ran = new CountDownLatch(1);
        final Handler sdk = new Handler(LooperProvider.getLooper());
        sdk.post(new Runnable() {
            @Override
            public void run() {
                // This post is made from the looper's own thread, so the latch only falls if the
                // looper keeps taking work after it ran the outer runnable.
                sdk.post(new Runnable() {
                    @Override
                    public void run() {
                        ran.countDown();
                    }
                });
            }
        });
        assertTrue("The SDK's looper thread died", ran.await(5, TimeUnit.SECONDS));

        assertNotNull(activity.findViewById(R.id.settings_pager));
        // The settings pager holds seven panes.
        assertEquals(7, activity.getPagerAdapter().getCount());

        // 0 is the state with nothing connected; both icons are then tinted with the off colour in
        // SRC_IN mode.
        assertEquals(0, GroundStationApplication.getConnectionStateManagerInstance().getConnectionState());
        int off = ContextCompat.getColor(activity, R.color.main_state_off);
        assertEquals(new PorterDuffColorFilter(off, PorterDuff.Mode.SRC_IN), activity.mConnectionIconController.getColorFilter());
        assertEquals(new PorterDuffColorFilter(off, PorterDuff.Mode.SRC_IN), activity.mConnectionIconRobot.getColorFilter());
    }
}
