/*
 * Checks the schedule screen: week tabs, a played match's details with game types and scorecard
 * links, an upcoming match, and when the cached schedule is reused. The caching test edits match
 * 50's time in the backend data and reads it back through visit, which shows whether a new launch
 * reused the cache or fetched again; the time is restored in finally. The refresh icon is expected
 * to reload even when the version check endpoint answers an error.
 */
package com.prirenia.kgl_2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prirenia.kgl_2020.activity.ScheduleActivityNew;

import league.LeagueServer;

import org.json.JSONObject;
import org.junit.Test;

public class ScheduleTest extends AppTest {

    @Test
    public void scheduleShowsTheMatchesAndAMatchItsGamesAndScoreCards() throws Exception {
        Activity schedule = openFromHome("Schedule");
        idleUntil(() -> text(schedule).contains("Match : 50"));
        assertTrue(text(schedule), text(schedule).contains("Back\nSchedule\nWeek 1\nWeek 2\nWeek 3\nRefresh\n28\nNOV\n07:30\nMatch : 50\nDEVILS\nGMBK\n"));

        row(schedule.getWindow().getDecorView(), "Match : 50").performClick();
        Activity details = next(schedule);
        idleUntil(() -> text(details).contains("Game 3"));
        assertTrue(text(details), text(details).contains("28 NOV 2026 - 07:30\nDEVILS won 2 - 1\nScore Sheet\n"
                + "Game 1 - Fourball\nRavi Kapoor\nB\nSanjay Bose\n1\nDeepak Roy\nNikhil Sen\n0\nGame 2 - Foursome\n"));
        assertEquals(2, ((ViewPager) details.findViewById(R.id.sliderOne_Viewpager)).getAdapter().getCount());

        // Vikram Rao's row opens game2's scorecard for match 50.
        row(details.getWindow().getDecorView(), "Vikram Rao").performClick();
        Activity chart = next(details);
        assertEquals("http://league.example/league/scorecard/score_card.php?match_id=50&game_id=game2",
                shadowOf((WebView) chart.findViewById(R.id.web_content)).getLastLoadedUrl());

        ((TabLayout) schedule.findViewById(R.id.sliding_tabs)).getTabAt(2).select();
        idleUntil(() -> text(schedule).contains("Match : 56"));
        row(schedule.getWindow().getDecorView(), "Match : 56").performClick();
        Activity upcoming = next(schedule);
        idleUntil(() -> text(upcoming).contains("Game 3"));
        // An unplayed match shows "Upcoming Match" and "VS" instead of a result.
        assertTrue(text(upcoming), text(upcoming).contains("11 DEC 2026 - 07:00\nUpcoming Match\nVS\nScore Sheet\n"));
    }

    @Test
    public void aSecondVisitShowsTheCachedScheduleUntilItsVersionChangesOrTheRefreshIconIsTapped() throws Exception {
        JSONObject match = LeagueServer.find(backend.data.getJSONArray("matches"), "id", "50");
        String time = match.getString("time");
        try {
            // The first visit fetches and shows the backend's time, 07:30.
            assertEquals("07:30", visit().substring(0, 5));
            synchronized (backend) {
                match.put("time", "09:45");
            }
            // With no version change the edited time is not fetched, and the cached 07:30 stays.
            assertEquals("07:30", visit().substring(0, 5));
            backend.changed("schedule");
            // Once the schedule version changes, the next visit fetches and shows 09:45.
            assertEquals("09:45", visit().substring(0, 5));

            Activity schedule = launch(ScheduleActivityNew.class, new Intent());
            synchronized (backend) {
                match.put("time", "10:15");
            }
            ((ViewGroup) schedule.findViewById(R.id.sliding_tabs).getParent()).getChildAt(1).performClick();
            idleUntil(() -> text(schedule).contains("10:15\nMatch : 50"));

            // the version check answers an error text: the refresh icon still reloads the schedule
            LeagueServer.Endpoint versions = backend.on("sql_data_version_update.php", request -> "Server error");
            try {
                synchronized (backend) {
                    match.put("time", "11:30");
                }
                ((ViewGroup) schedule.findViewById(R.id.sliding_tabs).getParent()).getChildAt(1).performClick();
                idleUntil(() -> text(schedule).contains("11:30\nMatch : 50"));
            } finally {
                // The inner finally puts back the version endpoint before the outer one restores
                // the time.
                backend.on("sql_data_version_update.php", versions);
            }
        } finally {
            synchronized (backend) {
                match.put("time", time);
            }
        }
    }

    /** Opens the schedule and returns what it shows from match 50's time on. */
    private String visit() {
        Activity schedule = launch(ScheduleActivityNew.class, new Intent());
        idleUntil(() -> text(schedule).contains("Match : 50"));
        String shown = text(schedule);
        // Six characters before "Match : 50" is where the time starts, as the text reads
        // "07:30\nMatch : 50": five for the time plus one newline.
        return shown.substring(shown.indexOf("Match : 50") - 6);
    }
}
