/*
 * Opens MemberDetailsActivity through an intent that carries the member's name, team and id, plus
 * an optional redirect, then checks what the screen shows. The first test moves two matches into
 * this year and last year so they fall under the Current Year and Previous Year tabs, then follows
 * a game through its popup to the score card URL. The second test logs in by OTP, assigns a rank
 * and a tee-off through list dialogs, and checks the backend record, the tee-off circle colour and
 * the credentials dialog. Backend edits are undone in finally.
 */
package com.prirenia.kgl_2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.Spanned;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.Request;
import com.prirenia.kgl_2020.activity.MemberDetailsActivity;
import com.prirenia.kgl_2020.activity.PlayerloginActivity;

import java.time.LocalDate;

import league.LeagueServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MemberDetailsTest extends AppTest {

    @Test
    public void aMembersDetailsShowTheGamesPlayedThisYearAndLastAndAGameOpensItsScoreCard() throws Exception {
        JSONObject match50 = match("50"), match52 = match("52");
        String date50 = match50.getString("date"), date52 = match52.getString("date");
        // The dates are built from the current year, so the tab split holds in any year the test
        // runs.
        int year = LocalDate.now().getYear();
        try {
            synchronized (backend) {
                match50.put("date", (year - 1) + "-11-28");
                // Match 52 falls on 5 Dec this year and match 50 on 28 Nov last year, giving the
                // two rows the text check expects.
                match52.put("date", year + "-12-05");
            }
            Activity details = open("Nikhil Sen", "GMBK", "203", null);
            assertTrue(text(details), text(details).contains("Back\nMember Details\nNikhil Sen\nGMBK\n18\nCurrent Year\nPrevious Year\n"
                    + "5 Dec\nDeepak Roy\nAnil Kumar / Sunil Ghosh\nLost\n28 Nov\nDeepak Roy\nRavi Kapoor / Sanjay Bose\nLost\n"));
            // ARGB 0xffffff00 is opaque yellow, the circle colour this member's record shows.
            assertEquals(0xffffff00, circle(details));
            View photo = details.findViewById(R.id.profileImg);
            idleUntil(() -> photo.getTag(R.id.glide_custom_view_target_tag) != null
                    && ((Request) photo.getTag(R.id.glide_custom_view_target_tag)).isComplete());

            ((RecyclerView) details.findViewById(R.id.rv_member_wonlist)).getChildAt(0).performClick();
            // The row click opens a popup window; its button opens the score card of the tapped
            // row's game.
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_view_score_card).performClick();
            assertEquals("http://golf.example/league/scorecard/score_card.php?match_id=52&game_id=game1",
                    shadowOf((WebView) next(details).findViewById(R.id.web_content)).getLastLoadedUrl());
        } finally {
            synchronized (backend) {
                match50.put("date", date50);
                match52.put("date", date52);
            }
        }
    }

    @Test
    public void theCaptainMakesAMemberCaptainChangesTheTeeOffAndSeesTheCredentials() throws Exception {
        JSONObject member = LeagueServer.find(backend.data.getJSONArray("members"), "id", "102");
        try {
            // Logs in with member 102's mobile number, the same number the credentials dialog
            // shows later.
            PlayerLoginTest.askOtp(launch(PlayerloginActivity.class, new Intent()), "9830000102");
            Activity details = open("Ravi Kapoor", "DEVILS", "102", "captain_room");
            // Opaque white before any change, matching the WHITE tee-off restored in finally.
            assertEquals(0xffffffff, circle(details));

            details.findViewById(R.id.tv_assign_as_captain).performClick();
            // Option 0 makes the member a captain, stored as rank C.
            pick(0);
            idleUntil(() -> "Ravi Kapoor is now a captain.".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("C", member.getString("rank"));

            details.findViewById(R.id.tv_change_tee_off).performClick();
            // Option 2 is YELLOW; the circle changes to yellow to match.
            pick(2);
            idleUntil(() -> "Ravi Kapoor tees off from YELLOW.".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("YELLOW", member.getString("tee_off"));
            assertEquals(0xffffff00, circle(details));

            details.findViewById(R.id.tv_show_credentials).performClick();
            AlertDialog credentials = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(text(credentials.getWindow().getDecorView()),
                    text(credentials.getWindow().getDecorView()).startsWith("Mobile - 9830000102\nOTP - " + member.getString("otp") + "\n"));

            // the next visit shows the stored rank and tee off
            Activity again = open("Ravi Kapoor", "DEVILS", "102", "captain_room");
            assertEquals(0xffffff00, circle(again));
            again.findViewById(R.id.tv_assign_as_captain).performClick();
            // The dialog marks the member's current rank by styling that item, so item 0, rank C,
            // is Spanned and item 1 is not.
            ListAdapter ranks = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter();
            assertTrue(ranks.getItem(0) instanceof Spanned);
            assertFalse(ranks.getItem(1) instanceof Spanned);
        } finally {
            synchronized (backend) {
                // These fixed values must equal the fixture's starting rank and tee-off, since the
                // originals are not saved.
                member.put("rank", "M").put("tee_off", "WHITE");
            }
        }
    }

    private JSONObject match(String id) throws Exception {
        return LeagueServer.find(backend.data.getJSONArray("matches"), "id", id);
    }

    /**
     * Adds the redirect extra only when it is given, and returns once the year tabs show that
     * loading has finished.
     */
    private static Activity open(String name, String team, String id, String redirect) {
        Intent intent = new Intent().putExtra("member_name", name).putExtra("team_name", team).putExtra("member_id", id);
        if (redirect != null) {
            intent.putExtra("redirect", redirect);
        }
        Activity details = launch(MemberDetailsActivity.class, intent);
        idleUntil(() -> text(details).contains("Current Year"));
        return details;
    }

    /** Picks an option of the dialog the screen shows. */
    private static void pick(int option) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, option, option);
    }

    /** The colour of the tee-off circle around the handicap. */
    private static int circle(Activity details) {
        // Index 0 is the first gradient colour of the circle behind the handicap.
        return ((GradientDrawable) details.findViewById(R.id.tv_total_played).getBackground()).getColors()[0];
    }
}
