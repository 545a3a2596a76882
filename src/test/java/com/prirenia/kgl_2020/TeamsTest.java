/*
 * Drives the teams area end to end against the backend data, using AppTest's helpers. The first
 * test goes from the home menu's Owners and Teams list into one team's players, its search and its
 * schedule and results tabs. From there it opens a match with the opponent's members and a
 * result's score sheet, then reopens the list to check that the first-visit hint is not shown
 * again. The second test appends a member to team 7 in the backend data and searches twice, so the
 * list's first row changes player. It checks that row's played count has no background, then
 * removes the member.
 */
package com.prirenia.kgl_2020;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.prirenia.kgl_2020.activity.TeamActivityNew;
import com.prirenia.kgl_2020.activity.TeamDetails;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class TeamsTest extends AppTest {

    @Test
    public void teamsOpenTheirPlayersMatchesAndResults() throws Exception {
        Activity teams = openFromHome("Owners and Teams");
        idleUntil(() -> text(teams).contains("EAGLE EYE"));
        // Advances the main looper's clock by 500 ms, so tasks the screen posted with a delay up
        // to then have run before the showcase text is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(text(teams), text(teams).startsWith("Back\nOwners and Teams\nGroup A\nGroup B\nRefresh\nDEVILS\nArjun Mehta\nGMBK\nKunal Goenka\n"));
        assertTrue("the first visit's showcase", text(teams).contains("Search for players\nGOT IT\n"));

        row(teams.getWindow().getDecorView(), "DEVILS").performClick();
        Activity devils = next(teams);
        idleUntil(() -> text(devils).contains("Rahul Jain"));
        assertTrue(text(devils), text(devils).contains("H*\nM(1)*\nArjun Mehta\n12\n1\nRavi Kapoor\n8\n1\nSanjay Bose\n18\n1\n"));
        ((EditText) devils.findViewById(R.id.edt_search)).setText("kap");
        // Waiting for Rahul Jain to disappear shows the filter has been applied. The assertion
        // below then finds only Ravi Kapoor under M(1)*, so the lower-case "kap" matches Kapoor.
        idleUntil(() -> !text(devils).contains("Rahul Jain"));
        assertTrue(text(devils), text(devils).contains("M(1)*\nRavi Kapoor\n8\n1\nH: Handicap"));

        devils.findViewById(R.id.txt_group_b).performClick();
        idleUntil(() -> text(devils).contains("Match : 56"));
        assertTrue(text(devils), text(devils).contains("Match : 50\nDEVILS\nGMBK\n"));
        row(devils.findViewById(R.id.list_group_b), "Match : 56").performClick();
        Activity match = next(devils);
        assertTrue(text(match), text(match).contains("11 DEC 2026 - 07:00\nDEVILS\nMembers\nEAGLE EYE\nMembers\n"));
        match.findViewById(R.id.txt_show_member_team2).performClick();
        Activity eagles = next(match);
        idleUntil(() -> text(eagles).contains("Tarun Bajaj"));
        assertTrue(text(eagles), text(eagles).startsWith("Back\nEAGLE EYE\n"));

        devils.findViewById(R.id.txt_group_c).performClick();
        idleUntil(() -> text(devils).contains("DEVILS won 2 - 1"));
        assertFalse(text(devils), text(devils).contains("Match : 56"));
        assertTrue(text(devils), text(row(devils.findViewById(R.id.list_group_c), "Match : 50")).contains("DEVILS\nGMBK\n"));
        row(devils.findViewById(R.id.list_group_c), "Match : 50").performClick();
        Activity result = next(devils);
        idleUntil(() -> text(result).contains("Game No 3"));
        assertTrue(text(result), text(result).contains("DEVILS won 2 - 1\nScore Sheet\nGame No 1\nRavi Kapoor\n"));

        Activity again = launch(TeamActivityNew.class, new Intent());
        idleUntil(() -> text(again).contains("EAGLE EYE"));
        // This is the same 500 ms advance as on the first visit, so a delayed hint would have had
        // time to appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse("the showcase shows once", text(again).contains("Search for players"));
    }

    @Test
    public void aSearchedRowLosesTheRedCircleOfANewPlayer() throws Exception {
        JSONArray members = backend.data.getJSONArray("members");
        synchronized (backend) {
            members.put(new JSONObject("{id:'107',name:'Vinod Pal',mobile:'9830000107',team:'7',type:'M',admin:'N',"
                    + "handicap:'20',tee_off:'WHITE',rank:'M',image:'http://server.example/KGPL/images/member_107.png'}"));
        }
        try {
            Activity devils = launch(TeamDetails.class, new Intent().putExtra("team_id", "7").putExtra("team_name", "DEVILS"));
            idleUntil(() -> text(devils).contains("Vinod Pal\n20\n0\n"));
            ((EditText) devils.findViewById(R.id.edt_search)).setText("vin");
            idleUntil(() -> !text(devils).contains("Rahul Jain"));
            ((EditText) devils.findViewById(R.id.edt_search)).setText("kap");
            // Under "vin" the first row showed Vinod Pal; under "kap" the same position shows Ravi
            // Kapoor. A null background there means the row keeps no background from the new
            // player.
            idleUntil(() -> !text(devils).contains("Vinod Pal"));
            ListView list = devils.findViewById(R.id.list_group_a);
            assertNull(text(list.getChildAt(0)), list.getChildAt(0).findViewById(R.id.txt_total_played).getBackground());
        } finally {
            synchronized (backend) {
                // Runs even when an assertion fails and drops the last member, the one appended
                // above, so the extra player does not stay in the data for later tests.
                members.remove(members.length() - 1);
            }
        }
    }
}
