/*
 * Runs a player sign-in screen that asks for a phone number and then a one-time code. onCreate
 * builds the views with initViews and then wires them up in setListeners. The generate button
 * calls requestLoginOtp, which posts the 10-character number, saves the returned profile, team and
 * OTP in PrefStore, and opens showOtpDialog. The dialog checks the typed code against the saved
 * OTP and, on a match, starts MatchInfoActivity with flags from the fields playingToday,
 * todaysMatch, bothTeamParticipantSet and scoreUpdateLink, which the response handler fills first.
 * The back arrow and the skip link both just finish the activity.
 */
package com.prirenia.kgl_2020.activity;

import app.golf.AppUtil;
import app.golf.Navigator;
import app.golf.NetworkUtil;
import app.golf.PrefStore;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.prirenia.kgl_2020.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;

public class PlayerloginActivity extends FragmentActivity {
    Typeface regularTypeface;
    PrefStore session;
    public int screenWidth;
    String username;
    EditText memberIdInput;
    String enteredOtp;
    ProgressDialog progressDialog;
    String teamId;
    String teamImage;
    Spinner teamNameSpinner, teamIdSpinner;
    ArrayAdapter<String> teamIdAdapter;
    TextView generateOtpButton, skipButton;
    /**
     * Stays NO until a login response overwrites it, and is passed unchanged as an extra to
     * MatchInfoActivity.
     */
    String bothTeamParticipantSet = "NO";
    /**
     * todaysMatch and playingToday are set by the response handler before the dialog reads them; a
     * missing key leaves them empty, which the dialog treats as not YES.
     */
    String todaysMatch = "";
    String playingToday = "";
    String scoreUpdateLink = "";
    /**
     * Must run before setListeners, because it assigns the session and the spinner, button and
     * input fields that the listeners and the request use.
     */
    public void initViews() {
        Navigator navigator = new Navigator();
        navigator.setStatusBarColor(PlayerloginActivity.this,"#135841");
        session = new PrefStore(getApplicationContext());
        session.getDeviceHeight();
        screenWidth = session.getDeviceWidth();
        regularTypeface = Typeface.createFromAsset(getAssets(), "fonts/regular.ttf");
        Typeface boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/bold.ttf");

        TextView tv_HeaderTitle = (TextView) findViewById(R.id.tv_HeaderTitle);
        tv_HeaderTitle.setText(getResources().getString(R.string.player_room));
        tv_HeaderTitle.setTypeface(regularTypeface);

        ImageView img_HeaderBack = (ImageView) findViewById(R.id.img_HeaderBack);
        // The left padding is 3% of the screen width, using integer math; a width of 1080 gives
        // 3*1080/100 = 32 pixels.
        img_HeaderBack.setPadding(3 * screenWidth / 100, 0, 0, 0);
        img_HeaderBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // Toggles the soft keyboard before leaving, matching the toggle done when the
                    // screen opens.
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED | InputMethodManager.SHOW_IMPLICIT,0);
                }
                onBackPressed();
            }
        });

        // Kept as a field because requestLoginOtp reads the number from it and the OTP dialog
        // saves it as the phone number.
        memberIdInput = findViewById(R.id.edt_member_id);
        EditText passwordInput = findViewById(R.id.edt_password);
        Button loginButton = (Button) findViewById(R.id.btn_login);
        teamNameSpinner = (Spinner) findViewById(R.id.spin_team_name);
        teamIdSpinner = (Spinner) findViewById(R.id.spin_team_id);
        generateOtpButton = findViewById(R.id.btn_generate_otp);
        skipButton = findViewById(R.id.tv_skip);

    }

    public void setListeners() {
        teamNameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
                // Moves the team ID spinner to the same position as the chosen team name, so both
                // spinners must list their entries in the same order.
                teamIdSpinner.setSelection(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        teamIdSpinner.setAdapter(teamIdAdapter);

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skip leaves without signing in, through onBackPressed, which here only calls
                // finish.
                onBackPressed();
            }
        });
        generateOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestLoginOtp();
            }
        });
    }

    /**
     * Checks the network and the input length, then posts the login request. On success it saves
     * the response into the session and opens the OTP dialog; otherwise it shows a toast.
     */
    private void requestLoginOtp(){

        try{
            if (NetworkUtil.isNetworkAvailable(this)) {
                // Rebuilt from the input on each call; getParams reads this field later, when
                // Volley builds the POST body.
                username = "";
                username+=memberIdInput.getText().toString();
                // Only the length is checked, so any 10 characters pass: 0123456789 goes ahead,
                // while a 9-character entry shows a toast and sends nothing.
                if(username.length() == 10){
                    // Held in a field so that both the success and the error listener can dismiss
                    // it.
                    progressDialog = new ProgressDialog(PlayerloginActivity.this);
                    progressDialog.show();
                    AppUtil.addRequest(this, new StringRequest(Request.Method.POST, "https://golf-league.example/api/ws_main_login_v2.php", new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                AppUtil.logMessage("login_response ", response);
                                JSONObject jsonObject = new JSONObject(response);
                                String processStatus = jsonObject.optString("process_status");
                                String processMessage = jsonObject.optString("process_message");
                                String memberType  = jsonObject.optString("member_type");
                                bothTeamParticipantSet = jsonObject.optString("both_team_participant_set");
                                String adminStatus = jsonObject.optString("admin_status");
                                playingToday = jsonObject.optString("playing_today");
                                scoreUpdateLink = jsonObject.optString("score_update_weblink");
                                String accessableMessage = jsonObject.optString("accessible_message");
                                // Member type and admin status are saved before process_status is
                                // checked, so they are stored even when the login is refused.
                                session.setMemberType(jsonObject.optString("member_type"));
                                session.setIsAdmin(jsonObject.optString("admin_status"));

                                // The comparison ignores case, so yes, Yes and YES all count as
                                // success.
                                if (processStatus.equalsIgnoreCase("Yes")) {

                                    String playerTeamData ;

                                    // admins of type O or M read the captain block, everyone else the participant block
                                    if( (memberType.equalsIgnoreCase("O") && adminStatus.equalsIgnoreCase("Y") ) || (memberType.equalsIgnoreCase("M") && adminStatus.equalsIgnoreCase("Y"))){
                                        playerTeamData = jsonObject.optString("captain_data");
                                    }else{
                                        playerTeamData  = jsonObject.optString("participant_data");
                                    }

                                    // The chosen block arrives as a JSON string and is parsed
                                    // again here. If it is missing, optString gives an empty
                                    // string and this parse throws; the catch swallows the error,
                                    // no dialog opens, and the progress dialog is still dismissed.
                                    JSONObject playerTeamJson = new JSONObject(playerTeamData);
                                    todaysMatch = playerTeamJson.optString("todays_match");
                                    session.setPlayerMemberName(playerTeamJson.optString("member_name"));
                                    session.setPlayerMemberId(playerTeamJson.optString("member_id"));
                                    session.setGameId(playerTeamJson.optString("game_id"));
                                    session.setMatchId(playerTeamJson.optString("match_id"));
                                    session.setPlayerTeamId(playerTeamJson.optString("team_id"));
                                    session.setPlayerTeamName(playerTeamJson.optString("team_name"));
                                    session.setTeamImage(playerTeamJson.optString("team_image"));
                                    // The captain team ID and name are filled from the same block
                                    // as the player team, whichever block was picked above.
                                    session.setCaptainTeamId(playerTeamJson.optString("team_id"));
                                    session.setCaptainTeamName(playerTeamJson.optString("team_name"));
                                    String otp = jsonObject.optString("OTP");

                                    // The OTP is stored under two keys; showOtpDialog compares the
                                    // input against the one returned by getOtp.
                                    session.setOtp(otp);
                                    session.setPlayerOtp(otp);
                                    session.setAccessableMsg(accessableMessage);
                                    // This top-level team_image replaces the value saved from the
                                    // nested block a few lines earlier. The session keeps the
                                    // outer value, or an empty string when that key is absent.
                                    teamImage = ""+jsonObject.optString("team_image");
                                    session.setTeamImage(teamImage);
                                    // Taken from the top level of the response, not from the
                                    // nested block that supplied the player team ID.
                                    teamId = "" + jsonObject.optString("team_id");
                                    session.setTeamId(teamId);
                                    showOtpDialog();
                                }
                                else{
                                    Toast.makeText(PlayerloginActivity.this, processMessage, Toast.LENGTH_LONG).show();
                                }
                            } catch (final Exception ex) {
                                ex.printStackTrace();
                            }
                            // Placed after the catch so the progress dialog closes whether parsing
                            // succeeded, parsing failed, or the server refused the login.
                            progressDialog.dismiss();

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Every Volley error, including server errors and timeouts, shows the
                            // generic no-internet message.
                            Toast.makeText(PlayerloginActivity.this, AppUtil.noInternetMessage, Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> params = new HashMap<>();
                            params.put("username", username);
                            params.put("first_time_login", "YES");
                            params.put("device_id", session.getDeviceId());
                            params.put("reg_id", session.getRegistrationId());
                            params.put("device_type", "ANDROID");
                            return params;
                        }
                    });
                }else{
                    Toast.makeText(this.getApplicationContext(),
                            "Please enter 10 digit mobile number.", Toast.LENGTH_SHORT)
                            .show();
                }

            }else{
                // Without a network, nothing is sent and no progress dialog is shown.
                Toast.makeText(this, AppUtil.noInternetMessage, Toast.LENGTH_SHORT).show();
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout must contain every view ID that initViews looks up, or those lookups return
        // null and setListeners fails.
        setContentView(R.layout.activity_captain_login);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
        }
        // The order matters, because setListeners uses the spinners and buttons that initViews
        // assigns.
        initViews();
        setListeners();

        try {
            SharedPreferences pref = getSharedPreferences(
                    "MyPrefsFile", MODE_PRIVATE);
            if (pref.getString("flagSave", null) != null) {
                String name = pref.getString("flagSave", "No name defined");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds and shows the OTP entry dialog. Both buttons can lead to another dialog, either
     * directly or through a new request.
     */
    public void showOtpDialog(){

        AlertDialog.Builder builder = new AlertDialog.Builder(PlayerloginActivity.this);
        LayoutInflater inflater = getLayoutInflater();
        @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.custom_alert, null);

        builder.setView(dialogView);
        builder.setCancelable(false);
        final EditText otpField = dialogView.findViewById(R.id.etOtp);
        // Cleared each time, because every retry inflates a fresh layout.
        otpField.setText("");
        AppUtil.toggleKeyboard(PlayerloginActivity.this);
        builder.setMessage("Enter OTP");

        builder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        enteredOtp = otpField.getText().toString();
                        // Exactly four characters are needed before comparing; 123 or 12345 show
                        // the four-digit toast and reopen the dialog.
                        if (enteredOtp.length() == 4) {
                            // Compared, ignoring case, with the OTP saved by the most recent
                            // successful request; a resend replaces that value.
                            if (enteredOtp.equalsIgnoreCase(session.getOtp()))
                            {
                                try {
                                    session.setLoginFlagPlayer("true");
                                    // Read from the input at confirm time, so any edit made after
                                    // requesting the OTP is what gets saved.
                                    session.setPlayerPhoneNo(memberIdInput.getText().toString());

                                    Intent intent;
                                    // today_match_status is true only when playing_today and
                                    // todays_match are both YES, in any case. Every other
                                    // combination starts MatchInfoActivity with false. Each branch
                                    // passes the same two other extras.
                                    if (playingToday.equalsIgnoreCase("YES")) {
                                        if (todaysMatch.equalsIgnoreCase("YES")) {
                                                intent = new Intent(PlayerloginActivity.this, MatchInfoActivity.class);
                                                intent.putExtra("today_match_status", true);
                                                intent.putExtra("both_team_participant_set", bothTeamParticipantSet);
                                                intent.putExtra("score_update_weblink", scoreUpdateLink);
                                                startActivity(intent);
                                        }
                                        else {
                                            intent = new Intent(PlayerloginActivity.this, MatchInfoActivity.class);
                                            intent.putExtra("today_match_status", false);
                                            intent.putExtra("both_team_participant_set", bothTeamParticipantSet);
                                            intent.putExtra("score_update_weblink", scoreUpdateLink);
                                            startActivity(intent);
                                        }
                                    } else{

                                        intent = new Intent(PlayerloginActivity.this, MatchInfoActivity.class);
                                            intent.putExtra("today_match_status", false);
                                            intent.putExtra("both_team_participant_set", bothTeamParticipantSet);
                                            intent.putExtra("score_update_weblink", scoreUpdateLink);
                                            startActivity(intent);
                                        }
                                        // Closes the login screen after starting
                                        // MatchInfoActivity, so pressing back does not return to
                                        // it.
                                        finish();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(),
                                        "Please enter valid OTP", Toast.LENGTH_LONG).show();
                                // A wrong code builds and shows a new dialog, because clicking the
                                // button has already closed the current one.
                                showOtpDialog();
                            }

                        } else {
                            Toast.makeText(getApplicationContext(),
                                    "Please enter 4 digit OTP", Toast.LENGTH_LONG).show();
                            showOtpDialog();
                        }

                    }
                });

        builder.setNegativeButton("Resend Otp",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Resend runs the whole request again, which on success stores a new OTP
                        // and opens another dialog.
                        requestLoginOtp();
                    }
                });

        AlertDialog alertOtp = builder.create();
        // The builder was set non-cancelable, but this call on the created dialog turns cancelling
        // back on, so the back key can dismiss it; this later setting is the one in effect.
        alertOtp.setCancelable(true);
        alertOtp.show();

    }

}
