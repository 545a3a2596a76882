/*
 * Covers the results list and its match details against the league backend: opening a match,
 * opening a player's scorecard page, and reloading after the backend reports a new results
 * version. backend.on swaps one endpoint and returns the endpoint it replaced, so each finally
 * block can put it back. The other tests make the details load fail, make the version check answer
 * an error, or blank every scorecard link in the details answer.
 */
package com.prirenia.kgl_2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import league.LeagueServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ResultsTest extends AppTest {

    @Test
    public void aResultFromAnyTabShowsItsGamesAndRefreshesWhenItsVersionChanges() throws Exception {
        Activity results = openFromHome("Results");
        idleUntil(() -> text(results).contains("Match : 52"));
        // The list shows the week tabs and then match 50's row with its result.
        assertTrue(text(results), text(results).contains("Back\nResults\nRefresh\nWeek 1\nWeek 2\n28\nNOV\n07:30\nMatch : 50\nDEVILS\nGMBK\nDEVILS won 2 - 1\n"));

        row(results.getWindow().getDecorView(), "Match : 50").performClick();
        Activity details = next(results);
        idleUntil(() -> text(details).contains("Game No 3"));
        assertTrue(text(details), text(details).contains("28 NOV 2026 - 07:30\nDEVILS won 2 - 1\nScore Sheet\n"
                + "Game No 1\nRavi Kapoor\nB\nSanjay Bose\n1\nDeepak Roy\nNikhil Sen\n0\nGame No 2\n"));
        assertEquals(2, ((ViewPager) details.findViewById(R.id.sliderOne_Viewpager)).getAdapter().getCount());

        // A player row opens that game's scorecard; Arjun Mehta's row leads to game3 of match 50.
        row(details.getWindow().getDecorView(), "Arjun Mehta").performClick();
        Activity chart = next(details);
        assertEquals("http://league.example/league/scorecard/score_card.php?match_id=50&game_id=game3",
                shadowOf((WebView) chart.findViewById(R.id.web_content)).getLastLoadedUrl());

        // Match 50's stored time is edited in place and restored in finally so later tests see the
        // original.
        JSONObject match = LeagueServer.find(backend.data.getJSONArray("matches"), "id", "50");
        String time = match.getString("time");
        try {
            synchronized (backend) {
                match.put("time", "09:45");
            }
            // changed marks the results data as having a new version, so the next refresh fetches
            // the edited time.
            backend.changed("results");
            ((ViewGroup) details.findViewById(R.id.rl_Header).getParent()).getChildAt(1).performClick();
            idleUntil(() -> text(details).contains("09:45"));
            assertTrue(text(details), text(details).contains("28 NOV 2026 - 09:45\nDEVILS won 2 - 1\nScore Sheet\nGame No 1\nRavi Kapoor\n"));
        } finally {
            synchronized (backend) {
                match.put("time", time);
            }
        }
    }

    @Test
    public void aFailedLoadReleasesTheScreenAndRefreshStillLoadsWhenTheVersionCheckAnswersAnError() throws Exception {
        // An empty answer for the details endpoint makes the first load fail; the wait ends once
        // the progress dialog is dismissed.
        LeagueServer.Endpoint results = backend.on("show_results_details_new.php", request -> "");
        Activity screen;
        try {
            screen = openFromHome("Results");
            idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            backend.on("show_results_details_new.php", results);
        }
        // The version check now answers plain error text, and refresh must still load the list up
        // to match 50.
        LeagueServer.Endpoint versions = backend.on("sql_data_version_update.php", request -> "Server error");
        try {
            ((ViewGroup) screen.findViewById(R.id.img_HeaderBack).getParent().getParent()).getChildAt(1).performClick();
            idleUntil(() -> text(screen).contains("Match : 50"));
        } finally {
            backend.on("sql_data_version_update.php", versions);
        }
    }

    @Test
    public void aGameWithoutAScoreCardLinkStillShows() throws Exception {
        // A one-element array lets the lambda call the endpoint it replaced, which is stored only
        // after on returns it.
        LeagueServer.Endpoint[] results = new LeagueServer.Endpoint[1];
        // The regex empties any quoted history_web_link value in the answer, so every game arrives
        // with an empty link.
        results[0] = backend.on("show_results_details_new.php", request -> results[0].answer(request).replaceAll("\"history_web_link\":\"[^\"]*\"", "\"history_web_link\":\"\""));
        try {
            Activity list = openFromHome("Results");
            idleUntil(() -> text(list).contains("Match : 50"));
            row(list.getWindow().getDecorView(), "Match : 50").performClick();
            Activity details = next(list);
            idleUntil(() -> text(details).contains("Game No 3"));
            // The game rows must still render with no scorecard link.
            assertTrue(text(details), text(details).contains("Game No 1\nRavi Kapoor\nB\nSanjay Bose\n"));
        } finally {
            backend.on("show_results_details_new.php", results[0]);
        }
    }
}
