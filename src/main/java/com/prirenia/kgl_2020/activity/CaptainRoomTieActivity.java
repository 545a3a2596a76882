/*
 * Lets the user pick the two players for a tie-breaker game 4 and posts the pair to the league
 * server. onCreate reads the schedule, team and participant data from the launching intent, fills
 * playersById through loadPlayers, splits the preselected ids and matches them to names. Tapping a
 * name view opens showPlayerDialog, which writes the chosen player's name and id into a pair of
 * views. The id views are the state that the save handler checks and posts. When the intent extra
 * edit_tie_breaker_participent_status is DISABLE, the screen is read-only and back leaves without
 * asking.
 */
package com.prirenia.kgl_2020.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.adapter.PlayerAdapter;
import app.golf.AppUtil;
import app.golf.ItemInfo;
import app.golf.Navigator;
import app.golf.PrefStore;

import com.prirenia.kgl_2020.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class CaptainRoomTieActivity extends FragmentActivity {
    /**
     * The id views hold the current selection that save validates and posts; the name views also
     * act as the tap targets that open the picker.
     */
    TextView teamsText,dateText,timeText,player1NameText,player2NameText, player1IdText, player2IdText, saveButton;
    String date = "", time = "", scheduleId = "", teams = "", teamId = "";
    /**
     * game4Participants arrives as two ids joined by ';', for example "12;34", and game4Players
     * holds the split parts.
     */
    String game4Players[];
    String game4Participants;
    /**
     * A JSON array of objects with player_id and player_name keys, taken from the intent;
     * loadPlayers parses it again each time it is called.
     */
    String participantListJson = "";
    String game4Player1Id;
    String game4Player2Id;
    Typeface typeface;
    Activity activity;
    /**
     * Keyed by player_id, and each value is a one-element list; showPlayerDialog removes entries
     * from it, so it is rebuilt before every use.
     */
    Map<String, ArrayList<ItemInfo>> playersById = new HashMap<>();

    // Shows the players that are not yet selected; the picked name goes to the first view, its id to the second.
    private void showPlayerDialog(final TextView playerNameText, final TextView playerIdText) {
        try {
            // The removals below change the shared map, so it is rebuilt from the JSON first;
            // otherwise players removed on an earlier open would stay missing.
            loadPlayers();
            // Both slots' ids are removed, including the slot being edited, so one player cannot
            // fill both slots and the current pick is not offered again.
            playersById.remove(player1IdText.getText().toString());
            playersById.remove(player2IdText.getText().toString());
            final ArrayList<ItemInfo> allPlayers = new ArrayList<>();
            // Entries come out in HashMap key order, not in the order of the JSON array.
            for (String key : playersById.keySet()) {
                allPlayers.addAll(playersById.get(key));
            }
            // Placeholder row at index 0 with an empty header and "Choose Player" as its footer;
            // how it is drawn depends on PlayerAdapter.
            ItemInfo itemInfo = new ItemInfo();
            itemInfo.setHeader("");
            itemInfo.setFooter("Choose Player");
            allPlayers.add(0, itemInfo);
            final Dialog dialog = new Dialog(CaptainRoomTieActivity.this);
            dialog.setContentView(R.layout.dialog_player);
            ListView playerList = dialog.findViewById(R.id.lv_player);
            PlayerAdapter playerAdapter = new PlayerAdapter(activity, allPlayers);
            playerList.setAdapter(playerAdapter);
            dialog.show();
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);

            playerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // Name and id are read from the tapped row's own views rather than looked
                        // up in allPlayers by position.
                        TextView nameText = (TextView) view.findViewById(R.id.tv_player_name);
                        playerNameText.setText(nameText.getText().toString());

                        TextView idText = (TextView) view.findViewById(R.id.tv_player_id);
                        playerIdText.setText(idText.getText().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // The dialog closes even when reading the row throws.
                        dialog.dismiss();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Builds one ItemInfo per array element with header set to player_id and footer set to
     * player_name; [{"player_id":"12","player_name":"Ann"}] gives {"12": [12/Ann]}. A repeated id
     * keeps only its last entry. An empty array leaves the map unchanged, and a parse failure is
     * printed, keeping whatever the map held at that point.
     */
    public void loadPlayers() {
        try {
            JSONArray jsonArray = new JSONArray(participantListJson);
            if (jsonArray.length() > 0) {
                playersById.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    ArrayList<ItemInfo> players = new ArrayList<>();
                    JSONObject playerObject = jsonArray.getJSONObject(i);
                    ItemInfo itemInfo = new ItemInfo();
                    // optString yields "" for a missing key, so an element without player_id is
                    // stored under the key "".
                    itemInfo.setHeader(playerObject.optString("player_id"));
                    itemInfo.setFooter(playerObject.optString("player_name"));
                    players.add(itemInfo);
                    playersById.put(playerObject.optString("player_id"), players);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Needs setContentView to have run and activity to be set, because it looks up views and uses
     * activity for the status bar and assets.
     */
    public void initViews() {
        teamsText = findViewById(R.id.tv_teams);
        dateText = findViewById(R.id.tv_date);
        timeText = findViewById(R.id.tv_time);
        player1NameText = findViewById(R.id.spin_g1_p1);
        player2NameText = findViewById(R.id.spin_g1_p2);
        player1IdText = findViewById(R.id.tv_g1_p1);
        player2IdText = findViewById(R.id.tv_g1_p2);
        saveButton = findViewById(R.id.btn_save);

        Navigator themeHelper = new Navigator();
        themeHelper.setStatusBarColor(activity, "#135841");
        new PrefStore(getApplicationContext());
        typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/" + "regular.ttf");
        Typeface.createFromAsset(activity.getAssets(), "fonts/" + "bold.ttf");
        TextView headerTitle = findViewById(R.id.tv_HeaderTitle);
        headerTitle.setText(getResources().getString(R.string.captain_room));
        headerTitle.setTypeface(typeface);

        ImageView headerBackImg = findViewById(R.id.img_HeaderBack);
        // The header arrow goes through onBackPressed, so it gets the same confirmation as the
        // system back.
        headerBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Leaves at once when editing is disabled; otherwise it asks for confirmation, because an
     * unsaved selection would be lost.
     */
    @Override
    public void onBackPressed() {
        try {
            // hasExtra is checked first so equalsIgnoreCase is never called on a missing extra.
            if (getIntent().hasExtra("edit_tie_breaker_participent_status") && getIntent().getStringExtra("edit_tie_breaker_participent_status").equalsIgnoreCase("DISABLE")) {
                finish();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Alert");
                builder.setMessage("You have not save the player. Do you want to proceed?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }
                        });
                AlertDialog alert = builder.create();
                // Not cancelable, so the dialog closes only through Yes (finish) or No (dismiss).
                alert.setCancelable(false);
                alert.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_captain_room_tie);
        // Set first because initViews, the dialogs and the toasts all use activity.
        activity = CaptainRoomTieActivity.this;
        try {

            Intent intent = getIntent();
            if (intent.getExtras() != null) {
                teams = intent.getStringExtra("teams");
                date = intent.getStringExtra("date");
                time = intent.getStringExtra("time");
                intent.getStringExtra("team");
                teamId = intent.getStringExtra("team_id");
                game4Participants = intent.getStringExtra("game_4_participents");
                participantListJson = intent.getStringExtra("participentListItem");
                scheduleId = intent.getStringExtra("schedule_id");
                intent.getStringExtra("current_time");
                intent.getStringExtra("editableFieldStatus");
                intent.getStringExtra("editableFieldStatusMsg");
            }

            // Must run before the name lookup below, which reads playersById.
            loadPlayers();
            // Runs before any setText below, which needs the views it finds.
            initViews();
            teamsText.setText(teams);
            dateText.setText("Date: "+date);
            timeText.setText("Time: "+time);

            // The two selected player ids arrive joined by ';'
            try {
                // "12;34" gives "12" and "34". A single id such as "12" throws at index 1, and a
                // null value throws at split; in both cases the catch resets both ids to "", even
                // the first. The finally block writes the ids to the views either way.
                game4Players = game4Participants.split(";");
                game4Player1Id = game4Players[0];
                game4Player2Id = game4Players[1];
            } catch (Exception e) {
                e.printStackTrace();
                game4Player1Id = "";
                game4Player2Id = "";
            } finally {
                player1IdText.setText(game4Player1Id);
                player2IdText.setText(game4Player2Id);
            }


            try {
                ArrayList<ItemInfo> allPlayers = new ArrayList<>();
                for (String key : playersById.keySet()) {
                    allPlayers.addAll(playersById.get(key));
                }

                for (int j = 0; j < allPlayers.size(); j++) {
                    // matches treats the id as a regular expression over the whole header, so "12"
                    // matches "12" but not "123". Because of the else-if, if both ids are equal
                    // only the first name view is filled.
                    if (allPlayers.get(j).getHeader().matches(game4Player1Id)) {
                        player1NameText.setText(allPlayers.get(j).getFooter());
                    } else if (allPlayers.get(j).getHeader().matches(game4Player2Id)) {
                        player2NameText.setText(allPlayers.get(j).getFooter());
                    }
                }

                // Read-only mode: save is hidden and the name views get no click listeners, so the
                // picker cannot open.
                if(getIntent().hasExtra("edit_tie_breaker_participent_status") && getIntent().getStringExtra("edit_tie_breaker_participent_status").equalsIgnoreCase("DISABLE")){
                   saveButton.setVisibility(View.GONE);
                   saveButton.setOnClickListener(null);
                }
                else{
                    player1NameText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showPlayerDialog(player1NameText, player1IdText);

                        }
                    });
                    player2NameText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showPlayerDialog(player2NameText, player2IdText);

                        }
                    });

                    saveButton.setVisibility(View.VISIBLE);
                    saveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // trim().matches("") is true only for empty or whitespace-only text,
                            // that is, a slot with no selected id.
                            if (player1IdText.getText().toString().trim().matches("")) {
                                Toast.makeText(activity, "Please choose first player from Game 4", Toast.LENGTH_LONG).show();
                            } else if (player2IdText.getText().toString().trim().matches("")) {
                                Toast.makeText(activity, "Please choose second player from Game 4", Toast.LENGTH_LONG).show();
                            } else {
                                if (AppUtil.isNetworkConnected(activity)) {
                                    final ProgressDialog progressDialog = new ProgressDialog(activity);
                                    // Not cancelable, so it blocks input until a response or error
                                    // listener dismisses it.
                                    progressDialog.setCancelable(false);
                                    progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                                    progressDialog.setMessage("Loading...");
                                    progressDialog.show();

                                    StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://league.example/api/update_perticipant_for_tie_breaker_game.php",
                                            new Response.Listener<String>() {
                                                @Override
                                                public void onResponse(String response) {
                                                    AppUtil.logMessage("update_perticipant_for_tie _OK ", " " + response);

                                                    try {

                                                        JSONObject jsonObject = new JSONObject(response);
                                                        String processSts = jsonObject.optString("process_sts");
                                                        String processMsg = jsonObject.optString("process_msg");
                                                        // Only "Yes", in any case, counts as success and
                                                        // closes the screen; any other value, including a
                                                        // missing key read as "", shows process_msg, which
                                                        // may itself be empty.
                                                        if(processSts.equalsIgnoreCase("Yes")){
                                                            Toast.makeText(activity, "Successfully saved players.", Toast.LENGTH_LONG).show();
                                                            finish();
                                                        }
                                                        else{
                                                            Toast.makeText(activity, processMsg, Toast.LENGTH_LONG).show();

                                                        }

                                                    } catch (Exception e) {
                                                        // A response that is not valid JSON ends up here.
                                                        e.printStackTrace();
                                                        AppUtil.logMessage("update_update_perticipant_for_tie_300 ", " " + response);
                                                        Toast.makeText(activity, "Players could not be saved.", Toast.LENGTH_LONG).show();

                                                    } finally {
                                                        // Dismisses on every response path, whether it
                                                        // succeeded, was rejected or failed to parse.
                                                        progressDialog.dismiss();
                                                    }
                                                }
                                            },
                                            new Response.ErrorListener() {
                                                @Override
                                                public void onErrorResponse(VolleyError error) {
                                                    progressDialog.dismiss();
                                                    // Every Volley error, including server errors and
                                                    // timeouts, shows the same no-internet message.
                                                    Toast.makeText(activity, AppUtil.noInternetMessage, Toast.LENGTH_LONG).show();
                                                }
                                            }
                                    ) {
                                        @Override
                                        protected Map<String, String> getParams() {
                                            Map<String, String> params = new HashMap<>();
                                            params.put("schedule_id", scheduleId);
                                            params.put("game_4_player_1_id", "" + player1IdText.getText().toString());
                                            params.put("game_4_player_2_id", "" + player2IdText.getText().toString());
                                            params.put("team_id", teamId);
                                            AppUtil.logMessage("params_ 330 ", params.toString());
                                            return params;
                                        }
                                    };
                                    // Each save creates a new request queue.
                                    Volley.newRequestQueue(activity).add(stringRequest);

                                } else {
                                    Toast.makeText(activity, AppUtil.noInternetMessage, Toast.LENGTH_LONG).show();
                                }

                            }
                        }
                    });
                }

            } catch (Exception e) {
                e.printStackTrace();

            }
            
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

}
