/*
 * Covers the Current Game flow. The home grid's fifth cell opens the live match list, a row opens
 * LiveScoreDetails with one group per game, and a game row opens its score card in
 * ShowChartActivity. The tests edit the shared backend data while holding its lock to simulate a
 * finished game, a team with no logo, and no live match. Each edited value is put back in finally
 * so that tests stay independent. A failing sync endpoint checks that a refresh error keeps the
 * slider pictures the screen already has.
 */
package com.prirenia.kgl_2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.request.Request;
import com.prirenia.kgl_2020.activity.LiveGameShow;
import com.prirenia.kgl_2020.activity.LiveScoreDetails;
import com.prirenia.kgl_2020.activity.MainActivity;
import com.prirenia.kgl_2020.activity.ShowChartActivity;

import java.util.concurrent.atomic.AtomicBoolean;

import league.LeagueServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LiveGameTest extends AppTest {

    @Test
    public void currentGameListsTheLiveMatchAndOpensItsGames() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Index 4 is the fifth cell; this test clicks by position, so a reordered menu would open
        // another screen.
        shadowOf((GridView) main.findViewById(R.id.gv_main_menu)).performItemClick(4);
        Activity live = next(main);
        ListView list = live.findViewById(R.id.list_current_game);
        // A non-null adapter means the live matches have arrived and the list is built.
        idleUntil(() -> list.getAdapter() != null);
        // (?s) lets .* span lines, so the game summaries are left open; only the last line must
        // end the text.
        assertTrue(text(live), text(live).matches("(?s)Back\nCurrent Game\nRefresh\nDEVILS\nAVENGERS\n2026-12-10\n07:00\nGame 1: .*, Game 3: [^\n]*\n"));

        list.getAdapter().getView(0, null, list).findViewById(R.id.ll_rootChild).performClick();
        Activity details = next(live);
        assertTrue(details instanceof LiveScoreDetails);
        ExpandableListView games = details.findViewById(R.id.list_game_result);
        // Three groups means all three games of the live match are shown.
        idleUntil(() -> games.getExpandableListAdapter().getGroupCount() == 3);
        JSONObject game = LeagueServer.find(backend.data.getJSONArray("matches"), "id", "55").getJSONArray("games").getJSONObject(0);
        String players = "";
        for (String side : new String[] { "team1_players", "team2_players" }) {
            for (int i = 0; i < 2; i++) {
                // Each side lists member ids; two per side are looked up by id, giving four name
                // lines in team order.
                players += LeagueServer.find(backend.data.getJSONArray("members"), "id", game.getJSONArray(side).getString(i)).getString("name") + "\n";
            }
        }
        assertTrue(text(details), text(details).startsWith("Back\nDetails\nScore Sheet\nRefresh\nMatch No 1\n" + players + "Match No 2\n"));
        View row = games.getExpandableListAdapter().getChildView(0, 0, false, null, games);
        // A null tag means Glide has not started a request for that image yet; both logos must
        // finish.
        idleUntil(() -> loaded(row, R.id.img_team1) && loaded(row, R.id.img_team2));

        // the first game ends while the screen is open: refresh fetches the match again
        String score1 = game.getString("team_1_score"), score2 = game.getString("team_2_score");
        // Round-tripping through a string gives an independent copy, so the original ranks can be
        // restored after the put below replaces them.
        JSONArray ranks = new JSONArray(game.getJSONArray("ranks").toString());
        try {
            synchronized (backend) {
                // The score and ranks change inside one lock hold, so anything else holding the
                // lock sees them change together.
                game.put("team_1_score", "1").put("team_2_score", "0").put("ranks", new JSONArray("[\"B\",\"0\",\"2\",\"0\"]"));
            }
            ExpandableListAdapter before = games.getExpandableListAdapter();
            ((LiveScoreDetails) details).result_Refresh(null);
            // Comparing against the earlier adapter ensures the check waits for the refreshed one,
            // since both have three groups.
            idleUntil(() -> games.getExpandableListAdapter() != before && games.getExpandableListAdapter().getGroupCount() == 3);
            String[] lines = players.split("\n");
            // The expected block rebuilds the four names from players, with the refreshed values
            // B, 1 and 2 between them.
            assertTrue(text(details), text(details).contains("Match No 1\n" + lines[0] + "\nB\n" + lines[1] + "\n1\n" + lines[2] + "\n2\n" + lines[3] + "\nMatch No 2\n"));
        } finally {
            synchronized (backend) {
                game.put("team_1_score", score1).put("team_2_score", score2).put("ranks", ranks);
            }
        }

        // a refresh the backend fails leaves the slider's pictures and the games' rows
        ViewPager slider = details.findViewById(R.id.sliderOne_Viewpager);
        int pictures = slider.getAdapter().getCount();
        AtomicBoolean answered = new AtomicBoolean();
        LeagueServer.Endpoint sync = backend.on("sync_the_match2.php", request -> {
            answered.set(true);
            // The flag records that the request arrived, so the test can wait for the refresh to
            // reach the server before the throw fails it.
            throw new IllegalStateException("server error");
        });
        try {
            ((LiveScoreDetails) details).result_Refresh(null);
            idleUntil(answered::get);
        } finally {
            backend.on("sync_the_match2.php", sync);
        }
        // The picture count is unchanged, so the failed refresh left the slider as it was.
        assertEquals(pictures, slider.getAdapter().getCount());

        // Group 1 is the second game, which is why the URL below ends in game_id=game2.
        games.getExpandableListAdapter().getChildView(1, 0, false, null, games).findViewById(R.id.ll_main_details).performClick();
        Activity card = next(details);
        assertTrue(card instanceof ShowChartActivity);
        assertEquals("http://league.example/league/scorecard/score_card.php?match_id=55&game_id=game2",
                shadowOf((WebView) card.findViewById(R.id.web_content)).getLastLoadedUrl());
    }

    /**
     * True once the Glide request stored in the view's tag has completed; false while no request
     * is tagged.
     */
    private static boolean loaded(View row, int image) {
        Request request = (Request) row.findViewById(image).getTag(R.id.glide_custom_view_target_tag);
        return request != null && request.isComplete();
    }

    @Test
    public void aLiveMatchWhoseSecondTeamHasNoLogoStillShowsItsPlayers() throws Exception {
        JSONObject team = LeagueServer.find(backend.data.getJSONArray("teams"), "name", "AVENGERS");
        String image = team.getString("image");
        try {
            synchronized (backend) {
                // With the image field cleared, the details screen must still list all four
                // players.
                team.put("image", "");
            }
            LiveGameShow live = Robolectric.buildActivity(LiveGameShow.class).setup().get();
            ListView list = live.findViewById(R.id.list_current_game);
            idleUntil(() -> list.getAdapter() != null);
            list.getAdapter().getView(0, null, list).findViewById(R.id.ll_rootChild).performClick();
            Activity details = next(live);
            ExpandableListView games = details.findViewById(R.id.list_game_result);
            idleUntil(() -> games.getExpandableListAdapter().getGroupCount() == 3);
            assertTrue(text(details), text(details).startsWith("Back\nDetails\nScore Sheet\nRefresh\nMatch No 1\nRavi Kapoor\nSanjay Bose\nAnil Kumar\nSunil Ghosh\nMatch No 2\n"));
        } finally {
            synchronized (backend) {
                team.put("image", image);
            }
        }
    }

    @Test
    public void noMatchTodayShowsTheBackendMessage() throws Exception {
        JSONArray matches = backend.data.getJSONArray("matches");
        // The single live match is the one switched off below.
        JSONObject match = LeagueServer.find(matches, "status", "live");
        try {
            synchronized (backend) {
                match.put("status", "played");
            }
            LiveGameShow live = Robolectric.buildActivity(LiveGameShow.class).setup().get();
            // Waiting for a toast shows the backend answer has been handled.
            idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("No match is being played today", ShadowToast.getTextOfLatestToast());
            // No adapter means no list was built for the empty answer.
            assertNull(((ListView) live.findViewById(R.id.list_current_game)).getAdapter());
        } finally {
            synchronized (backend) {
                match.put("status", "live");
            }
        }
    }
}
