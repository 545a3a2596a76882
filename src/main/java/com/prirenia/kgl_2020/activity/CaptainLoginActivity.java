/*
 * Signs in an owner or admin by mobile number and a one-time code. Tapping generate posts the
 * number to the login endpoint and stores the returned member, team and match fields in PrefStore.
 * Depending on member_type and admin_status, the response then either shows a message or moves on
 * to saveLoginData, which stores the OTP and opens the OTP dialog. The code the user enters is
 * compared with the OTP kept in PrefStore, and a match opens OwnersRoomActivity and finishes this
 * screen. The dialog's resend button fetches a fresh OTP and reopens the dialog. initViews must
 * run before setListeners, because it assigns the views and session that setListeners uses.
 */
package com.prirenia.kgl_2020.activity;

import android.app.Activity;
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

import app.golf.AppUtil;
import app.golf.Navigator;
import app.golf.PrefStore;

import com.prirenia.kgl_2020.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;

public class CaptainLoginActivity extends FragmentActivity {

    EditText mobileField;
    Spinner teamNameSpinner, teamIdSpinner;
    TextView generateOtpButton, skipButton;

    public int screenWidth;
    Typeface typeface;
    /**
     * Shared store written by the login and resend callbacks and read by the OTP dialog, which is
     * where the expected OTP comes from.
     */
    PrefStore session;

    String playingToday;
    /**
     * Captured when generate is tapped and reused by both the login and resend getParams, so later
     * edits to the field do not change what is sent.
     */
    String mobileNumber;
    String todaysMatch;
    String enteredOtp;
    Activity hostActivity;
    ProgressDialog progressDialog;
    ArrayAdapter<String> teamAdapter;
    ArrayList<String> teamChained = new ArrayList<>();
    ArrayList<String> teamList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_captain_login);
        hostActivity = this;
        // Forces the soft keyboard open as soon as the screen is created.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null){
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
        }
        initViews();
        setListeners();
        try {
            SharedPreferences prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
            String flagSave = prefs.getString("flagSave", null);

            if (flagSave != null) {
                String restoredText = prefs.getString("flagSave", "No name defined");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Stores the OTP and accessable_msg, opens the OTP dialog, and then overwrites the team image
     * with the one inside captain_data. The dialog is opened before captain_data is parsed, so it
     * still appears if that parse throws. optString yields "" for a missing OTP, and since a
     * 4-character entry never equals "", such a login cannot complete.
     */
    private void saveLoginData(JSONObject object) {
        try {
            session.setOtp(object.optString("OTP"));
            session.setAccessableMsg(object.optString("accessable_msg"));
            showOtpDialog();
            String captainData =object.optString("captain_data");
            JSONObject captainJson = new JSONObject(captainData);
            String teamImages = captainJson.optString("team_image");
            session.setTeamImage(teamImages);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the header and form views, sets the status bar colour and fonts, and creates the
     * PrefStore session.
     */
    public void initViews() {
        Navigator navigator = new Navigator();
        navigator.setStatusBarColor(hostActivity, "#135841");
        progressDialog = new ProgressDialog(hostActivity);
        session = new PrefStore(getApplicationContext());
        session.getDeviceHeight();
        screenWidth = session.getDeviceWidth();

        typeface = Typeface.createFromAsset(hostActivity.getAssets(), "fonts/regular.ttf");
        Typeface boldTypeface = Typeface.createFromAsset(hostActivity.getAssets(), "fonts/bold.ttf");
        TextView tvHeaderTitle = findViewById(R.id.tv_HeaderTitle);
        tvHeaderTitle.setText(getResources().getString(R.string.captain_room));
        tvHeaderTitle.setTypeface(typeface);

        ImageView backBtn = (ImageView) findViewById(R.id.img_HeaderBack);
        // Left padding is 3% of the device width, using integer division; for example, a width of
        // 1080 gives 3240 / 100 = 32 pixels.
        backBtn.setPadding((screenWidth * 3) / 100, 0, 0, 0);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null){
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT | InputMethodManager.SHOW_FORCED,0);
                }
                onBackPressed();
            }
        });

        mobileField = findViewById(R.id.edt_member_id);
        EditText passwordField = findViewById(R.id.edt_password);
        Button loginButton = findViewById(R.id.btn_login);
        teamNameSpinner = findViewById(R.id.spin_team_name);
        teamIdSpinner = findViewById(R.id.spin_team_id);
        generateOtpButton = findViewById(R.id.btn_generate_otp);
        skipButton = findViewById(R.id.tv_skip);
    }

    public void setListeners() {
        teamNameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Keeps the id spinner at the same position as the name spinner, which assumes
                // both spinners list teams in the same order.
                teamIdSpinner.setSelection(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        teamIdSpinner.setAdapter(teamAdapter);

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        generateOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobileNumber = "" + mobileField.getText().toString();
                // Only the length is checked. Exactly 10 characters proceeds; anything else shows
                // the toast below and sends nothing.
                if (mobileNumber.length() == 10) {
                    // The new dialog replaces the field, and both response callbacks dismiss it
                    // through that field.
                    progressDialog = new ProgressDialog(hostActivity);
                    progressDialog.show();
                    final StringRequest loginRequest = new StringRequest(Request.Method.POST,
                            "https://server.example/KGPL/ws_main_login_v2.php",
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    try {
                                        JSONObject dataResponse = new JSONObject(response);
                                        String processStatus = dataResponse.optString("process_status");
                                        String processMessage = dataResponse.optString("process_message");
                                        String memberType = dataResponse.optString("member_type");
                                        String adminStatus = dataResponse.optString("admin_status");
                                        playingToday = dataResponse.optString("playing_today");
                                        String accessibleMessage = dataResponse.optString("accessible_message");
                                        // Member type and admin status are stored before
                                        // process_status is checked, so they are saved even when
                                        // the login is rejected.
                                        session.setMemberType(dataResponse.optString("member_type"));
                                        session.setIsAdmin(dataResponse.optString("admin_status"));
                                        if (processStatus.equalsIgnoreCase("Yes")) {
                                            String participantData = "";
                                            // Owners and members with admin status Y read
                                            // captain_data; everyone else reads participant_data.
                                            // For example, "O" with admin "N" reads
                                            // participant_data here, but the check below still
                                            // sends it to saveLoginData.
                                            if ((memberType.equalsIgnoreCase("O") && adminStatus.equalsIgnoreCase("Y"))
                                                    || (memberType.equalsIgnoreCase("M") && adminStatus.equalsIgnoreCase("Y"))) {
                                                participantData = dataResponse.optString("captain_data");
                                            } else {
                                                participantData = dataResponse.optString("participant_data");
                                            }
                                            // Throws if the chosen field is missing or is not a
                                            // JSON object; the catch below then skips all later
                                            // steps except dismissing the dialog.
                                            JSONObject participantJson = new JSONObject(participantData);
                                            todaysMatch =participantJson.optString("todays_match");
                                            session.setPlayerMemberName(participantJson.optString("member_name"));
                                            session.setPlayerMemberId(participantJson.optString("member_id"));
                                            session.setGameId(participantJson.optString("game_id"));
                                            session.setMatchId(participantJson.optString("match_id"));
                                            session.setPlayerTeamId(participantJson.optString("team_id"));
                                            session.setTeamImage(participantJson.optString("team_image"));
                                            session.setCaptainTeamId(participantJson.optString("team_id"));
                                            session.setCaptainTeamName(participantJson.optString("team_name"));
                                            // An owner reaches the OTP step whatever its admin
                                            // status. A member needs admin status Y, and any other
                                            // combination sees accessible_message instead.
                                            if (memberType.equalsIgnoreCase("O")) {
                                                saveLoginData(dataResponse);
                                            } else if (memberType.equalsIgnoreCase("M") && adminStatus.equalsIgnoreCase("Y")) {
                                                    saveLoginData(dataResponse);
                                                }
                                            else {
                                                Toast.makeText(hostActivity, accessibleMessage, Toast.LENGTH_SHORT).show();
                                            }
                                        } else
                                            Toast.makeText(hostActivity, processMessage, Toast.LENGTH_LONG).show();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // This sits after the try/catch, so the dialog is dismissed
                                    // whether the response parsed or not.
                                    progressDialog.dismiss();
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // Any Volley error, not only a lack of connectivity, is reported with
                            // the same no-internet message.
                            Toast.makeText(hostActivity, AppUtil.noInternetMessage, Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("username", mobileNumber);
                            params.put("first_time_login", "YES");
                            params.put("device_id", session.getDeviceId());
                            params.put("reg_id", session.getRegistrationId());
                            params.put("device_type", "ANDROID");
                            return params;
                        }
                    };
                    AppUtil.addRequest(hostActivity, loginRequest);
                } else
                    Toast.makeText(getApplicationContext(), "Please enter 10 digit mobile number.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showDB(View view) {
    }

    public void showOffline(View view) {
    }

    /**
     * Builds a new dialog each time it is called. It is reopened after a wrong-length entry, after
     * an OTP mismatch, and after a successful resend, so at most the latest dialog is on screen
     * once the button handlers have run.
     */
    public void showOtpDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(CaptainLoginActivity.this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custom_alert, null);
        builder.setView(dialogView);
        final EditText otpField = (EditText) dialogView.findViewById(R.id.etOtp);
        otpField.setText("");
        // Calls AppUtil.toggleKeyboard so the user can type straight into the OTP field.
        AppUtil.toggleKeyboard(hostActivity);
        builder.setMessage("Enter OTP");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                enteredOtp = otpField.getText().toString();
                // Exactly 4 characters are required. For example, "123" shows the toast and
                // reopens an empty dialog without comparing it.
                if (enteredOtp.length() != 4) {
                    Toast.makeText(getApplicationContext(), "Please enter 4 digit OTP", Toast.LENGTH_LONG).show();
                    showOtpDialog();
                }
                else if (enteredOtp.equalsIgnoreCase(session.getOtp())) {
                    try {
                        Toast.makeText(hostActivity, "Login Successful", Toast.LENGTH_LONG).show();
                        Intent captainIntent = new Intent(hostActivity, OwnersRoomActivity.class);
                        startActivity(captainIntent);
                        // The login flag and the phone number currently in the field are saved
                        // only after a matching OTP, just before this screen finishes.
                        session.setLoginFlag("true");
                        session.setPlayerPhoneNo(mobileField.getText().toString());
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please enter valid OTP", Toast.LENGTH_LONG).show();
                    showOtpDialog();
                }
            }
        });

        builder.setNegativeButton("Resend Otp", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // The resend request posts only the username to the same endpoint, with none of
                // the device fields the first login sends.
                StringRequest resendOtpRequest = new StringRequest(Request.Method.POST, "https://server.example/KGPL/ws_main_login_v2.php",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    JSONObject data = new JSONObject(response);
                                    // getString throws if process_status, process_message or OTP
                                    // is missing. The catch then logs it, and no dialog reopens.
                                    String statusCode = data.getString("process_status");
                                    String statusMessage = data.getString("process_message");

                                    if (statusCode.equalsIgnoreCase("Yes")) {
                                        String mobileOtp = data.getString("OTP");
                                        // The new OTP replaces the stored one, so the code sent
                                        // earlier no longer matches.
                                        session.setOtp(mobileOtp);
                                        showOtpDialog();
                                    } else {
                                        Toast.makeText(hostActivity, statusMessage, Toast.LENGTH_LONG).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Unlike a successful resend, an error does not reopen the OTP dialog.
                        Toast.makeText(hostActivity, AppUtil.noInternetMessage, Toast.LENGTH_LONG).show();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("username", mobileNumber);
                        return params;
                    }
                };
                AppUtil.addRequest(hostActivity, resendOtpRequest);
            }
        });
        final AlertDialog otpAlert = builder.create();
        // The user can dismiss the dialog without logging in and tap generate again to start over.
        otpAlert.setCancelable(true);
        otpAlert.show();
    }

    @Override
    public void onBackPressed() {

        finish();
    }
}
