/*
 * Tests the captain room end to end: login by OTP, the owners' room menu, the screens it opens,
 * and photo upload. Tests read the backend's data to find OTPs and to check what a screen saved. A
 * test that changes that data restores the old values in a finally block while holding the
 * backend's lock, so later tests see the seeded data. Some tests swap an endpoint for a wrapper
 * that edits its answer and put the plain endpoint back afterwards.
 */
package com.prirenia.kgl_2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.request.Request;
import com.prirenia.kgl_2020.activity.BrowseImageActivity;
import com.prirenia.kgl_2020.activity.CaptainLoginActivity;
import com.prirenia.kgl_2020.activity.MemberDetailsActivity;
import com.prirenia.kgl_2020.activity.MyTeamActivity;
import com.prirenia.kgl_2020.activity.OwnersRoomActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import javax.imageio.ImageIO;

import league.LeagueServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CaptainRoomTest extends AppTest {

    @Test
    public void aPlainMemberIsRefusedAndAnOwnerOrAnAdminLogsInToTheOwnersRoom() throws Exception {
        // With no captain flag stored, the home entry opens the login screen.
        Activity login = openFromHome("Captain Room");
        assertTrue(login instanceof CaptainLoginActivity);
        ((TextView) login.findViewById(R.id.edt_member_id)).setText("9830000103");
        login.findViewById(R.id.btn_generate_otp).performClick();
        // The check is a backend request, so the test waits for the toast rather than reading it
        // at once.
        idleUntil(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("Only team owners and admins can enter the Captain Room.", ShadowToast.getTextOfLatestToast());

        // An owner asks for an OTP. The first code is kept so the negative button's new request
        // can be told apart: the wait ends once the backend holds a different code and a new
        // dialog has replaced the old.
        AlertDialog dialog = PlayerLoginTest.askOtp(login, "9830000201");
        String first = otp("9830000201");
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idleUntil(() -> !otp("9830000201").equals(first) && ShadowDialog.getLatestDialog() != dialog);
        // The newest code goes into the newest dialog; the first one would no longer match.
        PlayerLoginTest.enter((AlertDialog) ShadowDialog.getLatestDialog(), otp("9830000201"));
        Activity room = next(login);
        assertTrue(room instanceof OwnersRoomActivity);
        // This owner's room lists Assign Admin but not Make my pair.
        assertEquals("Back\nGMBK\nMy team\nSchedule\nResults\nAssign Admin\n", text(room));
        ImageView logo = room.findViewById(R.id.iv_team_image);
        // Waits until the Glide request tagged on the team logo has completed.
        idleUntil(() -> logo.getTag(R.id.glide_custom_view_target_tag) != null
                && ((Request) logo.getTag(R.id.glide_custom_view_target_tag)).isComplete());
        // A second visit from home skips login, since the captain flag is now stored.
        assertTrue(openFromHome("Captain Room") instanceof OwnersRoomActivity);

        // Another member's room shows Make my pair in place of Assign Admin.
        assertEquals("Back\nDEVILS\nMy team\nSchedule\nResults\nMake my pair\n", text(login("9830000102")));
    }

    @Test
    public void myTeamTextsTheChosenPlayersChangesAPhotoAndOpensAPlayersDetails() throws Exception {
        // Member 104's image is saved here and written back in finally, because the upload below
        // replaces it.
        JSONObject member = LeagueServer.find(backend.data.getJSONArray("members"), "id", "104");
        String image = member.getString("image");
        try {
            Activity room = login("9830000101");
            Activity team = open(room, "My team");
            idleUntil(() -> text(team).contains("Rahul Jain"));
            // Each player's row shows the name followed by two numbers.
            assertTrue(text(team), text(team).startsWith("Back\nMy Team\nSend SMS\nArjun Mehta\n12\n1\nRavi Kapoor\n8\n1\n"));
            // Two players' boxes are ticked. Send SMS then starts a SENDTO intent whose smsto part
            // joins their numbers with ';'. The numbers are compared as a set, so their order does
            // not matter.
            player(team, "Ravi Kapoor").findViewById(R.id.cb_member_sms).performClick();
            player(team, "Vikram Rao").findViewById(R.id.cb_member_sms).performClick();
            team.findViewById(R.id.tv_send_sms).performClick();
            Intent sms = shadowOf(team).getNextStartedActivity();
            assertEquals(Intent.ACTION_SENDTO, sms.getAction());
            assertEquals("smsto", sms.getData().getScheme());
            assertEquals(new HashSet<>(Arrays.asList("9830000102", "9830000104")),
                    new HashSet<>(Arrays.asList(sms.getData().getSchemeSpecificPart().split(";"))));
            // Only the SMS intent was started.
            assertNull(shadowOf(team).getNextStartedActivity());

            // the host's gallery hands back the chosen image
            File photo = File.createTempFile("photo", ".png");
            photo.deleteOnExit();
            ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", photo);
            Gallery.path = photo.getPath();
            Robolectric.setupContentProvider(Gallery.class, "gallery.test");
            player(team, "Vikram Rao").findViewById(R.id.iv_member_image).performClick();
            Activity browse = next(team);
            ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
            ShadowActivity.IntentForResult pick = shadowOf(browse).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
            // The pick comes back with RESULT_OK and the Gallery URI.
            shadowOf(browse).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery.test/1")));
            // The chooser finishes once the upload has answered and then opens My team again.
            idleUntil(browse::isFinishing);
            Activity again = next(browse);
            idleUntil(() -> text(again).contains("Rahul Jain"));
            ImageView shown = player(again, "Vikram Rao").findViewById(R.id.iv_member_image);
            idleUntil(() -> shown.getDrawable() != null);
            // 40 * 2 / 3 is 26 in integer arithmetic, and the delta of 1 accepts 25 to 27: an
            // image 40 wide keeping the 3:2 ratio.
            assertEquals("the uploaded 3 x 2 image", 40 * 2 / 3, shown.getDrawable().getIntrinsicHeight(), 1);

            // Tapping the name, not the photo, opens the member details.
            player(again, "Vikram Rao").findViewById(R.id.tv_member_name).performClick();
            Activity details = next(again);
            assertTrue(details instanceof MemberDetailsActivity);
            idleUntil(() -> text(details).contains("Current Year"));
            assertTrue(text(details), text(details).startsWith("Back\nMember Details\nVikram Rao\nDEVILS\n14\nRefresh\nAssign as captain\nChange tee off\nShow credentials\n"));
        } finally {
            // Written back under the backend's lock, like the other restores here.
            synchronized (backend) {
                member.put("image", image);
            }
        }
    }

    @Test
    public void theTeamsScheduleListsItsMatchesAndOpensOne() throws Exception {
        // The owner's schedule lists three matches, each as day, month, time, match number and
        // both teams.
        Activity schedule = open(login("9830000101"), "Schedule");
        idleUntil(() -> text(schedule).contains("Match : 56"));
        assertEquals("Back\nSchedule\n28\nNOV\n07:30\nMatch : 50\nDEVILS\nGMBK\n10\nDEC\n07:00\nMatch : 55\nDEVILS\nAVENGERS\n"
                + "11\nDEC\n07:00\nMatch : 56\nDEVILS\nEAGLE EYE\n", text(schedule));
        // row builds a new row from the adapter; clicking it runs the listener that opens the
        // match.
        row(schedule.getWindow().getDecorView(), "Match : 56").performClick();
        Activity match = next(schedule);
        // The match screen shows the date and time line and both teams with their members.
        assertTrue(text(match), text(match).contains("11 DEC 2026 - 07:00\nDEVILS\nMembers\nEAGLE EYE\nMembers\n"));

        // an entry it cannot read leaves the ones before it listed
        LeagueServer.Endpoint[] plain = new LeagueServer.Endpoint[1];
        plain[0] = backend.on("sql_team_member_and_schedule.php", request -> {
            JSONObject team = new JSONObject(plain[0].answer(request));
            team.getJSONArray("schedule_data").getJSONObject(1).remove("result_data");
            return team.toString();
        });
        try {
            Activity again = open(login("9830000101"), "Schedule");
            idleUntil(() -> text(again).contains("Match : 50"));
            // Only the first match stays listed: reading stops at the broken entry and keeps what
            // came before it.
            assertEquals("Back\nSchedule\n28\nNOV\n07:30\nMatch : 50\nDEVILS\nGMBK\n", text(again));
        } finally {
            // The plain endpoint is restored even if an assertion failed.
            backend.on("sql_team_member_and_schedule.php", plain[0]);
        }
    }

    @Test
    public void theTeamsResultsListItsPlayedMatchesAndOpenOne() throws Exception {
        // This owner's results show played matches with the outcome line where there is one.
        Activity results = open(login("9830000201"), "Results");
        idleUntil(() -> text(results).contains("Match : 52"));
        assertTrue(text(results), text(results).startsWith("Back\nResults\n28\nNOV\n07:30\nMatch : 50\nDEVILS\nGMBK\nDEVILS won 2 - 1\n"
                + "05\nDEC\n07:30\nMatch : 52\nGMBK\nAVENGERS\n"));
        // Matches 51 and 57 must not appear in the list.
        assertFalse(text(results), text(results).contains("Match : 51") || text(results).contains("Match : 57"));
        row(results.getWindow().getDecorView(), "Match : 52").performClick();
        Activity result = next(results);
        // The score sheet loads after the screen opens, so the test waits for its third game.
        idleUntil(() -> text(result).contains("Game No 3"));
        assertTrue(text(result), text(result).contains("Score Sheet\nGame No 1\nDeepak Roy\n"));
    }

    @Test
    public void makeMyPairNamesTheTwoDaysPairsAndASecondVisitShowsThem() throws Exception {
        // Match 56's games are kept as JSON text and put back in finally, since saving pairs
        // changes them.
        JSONArray games = LeagueServer.find(backend.data.getJSONArray("matches"), "id", "56").getJSONArray("games");
        String before = games.toString();
        try {
            Activity room = login("9830000102");
            Activity pairs = open(room, "Make my pair");
            // Today's match already has its three pairs; tomorrow's games have none yet.
            String today = "DEVILS vs AVENGERS\nDate: 10-12-2026\nGame 1 - Fourball\nRavi Kapoor\nSanjay Bose\n"
                    + "Game 2 - Foursome\nVikram Rao\nAmit Shah\nGame 3 - Greensome\nArjun Mehta\nRahul Jain\n";
            assertEquals("Back\nMake my Pair \n" + today + "DEVILS vs EAGLE EYE\nDate: 11-12-2026\nGame 1 - Fourball\n"
                    + "Game 2 - Foursome\nGame 3 - Greensome\nSave\n", text(pairs));

            View tomorrow = pairs.findViewById(R.id.view_day_two);
            int[] slots = { R.id.spin_g1_p1, R.id.spin_g1_p2, R.id.spin_g2_p1, R.id.spin_g2_p2, R.id.spin_g3_p1, R.id.spin_g3_p2 };
            String[] chosen = { "Amit Shah", "Arjun Mehta", "Rahul Jain", "Ravi Kapoor", "Sanjay Bose", "Vikram Rao" };
            // Fills five of the six slots for tomorrow. Each picker lists 7 - s players because
            // earlier picks are removed, so the first offers 7 and the fifth offers 3.
            for (int s = 0; s < 5; s++) {
                tomorrow.findViewById(slots[s]).performClick();
                ListView players = ShadowDialog.getLatestDialog().findViewById(R.id.lv_player);
                assertEquals("the players not chosen yet", 7 - s, players.getCount());
                players.performItemClick(row(players, chosen[s]), 0, 0);
            }
            pairs.findViewById(R.id.btn_save).performClick();
            // Save with the sixth slot empty is refused locally, and the backend's games stay as
            // they were.
            assertEquals("Please choose second player from Game3 of tomorrow", ShadowToast.getTextOfLatestToast());
            assertEquals(before, games.toString());

            // The last slot is filled, so Save now sends and the screen finishes.
            tomorrow.findViewById(slots[5]).performClick();
            ListView last = ShadowDialog.getLatestDialog().findViewById(R.id.lv_player);
            last.performItemClick(row(last, chosen[5]), 0, 0);
            pairs.findViewById(R.id.btn_save).performClick();
            idleUntil(pairs::isFinishing);
            assertEquals("Successfully saved players.", ShadowToast.getTextOfLatestToast());
            // Game 1's first team now holds the ids of the first two picks, in slot order.
            assertEquals("[\"105\",\"101\"]", games.getJSONObject(0).getJSONArray("team1_players").toString());

            Activity again = open(room, "Make my pair");
            // A second visit shows tomorrow's pairs as saved, under each game.
            assertEquals("Back\nMake my Pair \n" + today + "DEVILS vs EAGLE EYE\nDate: 11-12-2026\nGame 1 - Fourball\n"
                    + "Amit Shah\nArjun Mehta\nGame 2 - Foursome\nRahul Jain\nRavi Kapoor\nGame 3 - Greensome\nSanjay Bose\nVikram Rao\nSave\n",
                    text(again));
        } finally {
            synchronized (backend) {
                LeagueServer.find(backend.data.getJSONArray("matches"), "id", "56").put("games", new JSONArray(before));
            }
        }
    }

    @Test
    public void makeMyPairNeedsAMatchTodayAndANextOne() throws Exception {
        // A team with no next match gets an alert and no screen opens.
        Activity avengers = login("9830000301");
        tap(avengers, "Make my pair");
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        assertEquals("Your team has no next match to make pairs for.\nOk\n", text(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        assertNull(shadowOf(avengers).getNextStartedActivity());

        // Clears the last dialog record, so the next wait sees only a dialog shown after this
        // point.
        ShadowDialog.reset();
        // A team with no match today gets a different alert.
        Activity eagles = login("9830000401");
        tap(eagles, "Make my pair");
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        assertEquals("Alert\nYour team does not have any match for today!\nOk\n",
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        assertNull(shadowOf(eagles).getNextStartedActivity());
    }

    @Test
    public void anOwnerAssignsAnAdminAndAddsAnOwner() throws Exception {
        // Member 201's admin flag, team 9's owners and the member count are saved so finally can
        // undo the additions below.
        JSONObject kunal = LeagueServer.find(backend.data.getJSONArray("members"), "id", "201");
        JSONObject gmbk = LeagueServer.find(backend.data.getJSONArray("teams"), "id", "9");
        String owners = gmbk.getString("owners");
        int members = backend.data.getJSONArray("members").length();
        try {
            Activity login = launch(CaptainLoginActivity.class, new Intent());
            PlayerLoginTest.enter(PlayerLoginTest.askOtp(login, "9830000201"), otp("9830000201"));
            // Built through a controller so the room can be paused and stopped while Assign Admin
            // is in front, then brought back.
            ActivityController<OwnersRoomActivity> room = Robolectric.buildActivity(OwnersRoomActivity.class,
                    shadowOf(login).getNextStartedActivity()).setup();
            Activity assign = open(room.get(), "Assign Admin");
            room.pause().stop();
            idleUntil(() -> text(assign).contains("Prakash Nair"));
            assertTrue(text(assign), text(assign).startsWith("Back\nAssign Admin\nAdd Owner\nKunal Goenka\n9830000201\nAssign\n"
                    + "Deepak Roy\n9830000202\nAssign\n"));

            ArrayList<View> add = new ArrayList<>();
            // The Add Owner button is found by its text.
            assign.getWindow().getDecorView().findViewsWithText(add, "Add Owner", View.FIND_VIEWS_WITH_TEXT);
            ((TextView) assign.findViewById(R.id.et_new_owner_mobile)).setText("9830000209");
            // A mobile number with no name is refused before any request, so the toast is read at
            // once.
            add.get(0).performClick();
            assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());
            ((TextView) assign.findViewById(R.id.et_new_owner_name)).setText("Mohit Lal");
            ((TextView) assign.findViewById(R.id.et_new_owner_mobile)).setText("9830000202");
            // The toast count is taken first, so the wait ends on the toast from this request.
            int toasts = ShadowToast.shownToastCount();
            add.get(0).performClick();
            idleUntil(() -> ShadowToast.shownToastCount() > toasts);
            // A number already registered is refused by the backend.
            assertEquals("This mobile number is already registered with KGPL.", ShadowToast.getTextOfLatestToast());
            ((TextView) assign.findViewById(R.id.et_new_owner_mobile)).setText("9830000209");
            add.get(0).performClick();
            ListView list = assign.findViewById(R.id.lv_iam_waiting);
            idleUntil(() -> text(list).contains("Mohit Lal"));
            // The new owner is listed last and added to the team's owners.
            assertTrue(text(list), text(list).endsWith("Prakash Nair\n9830000206\nAssign\nMohit Lal\n9830000209\nAssign\n"));
            assertEquals("Kunal Goenka, Mohit Lal", gmbk.getString("owners"));

            // Tapping the status makes that member an admin; the row's last line turns to
            // Assigned.
            row(list, "Kunal Goenka").findViewById(R.id.tv_waiting_status).performClick();
            idleUntil(() -> text(row(list, "Kunal Goenka")).endsWith("Assigned\n"));
            // Bringing the room back reloads it, and it now shows both Make my pair and Assign
            // Admin.
            room.restart().start().resume();
            idleUntil(() -> text(room.get()).contains("Make my pair"));
            assertEquals("Back\nGMBK\nMy team\nSchedule\nResults\nMake my pair\nAssign Admin\n", text(room.get()));
        } finally {
            synchronized (backend) {
                // Clears the admin flag, restores the owners and removes every member added past
                // the saved count.
                kunal.put("admin", "N");
                gmbk.put("owners", owners);
                while (backend.data.getJSONArray("members").length() > members) {
                    backend.data.getJSONArray("members").remove(members);
                }
            }
        }
    }

    @Test
    public void aCaptainNamesTheLiveMatchsTieBreakerPairAndASecondVisitShowsIt() throws Exception {
        // Saving a tie breaker pair adds team1_tie_breaker to match 55; finally removes it.
        JSONObject match = LeagueServer.find(backend.data.getJSONArray("matches"), "id", "55");
        try {
            Activity schedule = open(login("9830000101"), "Schedule");
            idleUntil(() -> text(schedule).contains("Match : 56"));
            row(schedule.getWindow().getDecorView(), "Match : 56").performClick();
            // Match 56 hides the tie breaker entry; match 55 shows it.
            assertEquals(View.GONE, next(schedule).findViewById(R.id.txt_tie_breaker).getVisibility());
            row(schedule.getWindow().getDecorView(), "Match : 55").performClick();
            Activity details = next(schedule);

            Activity tie = open(details, R.id.txt_tie_breaker);
            // Game 4 starts with no players chosen.
            assertEquals("Back\nCaptain Room\nDEVILS vs AVENGERS\nDate: 2026-12-10\nTime: 07:00\nGame 4\nSave\n", text(tie));
            tie.findViewById(R.id.spin_g1_p1).performClick();
            ListView players = ShadowDialog.getLatestDialog().findViewById(R.id.lv_player);
            players.performItemClick(row(players, "Vikram Rao"), 0, 0);
            tie.findViewById(R.id.btn_save).performClick();
            // Save with one player chosen is refused locally.
            assertEquals("Please choose second player from Game 4", ShadowToast.getTextOfLatestToast());
            tie.findViewById(R.id.spin_g1_p2).performClick();
            ListView rest = ShadowDialog.getLatestDialog().findViewById(R.id.lv_player);
            // The second picker lists 6 players, without the first pick.
            assertEquals("the players not chosen yet", 6, rest.getCount());
            rest.performItemClick(row(rest, "Amit Shah"), 0, 0);
            tie.findViewById(R.id.btn_save).performClick();
            idleUntil(tie::isFinishing);
            assertEquals("Successfully saved players.", ShadowToast.getTextOfLatestToast());

            // Reopening loads the saved pair into both slots.
            assertEquals("Back\nCaptain Room\nDEVILS vs AVENGERS\nDate: 2026-12-10\nTime: 07:00\nGame 4\nVikram Rao\nAmit Shah\nSave\n",
                    text(open(details, R.id.txt_tie_breaker)));

            // the live match as the captain's second match day: its pair still shows
            LeagueServer.Endpoint[] plain = new LeagueServer.Endpoint[1];
            // The wrapper swaps the day one and day two match ids and chosen participants in the
            // login answer. The live match then counts as the captain's second match day, and its
            // saved pair must still show.
            plain[0] = backend.on("ws_main_login_v2.php", request -> {
                JSONObject answer = new JSONObject(plain[0].answer(request)), captain = answer.getJSONObject("captain_data");
                for (String key : new String[] { "id", "selected_participants_data" }) {
                    Object day1 = captain.get("day1_match_" + key);
                    captain.put("day1_match_" + key, captain.get("day2_match_" + key)).put("day2_match_" + key, day1);
                }
                return answer.toString();
            });
            try {
                assertTrue(text(open(details, R.id.txt_tie_breaker)).contains("Game 4\nVikram Rao\nAmit Shah\nSave\n"));
            } finally {
                // The plain login endpoint is restored.
                backend.on("ws_main_login_v2.php", plain[0]);
            }
        } finally {
            synchronized (backend) {
                match.remove("team1_tie_breaker");
            }
        }
    }

    @Test
    public void aCameraPhotoIsUploadedAndAPhotoThatCannotBeReleasesTheScreen() throws Exception {
        JSONObject member = LeagueServer.find(backend.data.getJSONArray("members"), "id", "104");
        String image = member.getString("image");
        try {
            // Source 0 is the camera: its result carries a bitmap under data. The upload finishes
            // the chooser, which opens My team, and the member's image changes.
            Activity camera = browse(0, new Intent().putExtra("data", Bitmap.createBitmap(3, 2, Bitmap.Config.RGB_565)));
            idleUntil(camera::isFinishing);
            assertTrue(next(camera) instanceof MyTeamActivity);
            assertFalse(image.equals(member.getString("image")));

            // a gallery photo missing on the device, then an empty one the backend refuses
            File photo = File.createTempFile("photo", ".png");
            // The file is deleted at once, so its path points to nothing.
            photo.delete();
            Gallery.path = photo.getPath();
            Robolectric.setupContentProvider(Gallery.class, "gallery.test");
            Activity missing = browse(1, new Intent().setData(Uri.parse("content://gallery.test/1")));
            // A missing file dismisses the progress dialog and keeps the screen open, checked
            // without waiting.
            assertFalse("the progress dialog is gone", ShadowDialog.getLatestDialog().isShowing());
            assertFalse(missing.isFinishing());
            // Now an empty file exists at the path, which the backend refuses.
            photo.createNewFile();
            photo.deleteOnExit();
            Activity refused = browse(1, new Intent().setData(Uri.parse("content://gallery.test/1")));
            idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertEquals("The photo could not be uploaded.", ShadowToast.getTextOfLatestToast());
            assertFalse(refused.isFinishing());
        } finally {
            synchronized (backend) {
                member.put("image", image);
            }
        }
    }

    /** Opens the photo chooser for member 104, picks the source and hands back its result. */
    private static Activity browse(int source, Intent result) {
        // Each call launches a new chooser for member 104 and picks the source by its item index.
        Activity browse = launch(BrowseImageActivity.class, new Intent().putExtra("member_id", "104"));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, source, source);
        ShadowActivity.IntentForResult started = shadowOf(browse).getNextStartedActivityForResult();
        // Hands the result back with RESULT_OK, as if the started picker had answered.
        shadowOf(browse).receiveResult(started.intent, Activity.RESULT_OK, result);
        return browse;
    }

    /** Logs in to the captain room with the mobile number and the OTP sent; returns the owners' room. */
    private Activity login(String mobile) throws Exception {
        // A fresh login screen each time, so no earlier dialog is reused.
        Activity login = launch(CaptainLoginActivity.class, new Intent());
        PlayerLoginTest.enter(PlayerLoginTest.askOtp(login, mobile), otp(mobile));
        return next(login);
    }

    private String otp(String mobile) {
        // The OTP is read straight from the backend's record for that mobile number.
        return LeagueServer.find(backend.data.optJSONArray("members"), "mobile", mobile).optString("otp");
    }

    private static void tap(Activity room, String entry) {
        GridView menu = room.findViewById(R.id.gv_owner_room);
        for (int i = 0; i < menu.getCount(); i++) {
            View item = menu.getAdapter().getView(i, null, menu);
            // An entry must match the whole text with its trailing newline, so one name cannot
            // match a longer one.
            if (text(item).equals(entry + "\n")) {
                menu.performItemClick(item, i, i);
            }
        }
    }

    /** Taps the view and returns the screen it opens once the request behind it has answered. */
    private static Activity open(Activity from, int view) throws Exception {
        from.findViewById(view).performClick();
        // peek leaves the intent in place, so next can still take it.
        idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from);
    }

    /** Taps an entry of the owners' room and returns the screen it opens. */
    private static Activity open(Activity room, String entry) throws Exception {
        tap(room, entry);
        idleUntil(() -> shadowOf(room).peekNextStartedActivity() != null);
        return next(room);
    }

    /** The row of My team's list that shows the player. */
    private static View player(Activity team, String name) {
        ViewGroup list = team.findViewById(R.id.rv_member_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only laid-out children are searched, unlike row, so the row is the one on screen;
            // the name must begin the row's text.
            if (text(list.getChildAt(i)).startsWith(name + "\n")) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    /** The device's gallery: the picked image's file. */
    public static class Gallery extends ContentProvider {
        /**
         * Set by the test before each query and shared by every Gallery instance.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // A single row holding only the path, so callers are expected to ask for a single
            // column.
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(new Object[] { path });
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
