/*
 * Builds the splash activity under Robolectric and waits until it has started the next screen and
 * has stored a device id and a registration id in the KGPL2020 preferences. It then checks that
 * the next screen is MainActivity and that the home menu begins that screen's text.
 */
package com.prirenia.kgl_2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.prirenia.kgl_2020.activity.MainActivity;
import com.prirenia.kgl_2020.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTest {

    @Test
    public void splashOpensTheHomeMenu() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        SharedPreferences prefs = splash.getSharedPreferences("KGPL2020", Context.MODE_PRIVATE);
        // All three conditions are checked together, so the assertions below run only after the
        // next activity has been queued and both preference keys have been written.
        idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null && !prefs.getString("KEY_SET_DEVICE_ID", "").isEmpty()
                && prefs.contains("KEY_SET_REGISTRATION_ID"));
        Activity main = next(splash);

        assertTrue(main instanceof MainActivity);
        // The device id must be 21 digits, an underscore and at least one more digit, for example
        // 123456789012345678901_4.
        assertTrue(prefs.getString("KEY_SET_DEVICE_ID", "").matches("\\d{21}_\\d+"));
        assertEquals("dummy", prefs.getString("KEY_SET_REGISTRATION_ID", null));
        assertTrue(text(main).startsWith("KGPL\nOwners and Teams\nSchedule\nResults\nLeader Board\nCurrent Game\nCommittee\n"));
    }
}
