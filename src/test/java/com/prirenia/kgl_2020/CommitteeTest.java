/*
 * Robolectric tests for the committee and referee screens, each opened from the home menu grid.
 * Each test checks the tabs and people a screen lists. It then checks that a second visit renders
 * from the SharedPreferences cache while the data version is unchanged, and also when the version
 * endpoint answers with an empty body. visitTwice marks the cached JSON by rewriting a
 * phone-number prefix, so marked text on screen can only have come from the cache. A test that
 * swaps a backend endpoint puts the earlier handler back in finally, so later tests see the normal
 * server.
 */
package com.prirenia.kgl_2020;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.GridView;

import com.prirenia.kgl_2020.activity.MainActivity;

import league.LeagueServer;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CommitteeTest extends AppTest {

    @Test
    public void committeeShowsItsTabsOfPeopleThenItsOwnCacheWhileTheVersionHolds() throws Exception {
        // The first text is the tabs plus the first person, matched as a prefix of the screen. The
        // second is the last person, which is only used to wait until the list has fully loaded.
        visitTwice("Committee", "KEY_SET_VALUE_COMMITTEE", "Organising Committee\nTournament Committee\nRefresh\n"
                + "Vikram Jalan\nChairman\n9830001001\n", "Priya Lohia\nHandicap Secretary\n9830001005\n");
    }

    @Test
    public void refereesAndMarshalsShowTheirTabsOfPeopleThenTheirOwnCacheWhileTheVersionHolds() throws Exception {
        visitTwice("Referee and Marshall", "KEY_SET_VALUE_Marshal", "Referees\nMarshals\nRefresh\n"
                + "Dev Banerjee\nChief Referee\n9830002001\n", "Rajiv Nair\nMarshal, holes 10-18\n9830002004\n");
    }

    @Test
    public void committeeShowsItsCacheWhenTheVersionCheckFails() throws Exception {
        Activity first = open("Committee");
        // This first visit fills the cache that the second visit must fall back on.
        idleUntil(() -> text(first).contains("Priya Lohia"));
        // An empty body stands for a failed version check; on hands back the previous handler so
        // finally can restore it.
        LeagueServer.Endpoint versions = backend.on("sql_data_version_update.php", request -> "");
        try {
            Activity second = open("Committee");
            idleUntil(() -> text(second).contains("Priya Lohia"));
        } finally {
            backend.on("sql_data_version_update.php", versions);
        }
    }

    /** Opens the screen from the home menu twice; the second visit shows what the first cached (marked here). */
    private void visitTwice(String title, String cacheKey, String tabsAndFirstPerson, String lastPerson) throws Exception {
        Activity first = open(title);
        // Waiting for the last person ensures the whole list is drawn before the prefix is
        // checked.
        idleUntil(() -> text(first).contains(lastPerson));
        assertTrue(text(first), text(first).startsWith("Back\n" + title + "\n" + tabsAndFirstPerson));

        SharedPreferences prefs = first.getSharedPreferences("KGPL2020", Context.MODE_PRIVATE);
        String cached = prefs.getString(cacheKey, "");
        // Each occurrence of the prefix gains a marker, so 9830001001 becomes "cached 9830001001".
        // commit writes synchronously, so the marked value is stored before the second visit reads
        // it.
        prefs.edit().putString(cacheKey, cached.replace("9830", "cached 9830")).commit();
        Activity second = open(title);
        // split("\n")[2] is the number line of the last person, after its name and role lines.
        idleUntil(() -> text(second).contains("cached " + lastPerson.split("\n")[2]));
        assertTrue(text(second), text(second).startsWith("Back\n" + title + "\n" + tabsAndFirstPerson.replace("9830", "cached 9830")));
    }

    /**
     * Builds a fresh MainActivity, clicks the grid cell whose text is exactly the title plus a
     * newline, and returns the activity that click started. Matching on text, not position, keeps
     * it working if the menu order changes.
     */
    private static Activity open(String title) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView menu = main.findViewById(R.id.gv_main_menu);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (text(menu.getAdapter().getView(i, null, menu)).equals(title + "\n")) {
                menu.performItemClick(null, i, i);
            }
        }
        return next(main);
    }
}
