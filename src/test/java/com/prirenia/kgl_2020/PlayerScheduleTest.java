/*
 * Logs a member in and checks that the team schedule lists matches of the team stored at login,
 * AVENGERS.
 */
package com.prirenia.kgl_2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.prirenia.kgl_2020.activity.PlayerScheduleActivity;

import app.golf.PrefStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PlayerScheduleTest extends AppTest {

    @Test
    public void aLoggedInPlayerSeesTheTeamsSchedule() throws Exception {
        PlayerLoginTest.logIn(backend, "9830000303");
        assertEquals("AVENGERS", new PrefStore(RuntimeEnvironment.getApplication()).getPlayerTeamName());

        Activity schedule = openFromHome("Team Schedule");
        assertTrue(schedule instanceof PlayerScheduleActivity);
        // Match 55 appearing marks the end of loading; matches 51 and 52 include AVENGERS, while
        // match 50, between DEVILS and GMBK in the other tests, must not be listed.
        idleUntil(() -> text(schedule).contains("Match : 55"));
        String shown = text(schedule);
        assertTrue(shown, shown.startsWith("Back\nSchedule\n29\nNOV\n"));
        assertTrue(shown, shown.contains("Match : 51\nAVENGERS\nEAGLE EYE\n"));
        assertTrue(shown, shown.contains("Match : 52\nGMBK\nAVENGERS\n"));
        assertFalse(shown, shown.contains("Match : 50"));
    }
}
