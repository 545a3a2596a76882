/*
 * Shows a grid of menu tiles for a league member, chosen by the member type and admin flag cached
 * in PrefStore, and routes each tap to another screen. The "Make my pair" tile instead posts the
 * login request to the server. Depending on the reply it either shows an alert or opens
 * CaptainRoomActivityNew with the day-one and day-two match data as extras. refreshLoginData posts
 * the same request, rewrites the cached member fields and rebuilds the grid, and onResume runs it
 * when AppUtil.loginDataChanged has been raised. onCreate must run first because it sets activity,
 * prefs, gridView and progressDialog, which the other methods read.
 */
package com.prirenia.kgl_2020.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import app.golf.AppUtil;
import app.golf.ItemInfo;
import app.golf.PrefStore;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.Glide;
import com.prirenia.kgl_2020.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;

import app.adapter.OwnerAdapter;

public class OwnersRoomActivity extends FragmentActivity {
    private GridView gridView;
    private OwnerAdapter adapter;
    /**
     * Backing list for the grid adapter; showMenu clears and refills it on each call, so it only
     * ever holds the latest menu.
     */
    private ArrayList<ItemInfo> menuItems = new ArrayList<ItemInfo>();
    /**
     * The click handler matches these exact label texts, ignoring case, so renaming a label here
     * also needs the matching branch in showMenu's listener changed.
     */
    private String[] adminMenu = { "My team", "Schedule", "Results","Make my pair", "Assign Admin" };
    private String[] captainMenu = { "My team", "Schedule", "Results", "Assign Admin" };
    private String[] participantMenu = { "My team", "Schedule", "Results","Make my pair"};
    private PrefStore prefs;
    private Activity activity;
    /**
     * Placeholder until onCreate replaces it with the stored device width; it is used only for the
     * header back-button padding.
     */
    private int screenWidth = 200;
    /**
     * Shared by openCaptainRoom and refreshLoginData; onCreate creates one so that
     * refreshLoginData can call isShowing on it before any request has run.
     */
    private ProgressDialog progressDialog;
    private String playingToday;
    /**
     * Builds one ItemInfo per label, with setCount holding a drawable resource id for the tile
     * icon rather than a count; a label without an icon branch, here only "Assign Admin", gets 0.
     * A new adapter and a new click listener replace the old ones on every call.
     */
    private void showMenu( String []menu){
        try {
            menuItems.clear();
            for (int i = 0; i < menu.length; i++) {
                ItemInfo item = new ItemInfo();
                if(menu[i].equalsIgnoreCase("My team")){
                    item.setCount(R.drawable.myteam);
                }else if(menu[i].equalsIgnoreCase("Schedule")){
                    item.setCount(R.drawable.schedule_);
                }else if(menu[i].equalsIgnoreCase("Results")){
                    item.setCount(R.drawable.res);
                }else if(menu[i].equalsIgnoreCase("Make my pair")){
                    item.setCount(R.drawable.pair);
                }else{
                    item.setCount(0);
                }
                item.setHeader(menu[i]);
                menuItems.add(item);
            }
            adapter = new OwnerAdapter(activity, menuItems);
            gridView.setAdapter(adapter);

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                    // Routing reads the label back from the tapped tile's TextView, so it relies
                    // on OwnerAdapter writing each item's header into tv_owner_item_name; position
                    // and id are not used.
                    String itemTitle = ((TextView) view.findViewById(R.id.tv_owner_item_name)).getText().toString();
                    Intent intent = null;

                    if (itemTitle.equalsIgnoreCase("My team")) {
                        intent = new Intent(activity, MyTeamActivity.class);
                    } else if(itemTitle.equalsIgnoreCase("Schedule")){
                        intent = new Intent(activity, CaptainScheduleActivity.class);
                    } else if(itemTitle.equalsIgnoreCase("Results")){
                        intent = new Intent(activity, OwnerResultActivity.class);
                    }else if(itemTitle.equalsIgnoreCase("Make my pair")){
                        // This tile starts no Activity itself: intent stays null and the server
                        // reply decides what, if anything, opens.
                        openCaptainRoom();
                    }else if(itemTitle.equalsIgnoreCase("Assign Admin")){
                        intent = new Intent(activity, NewOwnerActivity.class);
                    }
                    // Null for "Make my pair" and for any label without a branch, so nothing is
                    // started for those.
                    if(intent!=null) {
                        startActivity(intent);
                    }
                }
            });
        } catch (Exception e) {
            // Any failure while building the grid is only logged, leaving whatever adapter was set
            // before.
            e.printStackTrace();
        }
    }

    /**
     * Chooses the menu from cached prefs: member type "O" with admin "Y" gets all five tiles, "O"
     * without admin gets the four without "Make my pair", and any other type gets the participant
     * list without "Assign Admin". Example: type "M" with admin "Y" lands on participantMenu here,
     * while the response parsing below treats that same pair as captain data.
     */
    private void setupMenu(){
        try {
            if(prefs.getMemberType().equalsIgnoreCase("O")){
                if(prefs.getIsAdmin().equalsIgnoreCase("Y")){
                    showMenu(adminMenu);
                }else{
                    showMenu(captainMenu);
                }
            }else{
                showMenu(participantMenu);
            }
        } catch (Exception e) {
            // A null member type or admin flag from prefs throws here and is only logged, so the
            // grid keeps its previous contents.
            e.printStackTrace();
        }
    }

    /**
     * When no network is reported it returns with no request and no message. Otherwise it queues a
     * POST carrying the stored phone number and device ids, then shows a progress dialog that the
     * reply or error listener dismisses.
     */
    public void openCaptainRoom() {

        if(AppUtil.isNetworkConnected(activity)){
            StringRequest mainRequest = new StringRequest(Request.Method.POST, "https://league.example/app/ws_main_login_v2.php", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {
                        // optString returns "" for absent keys, so missing fields fall into the
                        // non-"YES" branch or become empty extras instead of throwing; only a body
                        // that is not JSON throws here, and that is logged.
                        JSONObject jsonObject = new JSONObject(response);
                        String processStatus = jsonObject.optString("process_status");
                        String processMessage = jsonObject.optString("process_message");
                        String memberType = jsonObject.optString("member_type");
                        String adminStatus = jsonObject.optString("admin_status");
                        playingToday = jsonObject.optString("playing_today");
                        jsonObject.optString("accessible_message");

                        String teamId = "";
                        String todaysMatch = "";
                        String day1MatchId = "";
                        String day2MatchId = "";
                        String day1MatchTeamText = "";
                        String day2MatchTeamText = "";
                        String day1MatchDateText = "";
                        String day2MatchDateText = "";

                        String dayOneGameOneTitle = "";
                        String dayOneGameTwoTitle = "";
                        String dayOneGameThreeTitle = "";

                        String dayTwoGameOneTitle = "";
                        String dayTwoGameTwoTitle = "";
                        String dayTwoGameThreeTitle = "";

                        // The per-game participant strings default to ";" while titles default to
                        // "", so a game whose data failed to parse still passes ";" on to the next
                        // screen.
                        String dayTwoGameOneParticepents = ";";
                        String dayTwoGameTwoParticepents = ";";
                        String dayTwoGameThreeParticepents = ";";

                        String dayOneSelectedParticipants = "";
                        String dayTwoSelectedParticipants = "";
                        String game1_participents_day_1 = ";";
                        String game2_participents_day_1 = ";";
                        String game3_participents_day_1 = ";";



                        String editableFieldStatus = "";
                        String editableFieldStatusMsg = "";

                        String participantsList = "";

                        String memberData = "";



                        if (processStatus.equalsIgnoreCase("YES")) {
                            // admins read the captain data, everyone else the participant data
                            memberData = jsonObject.optString((memberType.equalsIgnoreCase("O")&& adminStatus.equalsIgnoreCase("Y")) || (memberType.equalsIgnoreCase("M")&& adminStatus.equalsIgnoreCase("Y"))
                                    ? "captain_data" : "participant_data");
                            // Throws if the chosen block is missing or not a JSON object, which
                            // skips both dialogs and the launch; the outer catch logs it and
                            // finally still dismisses the progress dialog.
                            JSONObject memberDataJSONObject = new JSONObject(memberData);
                            todaysMatch = memberDataJSONObject.optString("todays_match");
                            teamId = memberDataJSONObject.optString("team_id");
                            day1MatchId = memberDataJSONObject.optString("day1_match_id");
                            day2MatchId = memberDataJSONObject.optString("day2_match_id");
                            day1MatchTeamText = memberDataJSONObject.optString("day1_match_team_text");
                            day2MatchTeamText = memberDataJSONObject.optString("day2_match_team_text");
                            day1MatchDateText = memberDataJSONObject.optString("day1_match_date_text");
                            day2MatchDateText = memberDataJSONObject.optString("day2_match_date_text");
                            participantsList = memberDataJSONObject.optString("participants_list");
                            editableFieldStatus = memberDataJSONObject.optString("editable_field_status");
                            editableFieldStatusMsg = memberDataJSONObject.optString("editable_field_status_msg");
                            dayOneSelectedParticipants = memberDataJSONObject.optString("day1_match_selected_participants_data");
                            dayTwoSelectedParticipants = memberDataJSONObject.optString("day2_match_selected_participants_data");



                            // Each day is parsed in its own try so a bad day-two block does not
                            // discard day one; within a day, a failure in the title data also
                            // skips that day's participant parsing, leaving the ";" defaults.
                            try {
                                String dayOneGameTitleData = memberDataJSONObject.optString("day1_match_game_title_data");
                                JSONObject dayOneGameTitleDataJSONObj = new JSONObject(dayOneGameTitleData);
                                dayOneGameOneTitle =dayOneGameTitleDataJSONObj.optString("game_1_title");
                                dayOneGameTwoTitle =dayOneGameTitleDataJSONObj.optString("game_2_title");
                                dayOneGameThreeTitle =dayOneGameTitleDataJSONObj.optString("game_3_title");


                                JSONObject day1SelectedParticipantsJSONO = new JSONObject(dayOneSelectedParticipants);
                                game1_participents_day_1 =day1SelectedParticipantsJSONO.optString("game_1_participents");
                                game2_participents_day_1 = day1SelectedParticipantsJSONO.optString("game_2_participents");
                                game3_participents_day_1 =day1SelectedParticipantsJSONO.optString("game_3_participents");


                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {

                                String dayTwoGameTitleData = memberDataJSONObject.optString("day2_match_game_title_data");
                                JSONObject dayTwoGameTitleDataJSONObj = new JSONObject(dayTwoGameTitleData);
                                dayTwoGameOneTitle =dayTwoGameTitleDataJSONObj.optString("game_1_title");
                                dayTwoGameTwoTitle =dayTwoGameTitleDataJSONObj.optString("game_2_title");
                                dayTwoGameThreeTitle =dayTwoGameTitleDataJSONObj.optString("game_3_title");

                                JSONObject day2SelectedParticipantsJSONO = new JSONObject(dayTwoSelectedParticipants);
                                dayTwoGameOneParticepents =day2SelectedParticipantsJSONO.optString("game_1_participents");
                                dayTwoGameTwoParticepents = day2SelectedParticipantsJSONO.optString("game_2_participents");
                                dayTwoGameThreeParticepents =day2SelectedParticipantsJSONO.optString("game_3_participents");

                            } catch (Exception e) {
                                e.printStackTrace();
                            }



                            if(processStatus.equalsIgnoreCase("YES")){
                                // Three outcomes: a match today with editing disabled shows the
                                // server's message, a match today otherwise opens the pairing
                                // screen, and no match today shows a fixed alert.
                                if(todaysMatch.equalsIgnoreCase("YES")){
                                    if(editableFieldStatus.equalsIgnoreCase("Disable")){
                                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                        builder.setMessage(editableFieldStatusMsg);
                                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
                                        {
                                            public void onClick(DialogInterface dialog, int which) {

                                                dialog.dismiss();
                                            }
                                        });
                                        AlertDialog alert = builder.create();
                                        alert.show();
                                    }else {
                                        // The login flag is set before launching. The extra keys
                                        // are sent exactly as spelled here, including
                                        // "participents", so a receiver has to look them up with
                                        // the same strings.
                                        prefs.setLoginFlag("true");
                                        Intent intent = new Intent(activity, CaptainRoomActivityNew.class);
                                        intent.putExtra("day1_match_id", day1MatchId);
                                        intent.putExtra("day2_match_id", day2MatchId);
                                        intent.putExtra("team_id",teamId);
                                        intent.putExtra("day1_match_team_text", day1MatchTeamText);
                                        intent.putExtra("day2_match_team_text", day2MatchTeamText);
                                        intent.putExtra("day1_match_date_text", day1MatchDateText);
                                        intent.putExtra("day2_match_date_text", day2MatchDateText);
                                        intent.putExtra("day1_match_selected_participants_data",dayOneSelectedParticipants);
                                        intent.putExtra("game_1_participents_day_1", game1_participents_day_1);
                                        intent.putExtra("game_2_participents_day_1", game2_participents_day_1);
                                        intent.putExtra("game_3_participents_day_1", game3_participents_day_1);
                                        intent.putExtra("day2_match_selected_participants_data",dayTwoSelectedParticipants);
                                        intent.putExtra("game_1_participents_day_2", dayTwoGameOneParticepents);
                                        intent.putExtra("game_2_participents_day_2", dayTwoGameTwoParticepents);
                                        intent.putExtra("game_3_participents_day_2", dayTwoGameThreeParticepents);
                                        intent.putExtra("editableFieldStatus", editableFieldStatus);
                                        intent.putExtra("editableFieldStatusMsg", editableFieldStatusMsg);
                                        intent.putExtra("participants_list", participantsList);

                                        intent.putExtra("game_1_title_day_1",dayOneGameOneTitle);
                                        intent.putExtra("game_2_title_day_1",dayOneGameTwoTitle);
                                        intent.putExtra("game_3_title_day_1",dayOneGameThreeTitle);

                                        intent.putExtra("day_two_game_1_title",dayTwoGameOneTitle);
                                        intent.putExtra("day_two_game_2_title",dayTwoGameTwoTitle);
                                        intent.putExtra("day_two_game_3_title",dayTwoGameThreeTitle);

                                        startActivity(intent);
                                    }

                                }else{
                                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                    builder.setTitle("Alert");
                                    builder.setMessage("Your team does not have any match for today!");
                                    builder.setNegativeButton("Ok", new DialogInterface.OnClickListener()
                                    {
                                        public void onClick(DialogInterface dialog, int which) {

                                            dialog.dismiss();
                                            prefs.setLoginFlag("true");
                                        }
                                    });
                                    AlertDialog alert = builder.create();
                                    // Not cancelable, so the user must press Ok; the login flag is
                                    // set now and again when Ok is pressed.
                                    alert.setCancelable(false);
                                    alert.show();
                                    prefs.setLoginFlag("true");
                                }
                            }
                        }
                        else {
                            // A process_status other than "YES" shows the server's
                            // process_message, which is "" when that key is absent.
                            Toast.makeText(activity, processMessage, Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                    } finally {
                        // Runs on every path through the reply, parse failures included, so the
                        // dialog does not stay up after a response.
                        progressDialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    // Every Volley error, not only a lost connection, shows the no-internet
                    // message.
                    Toast.makeText(activity, AppUtil.noInternetMessage, Toast.LENGTH_LONG).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("username", prefs.getPlayerPhoneNo());
                    params.put("first_time_login", "NO");
                    params.put("device_id", prefs.getDeviceId());
                    params.put("reg_id", prefs.getRegistrationId());
                    params.put("device_type", "ANDROID");
                    return params;
                }
            };
            // Volley delivers replies on the main thread, so progressDialog is assigned below
            // before either listener can dismiss it.
            AppUtil.addRequest(activity, mainRequest);
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Please wait....");
            progressDialog.show();
        }

    }
    /**
     * Posts the same login request but stores the reply in prefs and rebuilds the grid instead of
     * opening a screen. member_type, admin_status and accessible_message are written to prefs
     * before the status check, so a non-"YES" reply still overwrites them without rebuilding the
     * grid.
     */
    public void refreshLoginData(){

        if(AppUtil.isNetworkConnected(activity)){
            StringRequest mainRequest = new StringRequest(Request.Method.POST, "https://league.example/app/ws_main_login_v2.php", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String processStatus = jsonObject.optString("process_status");
                        jsonObject.optString("process_message");
                        String memberType = jsonObject.optString("member_type");
                        String adminStatus = jsonObject.optString("admin_status");
                        playingToday = jsonObject.optString("playing_today");
                        String accessibleMessage = jsonObject.optString("accessible_message");
                        prefs.setMemberType(jsonObject.optString("member_type"));
                        prefs.setIsAdmin(jsonObject.optString("admin_status"));
                        prefs.setAccessableMsg(accessibleMessage);
                        if (processStatus.equalsIgnoreCase("YES")) {
                            String captainData ="";
                            String participantData = "";
                            JSONObject participantDataJSONObject = null;
                            String playerName = "";
                            String memberId = "";
                            String gameId = "";
                            String matchId = "";
                            String teamId = "";
                            String teamName = "";
                            String teamImage = "";

                            // Same captain-or-participant choice as openCaptainRoom; both branches
                            // store the same fields, and team_id is saved as both the player team
                            // id and the captain team id.
                            if((memberType.equalsIgnoreCase("O")&& adminStatus.equalsIgnoreCase("Y")) || (memberType.equalsIgnoreCase("M")&& adminStatus.equalsIgnoreCase("Y"))){

                                captainData = jsonObject.optString("captain_data");
                                JSONObject captainDataJSONObject = new JSONObject(captainData);
                                playerName = captainDataJSONObject.optString("member_name");
                                memberId = captainDataJSONObject.optString("member_id");
                                gameId = captainDataJSONObject.optString("game_id");
                                matchId = captainDataJSONObject.optString("match_id");

                                teamId = captainDataJSONObject.optString("team_id");
                                teamName = captainDataJSONObject.optString("team_name");
                                teamImage = captainDataJSONObject.optString("team_image");

                                prefs.setPlayerMemberName(playerName);
                                prefs.setPlayerMemberId(memberId);
                                prefs.setGameId(gameId);
                                prefs.setMatchId(matchId);
                                prefs.setPlayerTeamId(teamId);
                                prefs.setTeamImage(teamImage);
                                prefs.setCaptainTeamId(teamId);
                                prefs.setCaptainTeamName(teamName);
                                // Called after the prefs writes so the rebuilt menu reflects the
                                // new member type and admin flag.
                                setupMenu();
                            }else{
                                participantData = jsonObject.optString("participant_data");
                                participantDataJSONObject = new JSONObject(participantData);
                                playerName = participantDataJSONObject.optString("member_name");
                                memberId = participantDataJSONObject.optString("member_id");
                                gameId = participantDataJSONObject.optString("game_id");
                                matchId = participantDataJSONObject.optString("match_id");
                                teamId = participantDataJSONObject.optString("team_id");
                                teamName = participantDataJSONObject.optString("team_name");
                                teamImage = participantDataJSONObject.optString("team_image");
                                prefs.setPlayerMemberName(playerName);
                                prefs.setPlayerMemberId(memberId);
                                prefs.setGameId(gameId);
                                prefs.setMatchId(matchId);
                                prefs.setPlayerTeamId(teamId);
                                prefs.setTeamImage(teamImage);
                                prefs.setCaptainTeamId(teamId);
                                prefs.setCaptainTeamName(teamName);
                                setupMenu();
                            }
                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                    // Outside finally, but it still runs on every path because the catch above
                    // does not rethrow.
                    progressDialog.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Errors only close the dialog; unlike openCaptainRoom no message is shown,
                    // and prefs keep their old values.
                    progressDialog.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("username", prefs.getPlayerPhoneNo());
                    params.put("first_time_login", "NO");
                    params.put("device_id", prefs.getDeviceId());
                    params.put("reg_id", prefs.getRegistrationId());
                    params.put("device_type", "ANDROID");
                    return params;
                }
            };
            AppUtil.addRequest(activity, mainRequest);
            // A dialog still open from another request is reused rather than stacking a second
            // one; this relies on onCreate having created a non-null progressDialog.
            if(!progressDialog.isShowing()){
                progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage("Please wait....");
                progressDialog.show();
            }
        }
    }
    @Override
    public void onBackPressed() {
        // Closes this screen directly instead of going through the default back handling.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_owners_room);
        try {
            activity = this;
            // Created early so the isShowing check in refreshLoginData never meets a null dialog.
            progressDialog = new ProgressDialog(activity);
            prefs = new PrefStore(getApplicationContext());
            prefs.getDeviceHeight();
            screenWidth = prefs.getDeviceWidth();
            ((TextView) findViewById(R.id.tv_HeaderTitle)).setText(prefs.getCaptainTeamName());
            ImageView img_header_back = (ImageView) findViewById(R.id.img_HeaderBack);
            // Left padding is 3% of the stored width using integer division, e.g. 1080 * 3 / 100 =
            // 32 pixels.
            img_header_back.setPadding(screenWidth*3/100,0,0,0);
            img_header_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            ImageView iv_team_image = (ImageView) findViewById(R.id.iv_team_image);
            // Loads the cached team image URL with a half-size thumbnail first, a progress
            // placeholder while loading and default_ on failure; DiskCacheStrategy.ALL caches both
            // the source and the resized result.
            Glide
                    .with(activity)
                    .load(prefs.getTeamImage())
                    .thumbnail(0.5f)
                    .error(R.drawable.default_)
                    .placeholder(android.R.drawable.progress_indeterminate_horizontal)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(iv_team_image);
            gridView = (GridView) findViewById(R.id.gv_owner_room);
            // The first menu comes from cached prefs without any network call.
            setupMenu();
            // Cleared here so the onResume that follows creation does not refresh data that
            // setupMenu has just used.
            AppUtil.loginDataChanged = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // reload the login data once whenever the shared flag has been raised
        if (AppUtil.loginDataChanged) {
            refreshLoginData();
            // Reset as soon as the request is queued; the request finishes later, so a failed
            // refresh still leaves the flag cleared until something raises it again.
            AppUtil.loginDataChanged = false;
        }
    }
}
