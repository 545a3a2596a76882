/*
 * Opens the leader board from home and checks the group tabs, the standings rows built from played
 * matches, and the one-time coach-mark text. It then checks that the logo banner opens the full
 * leaderboard page in a WebView. Next it marks a played match as upcoming without changing the
 * data version, and checks that a relaunch still shows the earlier standings. The standings must
 * also survive when the version endpoint answers with an HTML error page. The nested finally
 * blocks restore the endpoint and the match status in reverse order.
 */
package com.prirenia.kgl_2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.prirenia.kgl_2020.activity.LeaderBoardActivityNew;
import com.prirenia.kgl_2020.activity.WebViewActivity;

import org.json.JSONObject;
import org.junit.Test;

public class LeaderboardTest extends AppTest {

    @Test
    public void leaderBoardShowsTheGroupsStandingsAndItsBannerOpensTheFullPage() throws Exception {
        Activity board = openFromHome("Leader Board");
        idleUntil(() -> text(board).contains("DEVILS"));
        String shown = text(board);
        // tabs per group; rows: team, P, W, L, T, ND, Pts from the played matches, best first
        assertTrue(shown, shown.startsWith("Back\nLeader Board\nGroup A\nGroup B\n"));
        // DEVILS have played 1 and won 1 for 2 points, so they rank above GMBK with 2 played, 2
        // lost, 0 points. AVENGERS' two wins likewise give 4.
        assertTrue(shown, shown.contains("Pts\nDEVILS\n1\n1\n0\n0\n+1\n2\nGMBK\n2\n0\n2\n0\n-2\n0\n"));
        assertTrue(shown, shown.contains("Pts\nAVENGERS\n2\n2\n0\n0\n+3\n4\nEAGLE EYE\n1\n0\n1\n0\n-2\n0\n"));
        assertTrue(shown, shown.contains("Group wise leaderboard of all teams."));

        board.findViewById(R.id.img_logo).performClick();
        Activity page = next(board);
        assertTrue(page instanceof WebViewActivity);
        assertTrue(text(page).startsWith("Back\nLeader Board\nRefresh\n"));
        WebView web = page.findViewById(R.id.web_content);
        // The banner loads this exact address, with no query parameters.
        assertEquals("http://server.example/KGPL/leaderboard.php", shadowOf(web).getLastLoadedUrl());

        // the league's results change but the leaderboard version doesn't: the next visit shows the cached standings
        JSONObject match = league.LeagueServer.find(backend.data.getJSONArray("matches"), "id", "50");
        match.put("status", "upcoming");
        try {
            Activity again = launch(LeaderBoardActivityNew.class, new Intent());
            idleUntil(() -> text(again).contains("DEVILS"));
            // The unchanged DEVILS row, with its win from a match now upcoming, shows the
            // standings came from the cache.
            assertTrue(text(again).contains("Pts\nDEVILS\n1\n1\n0\n0\n+1\n2\n"));
            // The first visit already showed the coach mark, so this relaunch must not.
            assertFalse("the coach mark shows once", text(again).contains("Group wise leaderboard"));

            // the version check answers an error page: the cached standings still show
            league.LeagueServer.Endpoint versions = backend.on("sql_data_version_update.php", request -> "<html><body>Server error</body></html>");
            try {
                Activity broken = launch(LeaderBoardActivityNew.class, new Intent());
                idleUntil(() -> text(broken).contains("DEVILS"));
                assertTrue(text(broken).contains("Pts\nDEVILS\n1\n1\n0\n0\n+1\n2\n"));
            } finally {
                backend.on("sql_data_version_update.php", versions);
            }
        } finally {
            // Restoring the status keeps match 50 counted as played for the other tests.
            match.put("status", "played");
        }
    }
}
