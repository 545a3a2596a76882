/*
 * Drives the player login end to end against the league backend: a mobile number is typed,
 * Generate OTP is tapped, and the OTP stored on that member's backend record is typed into the
 * dialog. The main path runs from the home menu through login to the match info screen and the
 * scorecard web page. The other cases cover a short number, an unknown number, a wrong OTP, and a
 * match whose opponents have not named their pair. askOtp, enter and logIn are package-visible so
 * other tests can log a member in first.
 */
package com.prirenia.kgl_2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.prirenia.kgl_2020.activity.MainActivity;
import com.prirenia.kgl_2020.activity.MatchInfoActivity;
import com.prirenia.kgl_2020.activity.PlayerloginActivity;
import com.prirenia.kgl_2020.activity.WebViewScoreUpdate;

import app.golf.PrefStore;
import league.LeagueServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class PlayerLoginTest extends AppTest {

    @Test
    public void aPlayerLogsInAndSeesTodaysMatch() throws Exception {
        MainActivity main = launch(MainActivity.class, new Intent());
        GridView menu = main.findViewById(R.id.gv_main_menu);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Menu cells are matched by their whole rendered text, trailing newline included, so a
            // changed label makes the lookup find nothing.
            if (text(menu.getAdapter().getView(i, null, menu)).equals("Player Room\n")) {
                menu.performItemClick(null, i, i);
            }
        }
        Activity login = next(main);
        assertTrue(login instanceof PlayerloginActivity);

        // The OTP is read back from the member record in the backend data, so the test uses
        // whatever code the backend issued.
        AlertDialog dialog = askOtp(login, "9830000303");
        enter(dialog, sentOtp("9830000303"));
        // A successful login stores the string "true" as the player login flag; the refusal test
        // expects an empty string there instead.
        assertEquals("true", new PrefStore(login).getLoginFlagPlayer());
        Activity info = next(login);
        assertTrue(info instanceof MatchInfoActivity);
        // Only the end of the screen text is checked, so header content above the greeting can
        // change freely.
        assertTrue(text(info).endsWith("Hi Sunil Ghosh,\nAll the Best for your Match!\nContinue to Scorecard\n"));

        info.findViewById(R.id.tv_match_info).performClick();
        Activity page = next(info);
        assertTrue(page instanceof WebViewScoreUpdate);
        assertEquals("Update Score", ((TextView) page.findViewById(R.id.tv_HeaderTitle)).getText().toString());
        WebView web = page.findViewById(R.id.web_content);
        // The loaded URL carries the match and game ids, here match 55 and game1.
        assertEquals("http://league.example/league/scorecard/score_card.php?match_id=55&game_id=game1",
                shadowOf(web).getLastLoadedUrl());

        // the header back with the scorecard's history steps back in it and keeps the page usable
        shadowOf(web).setCanGoBack(true);
        page.findViewById(R.id.img_HeaderBack).performClick();
        // When the WebView has history, the back tap must neither finish the activity nor destroy
        // the WebView.
        assertFalse(page.isFinishing() || shadowOf(web).wasDestroyCalled());
    }

    @Test
    public void aShortOrUnknownNumberAndAWrongOtpAreRefused() throws Exception {
        PlayerloginActivity login = launch(PlayerloginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.edt_member_id)).setText("983000020");
        login.findViewById(R.id.btn_generate_otp).performClick();
        // The toast is read right after the click without idling, so the nine-digit number is
        // refused by a local length check that needs exactly ten digits.
        assertEquals("Please enter 10 digit mobile number.", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.edt_member_id)).setText("9830000999");
        login.findViewById(R.id.btn_generate_otp).performClick();
        // The refusal of an unknown number comes only after the backend answers, so the test waits
        // until a second toast has been shown before reading the latest one.
        idleUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("This mobile number is not registered with KGPL.", ShadowToast.getTextOfLatestToast());
        // No OTP dialog may open for an unregistered number.
        assertNull(otpDialog());

        AlertDialog dialog = askOtp(login, "9830000204");
        int otp = Integer.parseInt(sentOtp("9830000204"));
        // (otp + 1) % 10000 padded to four digits differs from a four-digit sent code, e.g. 0204
        // becomes 0205 and 9999 wraps to 0000.
        enter(dialog, String.format("%04d", (otp + 1) % 10000));
        assertEquals("Please enter valid OTP", ShadowToast.getTextOfLatestToast());
        // The rejected dialog does not stay as the latest OTP dialog; otpDialog may also return
        // null here.
        assertNotSame(dialog, otpDialog());
        assertNull(shadowOf(login).getNextStartedActivity());
        // After a wrong OTP nothing is started and the login flag stays empty.
        assertEquals("", new PrefStore(login).getLoginFlagPlayer());
    }

    @Test
    public void aPlayerWhoseOpponentsHaveNotNamedTheirPairsCanOnlyReturnHome() throws Exception {
        // Game index 2 of match 55 is edited in place in backend.data, so the original pair array
        // is kept and put back in finally.
        JSONObject game = LeagueServer.find(backend.data.getJSONArray("matches"), "id", "55").getJSONArray("games").getJSONObject(2);
        JSONArray pair = game.getJSONArray("team2_players");
        try {
            // Backend data is changed only while holding the backend's lock, as every locked edit
            // in these tests is.
            synchronized (backend) {
                game.put("team2_players", new JSONArray());
            }
            PlayerloginActivity login = launch(PlayerloginActivity.class, new Intent());
            enter(askOtp(login, "9830000303"), sentOtp("9830000303"));
            Activity info = next(login);
            // Passing the screen text as the assertion message shows what the screen said when the
            // check fails.
            assertTrue(text(info), text(info).endsWith("details are not submitted yet\nReturn to Home Page\n"));
            info.findViewById(R.id.tv_match_info).performClick();
            // With no pair named, the bottom link only finishes the info screen and starts
            // nothing.
            assertTrue(info.isFinishing());
            assertNull(shadowOf(info).getNextStartedActivity());
        } finally {
            synchronized (backend) {
                game.put("team2_players", pair);
            }
        }
    }

    /** Enters the mobile number, taps Generate OTP and waits for the OTP dialog. */
    static AlertDialog askOtp(Activity login, String mobile) {
        ((EditText) login.findViewById(R.id.edt_member_id)).setText(mobile);
        login.findViewById(R.id.btn_generate_otp).performClick();
        // The dialog appears only after the backend answers, so the main looper is idled until a
        // showing OTP dialog exists.
        idleUntil(() -> otpDialog() != null);
        return otpDialog();
    }

    /**
     * Returns the latest alert dialog only if it is showing and holds the etOtp field, so any
     * other alert counts as no OTP dialog and yields null.
     */
    private static AlertDialog otpDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.etOtp) != null ? dialog : null;
    }

    /**
     * Types the OTP, taps the positive button and runs the queued main-thread work once; it does
     * not wait for later replies.
     */
    static void enter(AlertDialog dialog, String otp) {
        ((EditText) dialog.findViewById(R.id.etOtp)).setText(otp);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs the member in through the player login. */
    static void logIn(LeagueServer backend, String mobile) throws Exception {
        PlayerloginActivity login = launch(PlayerloginActivity.class, new Intent());
        // Being static, this takes the backend as a parameter and reads the member's otp field the
        // same way sentOtp does.
        enter(askOtp(login, mobile), LeagueServer.find(backend.data.getJSONArray("members"), "mobile", mobile).getString("otp"));
    }

    /** The OTP the backend sent the member (by SMS). */
    private String sentOtp(String mobile) throws Exception {
        return LeagueServer.find(backend.data.getJSONArray("members"), "mobile", mobile).getString("otp");
    }
}
