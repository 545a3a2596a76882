/*
 * Tests the sponsors list, a sponsor's detail page with its logo and website, and that the list
 * comes from the local database until the backend's sponsors version changes. listed waits until
 * the list adapter holds rows, and listedScreen launches a new sponsors activity each time so the
 * second test can compare visits.
 */
package com.prirenia.kgl_2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.webkit.WebView;

import com.prirenia.kgl_2020.activity.MainActivity;
import com.prirenia.kgl_2020.activity.SponsorDetails;
import com.prirenia.kgl_2020.activity.SponsorWebsite;
import com.prirenia.kgl_2020.activity.SponsorsActivity;

import league.LeagueServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SponsorsTest extends AppTest {

    /**
     * The full screen text with the three sponsors, expected by both tests.
     */
    private static final String LISTED = "Back\nSponsors & Partners\nTollygunge Motors\nTitle sponsor\nGreenfield Turf\nCourse partner\n"
            + "Hooghly Tea Estates\nRefreshment partner\n";

    /** Opens the sponsors list and waits until it shows its rows. */
    private static ListView listed(Activity sponsors) {
        ListView list = sponsors.findViewById(R.id.list_Sponsors);
        // The rows arrive asynchronously, so the looper is idled until the adapter exists and is
        // not empty.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    @Test
    public void sponsorOpensItsDetailsAndWebsite() throws Exception {
        MainActivity main = launch(MainActivity.class, new Intent());
        GridView menu = main.findViewById(R.id.gv_main_menu);
        int entry = 0;
        // The loop has no bound, so the "Sponsors" label must be in the menu for it to end.
        while (!text(menu.getAdapter().getView(entry, null, menu)).equals("Sponsors\n")) {
            entry++;
        }
        menu.performItemClick(null, entry, entry);
        Activity sponsors = next(main);
        assertTrue(sponsors instanceof SponsorsActivity);
        ListView list = listed(sponsors);
        assertEquals(LISTED, text(sponsors));

        // Row 1 is the second sponsor, Greenfield Turf; a row view is built with getView and its
        // ll_rootChild clicked directly.
        list.getAdapter().getView(1, null, list).findViewById(R.id.ll_rootChild).performClick();
        Activity details = next(sponsors);
        assertTrue(details instanceof SponsorDetails);
        assertEquals("Back\nGreenfield Turf\nGreenfield Turf\n"
                + "Greenfield Turf lays and keeps the fairways and greens of the league's courses.\nWebsite\n", text(details));
        ImageView logo = details.findViewById(R.id.image_sponsor_header);
        // The logo must be shown as a bitmap 96 pixels wide.
        assertEquals(96, ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth());

        details.findViewById(R.id.btn_view_website).performClick();
        Activity website = next(details);
        assertTrue(website instanceof SponsorWebsite);
        assertEquals("http://www.greenfieldturf.example/",
                shadowOf((WebView) website.findViewById(R.id.wb_load)).getLastLoadedUrl());
    }

    @Test
    public void sameSponsorsVersionListsFromTheLocalDatabase() throws Exception {
        assertEquals(LISTED, text(listedScreen()));
        // Renaming sponsor 1 in the backend data changes nothing on the next visit while the
        // version stays the same; the name is restored in finally.
        JSONObject first = LeagueServer.find(backend.data.getJSONArray("sponsors"), "id", "1");
        try {
            first.put("sponsor", "Tollygunge Motors Ltd");
            assertEquals(LISTED, text(listedScreen()));

            // Once the sponsors version changes, the next launch fetches and shows the new name.
            backend.changed("sponsors");
            assertTrue(text(listedScreen()).contains("\nTollygunge Motors Ltd\nTitle sponsor\n"));
        } finally {
            first.put("sponsor", "Tollygunge Motors");
        }
    }

    /**
     * Launches a new sponsors activity with an explicit intent and waits for its rows.
     */
    private static Activity listedScreen() {
        Activity sponsors = launch(SponsorsActivity.class, new Intent(RuntimeEnvironment.getApplication(), SponsorsActivity.class));
        listed(sponsors);
        return sponsors;
    }
}
