/*
 * Tests the player search opened from the owners and teams screen: filtering the full list of
 * players, opening a player's details, the empty state, and showing a list fetched earlier when a
 * later fetch has failed and the device is offline.
 */
package com.prirenia.kgl_2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;

import league.LeagueServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SearchPlayersTest extends AppTest {

    @Test
    public void searchFindsPlayersOfEveryTeamAndOpensOne() throws Exception {
        Activity teams = openFromHome("Owners and Teams");
        teams.findViewById(R.id.edt_search).performClick();
        Activity search = next(teams);
        idleUntil(() -> text(search).contains("Tarun Bajaj"));

        EditText box = search.findViewById(R.id.edt_search);
        // "KA" matches regardless of case and across teams, e.g. Kapoor, Goenka, Prakash and
        // Karan, and drops Tarun Bajaj.
        box.setText("KA");
        idleUntil(() -> !text(search).contains("Tarun Bajaj"));
        assertEquals("Back\nKA\nRavi Kapoor\nDEVILS\nGroup A\n8\nKunal Goenka\nGMBK\nGroup A\n12\nPrakash Nair\nGMBK\nGroup A\n16\n"
                + "Karan Malhotra\nAVENGERS\nGroup B\n22\n", text(search));

        row(search.getWindow().getDecorView(), "Karan Malhotra").performClick();
        Activity karan = next(search);
        idleUntil(() -> text(karan).contains("Current Year"));
        assertTrue(text(karan), text(karan).startsWith("Back\nMember Details\nKaran Malhotra\nAVENGERS\n22\n"));

        // The search screen still exists behind the details, so its box is reused; "zz" matches
        // nobody and shows the empty view.
        box.setText("zz");
        idleUntil(() -> search.findViewById(R.id.view_empty).getVisibility() == View.VISIBLE);
        assertTrue(text(search), text(search).contains("Oops..No result Found !!"));
    }

    @Test
    public void aFailedFetchKeepsThePlayersForTheNextVisitOffline() throws Exception {
        Activity teams = openFromHome("Owners and Teams");
        teams.findViewById(R.id.edt_search).performClick();
        Activity first = next(teams);
        idleUntil(() -> text(first).contains("Tarun Bajaj"));

        // The second fetch gets an empty answer; the wait ends once its progress dialog closes.
        LeagueServer.Endpoint players = backend.on("show_all_participants_list.php", request -> "");
        try {
            teams.findViewById(R.id.edt_search).performClick();
            next(teams);
            idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            backend.on("show_all_participants_list.php", players);
        }
        // With no active network the third visit can only show what an earlier fetch stored, and
        // the list is read at once without waiting.
        shadowOf((ConnectivityManager) teams.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        teams.findViewById(R.id.edt_search).performClick();
        Activity offline = next(teams);
        assertTrue(text(offline), text(offline).contains("Tarun Bajaj"));
    }
}
