/*
 * Exercises the player room after a member logs in: the hole pager, the hole picker popup, the
 * points dialog, refresh, the waiting notice, the scorecard and pin position links, and the home
 * screen's current game line. Saving a hole's points makes the room start a new copy of itself,
 * and the rest of the first test works on that reopened activity. The second test opens the room
 * with explicit page, match_id and game_id extras and checks that refresh reloads that game.
 */
package com.prirenia.kgl_2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.android.volley.NetworkDispatcher;

import com.prirenia.kgl_2020.activity.NewPlayersRoomActivity;
import com.prirenia.kgl_2020.activity.ShowChartActivity;
import com.prirenia.kgl_2020.activity.WebViewActivity;

import app.adapter.FragmentStateAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PlayerRoomTest extends AppTest {

    @Test
    public void aLoggedInPlayerEntersAHolesPointsAndTheRoomMovesOn() throws Exception {
        PlayerLoginTest.logIn(backend, "9830000304");
        Activity room = openFromHome("Player Room");
        assertTrue(room instanceof NewPlayersRoomActivity);
        ViewPager pager = room.findViewById(R.id.view_value);
        idleUntil(() -> pager.getAdapter() != null);
        assertEquals(18, pager.getAdapter().getCount());
        // This is hole 1 before any points are entered, with both pairs of the game.
        assertEquals("Hole 1\n4\n7\nAVENGERS\nVivek Sinha\n+\nKaran Malhotra\n*\n+\n?\nDEVILS\nVikram Rao\n+\nAmit Shah\n*\n+\n?\n", page(pager));

        // hole 4 from the hole picker; Karan and Amit get a stroke there
        room.findViewById(R.id.tv_drop_down_tab1).performClick();
        // The hole picker is a popup window, reached through the application shadow's latest
        // popup; grid position 3 is hole 4.
        GridView holes = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.grid);
        holes.performItemClick(null, 3, 3);
        // Pager items are zero-based, so hole 4 is item 3.
        assertEquals(3, pager.getCurrentItem());
        ((FragmentStateAdapter) pager.getAdapter()).getItem(3).getView().findViewById(R.id.card_view).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Each grid takes its player's points at position points - 1, e.g. 6 points clicks
        // position 5.
        int[] points = { 4, 6, 5, 7 };
        for (int i = 0; i < 4; i++) {
            ((GridView) picker.findViewById(new int[] { R.id.grid_1, R.id.grid_2, R.id.grid_3, R.id.grid_4 }[i])).performItemClick(null, points[i] - 1, 0);
        }
        // Earlier started intents are cleared so the wait below sees only the one started by Done.
        shadowOf(room).clearNextStartedActivities();
        picker.findViewById(R.id.tv_Done).performClick();
        idleUntil(() -> shadowOf(room).peekNextStartedActivity() != null);

        Activity reopened = next(room);
        ViewPager pager2 = reopened.findViewById(R.id.view_value);
        idleUntil(() -> pager2.getAdapter() != null);
        // The reopened room lands on item 4, one past the hole just entered, and the left arrow
        // brings back hole 4.
        assertEquals(4, pager2.getCurrentItem());
        reopened.findViewById(R.id.img_left_arrow).performClick();
        // Karan's 6 and Amit's 7 show as 5 and 6 after their stroke; the AVENGERS pair is marked W
        // for the hole and DEVILS L.
        assertEquals("Hole 4\n4\n1\nAVENGERS\nVivek Sinha\n4\n4\nKaran Malhotra\n*\n6\n5\nW\nDEVILS\nVikram Rao\n5\n5\nAmit Shah\n*\n7\n6\nL\n",
                page(pager2));
        // One hole played and won by AVENGERS gives the running status "1 UP after 1".
        assertTrue(text(reopened), text(reopened).contains("\nAVENGERS 1 UP after 1\n"));

        // the refresh icon fetches the holes again and keeps hole 4
        Object entered = pager2.getAdapter();
        reopened.findViewById(R.id.img_Refresh).performClick();
        idleUntil(() -> pager2.getAdapter() != entered);
        // After refresh the pager stays on item 3, hole 4, unlike the reopen, which landed on item
        // 4.
        assertEquals(3, pager2.getCurrentItem());

        reopened.findViewById(R.id.tv_iam_waiting).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("DEVILS have been told you are waiting at hole 4.", ShadowToast.getTextOfLatestToast());
        reopened.findViewById(R.id.game_2).performClick();
        // The game_2 control opens the scorecard page for game2 of match 55.
        assertEquals("http://api.example/league/scorecard/score_card.php?match_id=55&game_id=game2",
                shadowOf((WebView) next(reopened).findViewById(R.id.web_content)).getLastLoadedUrl());
        reopened.findViewById(R.id.tv_pin_position).performClick();
        Activity pin = next(reopened);
        assertTrue(pin instanceof WebViewActivity);

        Activity live = openFromHome("Current Game");
        idleUntil(() -> text(live).contains("Game 2"));
        assertTrue(text(live), text(live).contains("Game 2: AVENGERS 1 UP after 1"));
        // At most four live Volley network dispatcher threads are allowed, the size of Volley's
        // default pool for one request queue.
        assertTrue("one request queue's network threads", Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread instanceof NetworkDispatcher && thread.isAlive()).count() <= 4);
    }

    @Test
    public void aRoomOpenedForAnotherGameRefreshesThatGame() throws Exception {
        PlayerLoginTest.logIn(backend, "9830000304");
        // The extras pick match 55 and game1 explicitly; Anil Kumar showing after refresh proves
        // the reload used those extras.
        Activity room = launch(NewPlayersRoomActivity.class,
                new Intent().putExtra("page", "Adapter").putExtra("match_id", "55").putExtra("game_id", "game1"));
        ViewPager pager = room.findViewById(R.id.view_value);
        idleUntil(() -> pager.getAdapter() != null);
        Object first = pager.getAdapter();
        room.findViewById(R.id.img_Refresh).performClick();
        idleUntil(() -> pager.getAdapter() != first);
        assertTrue(page(pager), page(pager).contains("\nAnil Kumar\n"));
    }

    /** What the pager's current hole page shows. */
    private static String page(ViewPager pager) {
        // getItem returns the fragment at the current position, and its view must already exist
        // for the text to be read.
        View page = ((FragmentStateAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        return text(page);
    }
}
