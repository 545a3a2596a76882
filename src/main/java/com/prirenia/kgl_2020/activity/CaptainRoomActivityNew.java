/*
 * Lets a captain pick two players for each of three games on each of two match days, then posts
 * all twelve player ids, with the team and match ids, to a server. onCreate reads match details,
 * game titles, preset pairs, the participant JSON and an edit flag from the launching Intent, then
 * calls loadPlayers to build playersById and bindViews to find the slot views. Each slot is a name
 * TextView plus an id TextView, and the id views are the only record of the current choice:
 * pickers write them, and the save check and the request body read them. When the edit flag is
 * "Disable", no picker is wired and saving is hidden.
 */
package com.prirenia.kgl_2020.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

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

import com.prirenia.kgl_2020.R;

import app.adapter.PlayerAdapter;
import app.golf.AppUtil;
import app.golf.ItemInfo;
import app.golf.Navigator;
import app.golf.PrefStore;

/**
 * Screen state lives entirely in the fields below and in the text of the slot views; nothing is
 * saved across recreation beyond what the Intent supplies again.
 */
public class CaptainRoomActivityNew extends FragmentActivity {

    /**
     * Set to this at the start of onCreate and used as the Context for toasts, dialogs and the
     * request queue, so nothing that touches it may run before that assignment.
     */
    private Activity activity;
    /**
     * Shown only while the save request is in flight; both the response listener and the error
     * listener dismiss it, so every outcome closes it.
     */
    private ProgressDialog progressDialog;
    /**
     * Containers for the two day sections; both hold children with the same ids, so slot lookups
     * must go through the right container rather than the activity.
     */
    private View day1View, day2View;
    /**
     * Name views show the chosen player's name and take the click that opens a picker; the
     * matching Id view holds that player's id as text, which is what the pickers exclude, the save
     * check tests and getParams sends.
     */
    private TextView day1Game1Player1Name, day1Game1Player2Name, day1Game2Player1Name, day1Game2Player2Name, day1Game3Player1Name, day1Game3Player2Name,
            day2Game1Player1Name, day2Game1Player2Name, day2Game2Player1Name, day2Game2Player2Name, day2Game3Player1Name, day2Game3Player2Name,
            day1Game1Player1Id, day1Game1Player2Id, day1Game2Player1Id, day1Game2Player2Id, day1Game3Player1Id, day1Game3Player2Id,
            day2Game1Player1Id, day2Game1Player2Id, day2Game2Player1Id, day2Game2Player2Id, day2Game3Player1Id, day2Game3Player2Id;

    /**
     * Preset ids parsed from the "id;id" Intent strings; a whole day's six are set to "" when any
     * of that day's strings fails to parse, and they are used only while onCreate fills the slots.
     */
    private String day1Game1Player1InitialId, day1Game1Player2InitialId, day1Game2Player1InitialId,
            day1Game2Player2InitialId, day1Game3Player1InitialId, day1Game3Player2InitialId,
            day2Game1Player1InitialId, day2Game1Player2InitialId, day2Game2Player1InitialId,
            day2Game2Player2InitialId, day2Game3Player1InitialId, day2Game3Player2InitialId;

    /**
     * Maps each player_id to a one-element list holding that player; rebuilt from participantsJson
     * by loadPlayers and trimmed by the pickers, so its contents at any moment depend on the last
     * picker opened.
     */
    private final Map<String, ArrayList<ItemInfo>> playersById = new HashMap<String, ArrayList<ItemInfo>>();

    /**
     * Overwritten in onCreate with the Intent extras; the match and team ids are read again only
     * when the save request builds its body.
     */
    private String day1MatchId = "", day2MatchId = "", teamId = "", editableFieldStatus = "";
    /**
     * Raw JSON array text of the participants; kept so loadPlayers can rebuild the full map each
     * time a picker opens.
     */
    private String participantsJson = "";

    /**
     * Sends the twelve selections as a form POST through Volley. With no network it only shows a
     * toast; otherwise the progress dialog stays up until a listener runs. A reply whose
     * process_sts equals "Yes" in any case closes the screen, while any other reply keeps the
     * screen and its selections so the captain can retry.
     */
    private void saveTeamPlayers(){
        try {
            if (AppUtil.isNetworkConnected(activity)) {
                progressDialog.show();
                StringRequest saveGame = new StringRequest(Request.Method.POST, "https://league.example/KGPL/update_perticipant_for_game_v3.php", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        AppUtil.logMessage("update_perticipant _OK ", " " + response);
                        try {
                            JSONObject jObj = new JSONObject(response);
                            // optString gives "" for a missing key, so a reply without process_sts
                            // counts as a failure and toasts an empty process_msg.
                            String processSts = jObj.optString("process_sts");
                            String processMsg = jObj.optString("process_msg");
                            if (processSts.equalsIgnoreCase("Yes")) {
                                Toast.makeText(activity, "Successfully saved players.", Toast.LENGTH_LONG).show();
                                // Finishing only on success means a rejected save leaves every
                                // slot as the captain set it.
                                finish();
                            } else {
                                Toast.makeText(activity, processMsg, Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception ex) {
                            // Reached when the reply is not a JSON object, for example an HTML
                            // error page.
                            ex.printStackTrace();
                            AppUtil.logMessage("update_perticipant_300 ", " " + response);
                            Toast.makeText(activity, "Players could not be saved.", Toast.LENGTH_LONG).show();
                        }finally {
                            // In finally so the dialog closes whether the reply parsed or not.
                            progressDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Every Volley error, timeouts and HTTP error codes included, ends here
                        // and shows the same no-internet text.
                        progressDialog.dismiss();
                        Toast.makeText(activity, AppUtil.noInternetMessage, Toast.LENGTH_LONG).show();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("team_id", teamId);
                        // ---Day One Match
                        params.put("day1_match_id", day1MatchId);
                        // --game 1----
                        params.put("day1_game_1_player_1_id", day1Game1Player1Id.getText().toString());
                        params.put("day1_game_1_player_2_id", day1Game1Player2Id.getText().toString());
                        // --game 2----
                        params.put("day1_game_2_player_1_id", day1Game2Player1Id.getText().toString());
                        params.put("day1_game_2_player_2_id", day1Game2Player2Id.getText().toString());
                        // --game 3----
                        params.put("day1_game_3_player_1_id", day1Game3Player1Id.getText().toString());
                        params.put("day1_game_3_player_2_id", day1Game3Player2Id.getText().toString());

                        // ---Day two Match
                        params.put("day2_match_id", day2MatchId);
                        // --game 1----
                        params.put("day2_game_1_player_1_id", day2Game1Player1Id.getText().toString());
                        params.put("day2_game_1_player_2_id", day2Game1Player2Id.getText().toString());
                        // --game 2----
                        params.put("day2_game_2_player_1_id", day2Game2Player1Id.getText().toString());
                        params.put("day2_game_2_player_2_id", day2Game2Player2Id.getText().toString());
                        // --game 3----
                        params.put("day2_game_3_player_1_id", day2Game3Player1Id.getText().toString());
                        params.put("day2_game_3_player_2_id", day2Game3Player2Id.getText().toString());

                        // Logs the full parameter map, including every player id, before it is
                        // returned to Volley.
                        AppUtil.logMessage("params_ 330 ", params.toString());
                        return params;
                    }
                };
                // A fresh request queue is created for each save and the request is added to it.
                Volley.newRequestQueue(activity).add(saveGame);
            } else {
                // Offline case: the progress dialog is never shown, so there is nothing to
                // dismiss.
                Toast.makeText(activity, AppUtil.noInternetMessage, Toast.LENGTH_LONG).show();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    // Open Dialog of Player id and name---Day-One
    private void showDay1PlayerPicker(final TextView tvName, final TextView tvId) {
        // Builds the choice list for a day-one slot from the full participant map minus every
        // player already placed on day one, then writes the tapped row's name and id into the
        // given pair of views.
        try {
            // Rebuilding first restores players removed by an earlier picker call; without it each
            // opening would keep shrinking the list. If the map ends up empty, loadPlayers
            // finishes the activity.
            loadPlayers();

            // The slot being edited is excluded too, so its current player is not offered again;
            // an empty slot's "" removes nothing unless some player's id is "". Day-two choices
            // are not removed, so one player may play on both days.
            playersById.remove(day1Game1Player1Id.getText().toString());
            playersById.remove(day1Game1Player2Id.getText().toString());
            playersById.remove(day1Game2Player1Id.getText().toString());
            playersById.remove(day1Game2Player2Id.getText().toString());
            playersById.remove(day1Game3Player1Id.getText().toString());
            playersById.remove(day1Game3Player2Id.getText().toString());

            // List order follows HashMap iteration, not the order of the JSON array.
            ArrayList<ItemInfo> itemList = new ArrayList<ItemInfo>();
            for (String id : playersById.keySet()) {
                itemList.addAll(playersById.get(id));
            }
            // Placeholder row at position 0; it has no click special case, so tapping it copies
            // whatever that row shows in tv_player_name and tv_player_id into the slot, just as
            // for a player row.
            final ItemInfo item = new ItemInfo();
            item.setHeader("");
            item.setFooter("Choose Player");
            itemList.add(0,item);

            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.dialog_player);
            ListView lvPlayer = (ListView) dialog.findViewById(R.id.lv_player);
            PlayerAdapter adapter = new PlayerAdapter(this, itemList);
            lvPlayer.setAdapter(adapter);
            dialog.show();
            // Cancelling by back or an outside touch closes the dialog without touching the slot.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);

            // Values are read from the tapped row's views rather than from itemList by position,
            // so the result depends on how PlayerAdapter fills tv_player_name and tv_player_id.
            lvPlayer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    try {
                        TextView nameText = (TextView) view.findViewById(R.id.tv_player_name);
                        tvName.setText(nameText.getText().toString());

                        TextView idText = (TextView) view.findViewById(R.id.tv_player_id);
                        tvId.setText(idText.getText().toString());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        // Dismissed even if the row lookup throws, so a bad row cannot leave the
                        // dialog open.
                        dialog.dismiss();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    // Open Dialog of Player id and name---Day-Two
    private void showDay2PlayerPicker(final TextView tvName, final TextView tvId) {
        // Same flow as the day-one picker, but only the six day-two slots are excluded; the two
        // methods are duplicates and must be changed together.
        try {
            loadPlayers();
            playersById.remove(day2Game1Player1Id.getText().toString());
            playersById.remove(day2Game1Player2Id.getText().toString());
            playersById.remove(day2Game2Player1Id.getText().toString());
            playersById.remove(day2Game2Player2Id.getText().toString());
            playersById.remove(day2Game3Player1Id.getText().toString());
            playersById.remove(day2Game3Player2Id.getText().toString());
            ArrayList<ItemInfo> itemList = new ArrayList<ItemInfo>();
            for (String id : playersById.keySet()) {
                itemList.addAll(playersById.get(id));
            }
            final ItemInfo item = new ItemInfo();
            item.setHeader("");
            item.setFooter("Choose Player");
            itemList.add(0,item);

            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.dialog_player);
            ListView lvPlayer = (ListView) dialog.findViewById(R.id.lv_player);
            PlayerAdapter adapter = new PlayerAdapter(this, itemList);
            lvPlayer.setAdapter(adapter);
            dialog.show();
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);

            lvPlayer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    try {
                        TextView nameText = (TextView) view.findViewById(R.id.tv_player_name);
                        tvName.setText(nameText.getText().toString());

                        TextView idText = (TextView) view.findViewById(R.id.tv_player_id);
                        tvId.setText(idText.getText().toString());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        dialog.dismiss();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Parses participantsJson into playersById, taking player_id as the key and as the header, and
     * player_name as the footer. For [{"player_id":"7","player_name":"Ann"}] the map becomes {"7":
     * [header "7", footer "Ann"]}. A repeated player_id overwrites the earlier entry, so the map
     * can hold fewer players than the array. The map is cleared only when the array has at least
     * one element, so a parse failure leaves the previous contents in place.
     */
    public void loadPlayers() {
        try {
            JSONArray jArr = new JSONArray(participantsJson);
            if (jArr.length() > 0) {
                playersById.clear();
                for (int i = 0; i < jArr.length(); i++) {
                    ArrayList<ItemInfo> players = new ArrayList<ItemInfo>();
                    JSONObject jObj = jArr.getJSONObject(i);
                    ItemInfo player = new ItemInfo();
                    player.setHeader(jObj.optString("player_id"));
                    player.setFooter(jObj.optString("player_name"));
                    players.add(player);
                    playersById.put(jObj.optString("player_id"), players);
                }
                AppUtil.logMessage("hash_data ", playersById.toString());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }finally {
            // Runs on every path, including a parse failure; an empty map toasts and finishes.
            // finish() does not return from the caller, so onCreate and the pickers carry on after
            // it.
            if (playersById.isEmpty()){
                Toast.makeText(activity, "Player list is empty, Try later", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }
    /**
     * Looks up the twelve name views and twelve id views inside their day containers, then styles
     * the header. It must run after day1View and day2View are set and before anything reads the
     * slot fields, which onCreate guarantees by calling it before filling the slots.
     */
    public void bindViews() {
        // Bind Day One Views
        day1Game1Player1Name = day1View.findViewById(R.id.spin_g1_p1);
        day1Game1Player2Name = day1View.findViewById(R.id.spin_g1_p2);
        day1Game2Player1Name = day1View.findViewById(R.id.spin_g2_p1);
        day1Game2Player2Name = day1View.findViewById(R.id.spin_g2_p2);
        day1Game3Player1Name = day1View.findViewById(R.id.spin_g3_p1);
        day1Game3Player2Name = day1View.findViewById(R.id.spin_g3_p2);

        day1Game1Player1Id = day1View.findViewById(R.id.tv_g1_p1);
        day1Game1Player2Id = day1View.findViewById(R.id.tv_g1_p2);
        day1Game2Player1Id = day1View.findViewById(R.id.tv_g2_p1);
        day1Game2Player2Id = day1View.findViewById(R.id.tv_g2_p2);
        day1Game3Player1Id = day1View.findViewById(R.id.tv_g3_p1);
        day1Game3Player2Id = day1View.findViewById(R.id.tv_g3_p2);
        // Bind Day Two Views
        day2Game1Player1Name = day2View.findViewById(R.id.spin_g1_p1);
        day2Game1Player2Name = day2View.findViewById(R.id.spin_g1_p2);
        day2Game2Player1Name = day2View.findViewById(R.id.spin_g2_p1);
        day2Game2Player2Name = day2View.findViewById(R.id.spin_g2_p2);
        day2Game3Player1Name = day2View.findViewById(R.id.spin_g3_p1);
        day2Game3Player2Name = day2View.findViewById(R.id.spin_g3_p2);

        day2Game1Player1Id = day2View.findViewById(R.id.tv_g1_p1);
        day2Game1Player2Id = day2View.findViewById(R.id.tv_g1_p2);
        day2Game2Player1Id = day2View.findViewById(R.id.tv_g2_p1);
        day2Game2Player2Id = day2View.findViewById(R.id.tv_g2_p2);
        day2Game3Player1Id = day2View.findViewById(R.id.tv_g3_p1);
        day2Game3Player2Id = day2View.findViewById(R.id.tv_g3_p2);

        Navigator navigator = new Navigator();
        navigator.setStatusBarColor(activity, "#135841");
        PrefStore prefStore = new PrefStore(getApplicationContext());

        // Fonts are read from the app's assets folder; only the regular face is applied, to the
        // header title.
        Typeface regularTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/regular.ttf");
        Typeface boldTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/bold.ttf");

        //Top Header
        TextView tvHeaderTitle = (TextView) findViewById(R.id.tv_HeaderTitle);
        tvHeaderTitle.setText("Make my Pair ");
        tvHeaderTitle.setTypeface(regularTypeface);
        ImageView ivHeaderBack = (ImageView) findViewById(R.id.img_HeaderBack);
        // Left padding is 3% of the stored device width, multiplied before dividing so integer
        // math keeps precision: 1080 * 3 / 100 = 32 pixels.
        ivHeaderBack.setPadding(prefStore.getDeviceWidth() * 3 / 100, 0, 0, 0);


        // The header back arrow closes the screen at once, without the unsaved-changes prompt that
        // onBackPressed shows.
        ivHeaderBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * In read-only mode back closes at once; otherwise a prompt asks first. super is never called,
     * so finish() in a branch is the only way this closes the screen.
     */
    @Override
    public void onBackPressed() {
        try {
            if (editableFieldStatus.equalsIgnoreCase("Disable")) {
                finish();
            } else {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                alertDialogBuilder.setTitle("Alert");
                alertDialogBuilder
                        .setMessage("You have not save the player. Do you want to proceed?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // if this button is clicked, close
                                finish();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                AlertDialog alertDialog = alertDialogBuilder.create();
                // Not cancelable, so back or an outside touch cannot dismiss the prompt; the
                // captain must pick Yes or No.
                alertDialog.setCancelable(false);
                alertDialog.show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Order matters: views and the activity reference first, then Intent values, then loadPlayers,
     * then bindViews, then preset ids into the id views, names by id lookup, and finally click
     * handlers based on the edit flag.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_captain_room_19dec);

        try {
            // Assigned before loadPlayers, whose empty-list toast uses it as its Context.
            activity = this;
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Please wait....");

            TextView btnSave = findViewById(R.id.btn_save);
            // Get Match id
            day1MatchId = getIntent().getStringExtra("day1_match_id");
            day2MatchId = getIntent().getStringExtra("day2_match_id");
            teamId = getIntent().getStringExtra("team_id");

            // on day one
            TextView tvDay1Teams, tvDay1Date;
            // Each day section is located first; its teams and date labels are then found inside
            // it, because both sections share child ids.
            day1View = findViewById(R.id.view_day_1);
            tvDay1Teams = day1View.findViewById(R.id.tv_teams);
            tvDay1Date = day1View.findViewById(R.id.tv_date);
            tvDay1Teams.setText(getIntent().getStringExtra("day1_match_team_text"));
            tvDay1Date.setText("Date: " + getIntent().getStringExtra("day1_match_date_text"));

            // on day two
            TextView tvDay2Teams, tvDay2Date;
            day2View = findViewById(R.id.view_day_two);
            tvDay2Teams = day2View.findViewById(R.id.tv_teams);
            tvDay2Date = day2View.findViewById(R.id.tv_date);
            tvDay2Teams.setText(getIntent().getStringExtra("day2_match_team_text"));
            tvDay2Date.setText("Date: " + getIntent().getStringExtra("day2_match_date_text"));

            // Day One Game Titles
            String day1Game1Title = getIntent().getStringExtra("game_1_title_day_1");
            String day1Game2Title = getIntent().getStringExtra("game_2_title_day_1");
            String day1Game3Title = getIntent().getStringExtra("game_3_title_day_1");
            // Each participants extra is expected as two ids joined by ";", the preset pair for
            // that game.
            String day1Game1Participants = getIntent().getStringExtra("game_1_participents_day_1");
            String day1Game2Participants = getIntent().getStringExtra("game_2_participents_day_1");
            String day1Game3Participants = getIntent().getStringExtra("game_3_participents_day_1");
            // Day Two Game Titles
            String day2Game1Title = getIntent().getStringExtra("day_two_game_1_title");
            String day2Game2Title = getIntent().getStringExtra("day_two_game_2_title");
            String day2Game3Title = getIntent().getStringExtra("day_two_game_3_title");
            String day2Game1Participants = getIntent().getStringExtra("game_1_participents_day_2");
            String day2Game2Participants = getIntent().getStringExtra("game_2_participents_day_2");
            String day2Game3Participants = getIntent().getStringExtra("game_3_participents_day_2");


            // Array of objects with player_id and player_name, parsed by loadPlayers.
            participantsJson = getIntent().getStringExtra("participants_list");

            // "Disable", in any case, makes the screen read-only; any other value allows editing.
            editableFieldStatus = getIntent().getStringExtra("editableFieldStatus");

            ((TextView) day1View.findViewById(R.id.tv_game_1_title)).setText(day1Game1Title);
            ((TextView) day1View.findViewById(R.id.tv_game_2_title)).setText(day1Game2Title);
            ((TextView) day1View.findViewById(R.id.tv_game_3_title)).setText(day1Game3Title);

            ((TextView) day2View.findViewById(R.id.tv_game_1_title)).setText(day2Game1Title);
            ((TextView) day2View.findViewById(R.id.tv_game_2_title)).setText(day2Game2Title);
            ((TextView) day2View.findViewById(R.id.tv_game_3_title)).setText(day2Game3Title);

            // Fills playersById before the name lookup below needs it; if no players load,
            // finish() has already been requested.
            loadPlayers();
            bindViews();

            // Get Player pairs of day one then set id into textview
            try {
                // "12;34" splits to ["12","34"]. "12;" splits to ["12"] because split drops
                // trailing empty strings, so reading index 1 throws and the catch blanks all six
                // day-one presets, including any that parsed.
                String[] day1Game1_ids = day1Game1Participants.split(";");
                String[] day1Game2_ids = day1Game2Participants.split(";");
                String[] day1Game3_ids = day1Game3Participants.split(";");

                day1Game1Player1InitialId = day1Game1_ids[0];
                day1Game1Player2InitialId = day1Game1_ids[1];
                day1Game2Player1InitialId = day1Game2_ids[0];
                day1Game2Player2InitialId = day1Game2_ids[1];
                day1Game3Player1InitialId = day1Game3_ids[0];
                day1Game3Player2InitialId = day1Game3_ids[1];
            }catch(Exception ex){
                day1Game1Player1InitialId  = day1Game1Player2InitialId = day1Game2Player1InitialId =
                        day1Game2Player2InitialId = day1Game3Player1InitialId = day1Game3Player2InitialId = "";
                ex.printStackTrace();
            }finally {

                // Runs on success and on failure, so every day-one id view gets either its preset
                // id or "".
                day1Game1Player1Id.setText(day1Game1Player1InitialId);
                day1Game1Player2Id.setText(day1Game1Player2InitialId);
                day1Game2Player1Id.setText(day1Game2Player1InitialId);
                day1Game2Player2Id.setText(day1Game2Player2InitialId);
                day1Game3Player1Id.setText(day1Game3Player1InitialId);
                day1Game3Player2Id.setText(day1Game3Player2InitialId);
            }

            // Get Player pairs of day two then set id into textview
            try {

                // Parsed separately so a bad day-one string does not blank the day-two presets.
                String[] day2Game1_ids = day2Game1Participants.split(";");
                String[] day2Game2_ids = day2Game2Participants.split(";");
                String[] day2Game3_ids = day2Game3Participants.split(";");

                day2Game1Player1InitialId = day2Game1_ids[0];
                day2Game1Player2InitialId = day2Game1_ids[1];
                day2Game2Player1InitialId = day2Game2_ids[0];
                day2Game2Player2InitialId = day2Game2_ids[1];
                day2Game3Player1InitialId = day2Game3_ids[0];
                day2Game3Player2InitialId=day2Game3_ids[1];
            }catch (Exception ex){
                day2Game1Player1InitialId = day2Game1Player2InitialId =
                        day2Game2Player1InitialId = day2Game2Player2InitialId =
                                day2Game3Player1InitialId = day2Game3Player2InitialId = "";
                ex.printStackTrace();
            }finally {
                // day Two Game One
                day2Game1Player1Id.setText(day2Game1Player1InitialId);
                day2Game1Player2Id.setText(day2Game1Player2InitialId);
                // day Two Game Two
                day2Game2Player1Id.setText(day2Game2Player1InitialId);
                day2Game2Player2Id.setText(day2Game2Player2InitialId);
                // day Two Game Three
                day2Game3Player1Id.setText(day2Game3Player1InitialId);
                day2Game3Player2Id.setText(day2Game3Player2InitialId);
            }

            try {
                // Flattens the map so each player can be compared with the preset ids.
                ArrayList<ItemInfo> allPlayers = new ArrayList<ItemInfo>();
                for (String id : playersById.keySet()) {
                    allPlayers.addAll(playersById.get(id));
                }

                // Set Player names----day one
                for (int i = 0; i < allPlayers.size(); i++) {

                    // matches treats the preset id as a regular expression that must cover the
                    // whole header, so "12" matches "12" but not "123", and "" matches only an
                    // empty header. The else-if chain lets each player fill at most one day-one
                    // slot, so an id preset in two slots names only the first; a slot with no
                    // match keeps its layout text.
                    if (allPlayers.get(i).getHeader().matches(day1Game1Player1InitialId)) {
                        day1Game1Player1Name.setText(allPlayers.get(i).getFooter());
                    } else if (allPlayers.get(i).getHeader().matches(day1Game1Player2InitialId)) {
                        day1Game1Player2Name.setText(allPlayers.get(i).getFooter());
                    } else if (allPlayers.get(i).getHeader().matches(day1Game2Player1InitialId)) {
                        day1Game2Player1Name.setText(allPlayers.get(i).getFooter());
                    } else if (allPlayers.get(i).getHeader().matches(day1Game2Player2InitialId)) {
                        day1Game2Player2Name.setText(allPlayers.get(i).getFooter());
                    } else if (allPlayers.get(i).getHeader().matches(day1Game3Player1InitialId)) {
                        day1Game3Player1Name.setText(allPlayers.get(i).getFooter());
                    } else if (allPlayers.get(i).getHeader().matches(day1Game3Player2InitialId)) {
                        day1Game3Player2Name.setText(allPlayers.get(i).getFooter());
                    }
                }

                // Set Player names----day two
                for (int i = 0; i < allPlayers.size(); i++) {
                    // A separate loop so the same player can be named in a day-two slot as well as
                    // a day-one slot.
                    if (allPlayers.get(i).getHeader().matches(day2Game1Player1InitialId)) {
                        day2Game1Player1Name.setText(allPlayers.get(i).getFooter());
                    } else if (allPlayers.get(i).getHeader().matches(day2Game1Player2InitialId)) {
                        day2Game1Player2Name.setText(allPlayers.get(i).getFooter());
                    } else if (allPlayers.get(i).getHeader().matches(day2Game2Player1InitialId)) {
                        day2Game2Player1Name.setText(allPlayers.get(i).getFooter());
                    } else if (allPlayers.get(i).getHeader().matches(day2Game2Player2InitialId)) {
                        day2Game2Player2Name.setText(allPlayers.get(i).getFooter());
                    } else if (allPlayers.get(i).getHeader().matches(day2Game3Player1InitialId)) {
                        day2Game3Player1Name.setText(allPlayers.get(i).getFooter());
                    } else if (allPlayers.get(i).getHeader().matches(day2Game3Player2InitialId)) {
                        day2Game3Player2Name.setText(allPlayers.get(i).getFooter());
                    }
                }

                // Read-only: the save button is hidden and unwired, and the name views get no
                // listeners, so no picker can open.
                if (editableFieldStatus.equalsIgnoreCase("Disable")) {
                    btnSave.setVisibility(View.GONE);
                    btnSave.setOnClickListener(null);
                } else {

                    // Each name view passes its own name and id pair, so the picker writes the
                    // choice back into the slot that was tapped.
                    day1Game1Player1Name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showDay1PlayerPicker(day1Game1Player1Name, day1Game1Player1Id);
                        }
                    });
                    day1Game1Player2Name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showDay1PlayerPicker(day1Game1Player2Name, day1Game1Player2Id);
                        }
                    });
                    day1Game2Player1Name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showDay1PlayerPicker(day1Game2Player1Name, day1Game2Player1Id);
                        }
                    });
                    day1Game2Player2Name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showDay1PlayerPicker(day1Game2Player2Name, day1Game2Player2Id);
                        }
                    });
                    day1Game3Player1Name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showDay1PlayerPicker(day1Game3Player1Name, day1Game3Player1Id);
                        }
                    });
                    day1Game3Player2Name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showDay1PlayerPicker(day1Game3Player2Name, day1Game3Player2Id);
                        }
                    });

                    // Day-two slots use the day-two picker, so exclusion is checked against
                    // day-two choices only.
                    day2Game1Player1Name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showDay2PlayerPicker(day2Game1Player1Name, day2Game1Player1Id);
                        }
                    });
                    day2Game1Player2Name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showDay2PlayerPicker(day2Game1Player2Name, day2Game1Player2Id);
                        }
                    });
                    day2Game2Player1Name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showDay2PlayerPicker(day2Game2Player1Name, day2Game2Player1Id);
                        }
                    });
                    day2Game2Player2Name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showDay2PlayerPicker(day2Game2Player2Name, day2Game2Player2Id);
                        }
                    });
                    day2Game3Player1Name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showDay2PlayerPicker(day2Game3Player1Name, day2Game3Player1Id);
                        }
                    });
                    day2Game3Player2Name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showDay2PlayerPicker(day2Game3Player2Name, day2Game3Player2Id);
                        }
                    });

                    btnSave.setVisibility(View.VISIBLE);
                    btnSave.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Checks the twelve id views in a fixed order and stops at the first
                            // that is empty after trim, naming that game; matches("") is true only
                            // for the empty string. Only when all twelve hold text does the
                            // request go out. Day-two messages call that day "tomorrow".
                            if (day1Game1Player1Id.getText().toString().trim().matches("")){
                                Toast.makeText(activity, "Please choose first player from Game1", Toast.LENGTH_LONG).show();
                            }else if (day1Game1Player2Id.getText().toString().trim().matches("")){
                                Toast.makeText(activity, "Please choose second player from Game1", Toast.LENGTH_LONG).show();
                            }else if (day1Game2Player1Id.getText().toString().trim().matches("")){
                                Toast.makeText(activity, "Please choose first player from Game2", Toast.LENGTH_LONG).show();
                            }else if (day1Game2Player2Id.getText().toString().trim().matches("")){
                                Toast.makeText(activity, "Please choose second player from Game2", Toast.LENGTH_LONG).show();
                            }else if (day1Game3Player1Id.getText().toString().trim().matches("")){
                                Toast.makeText(activity, "Please choose first player from Game3", Toast.LENGTH_LONG).show();
                            }else if (day1Game3Player2Id.getText().toString().trim().matches("")){
                                Toast.makeText(activity, "Please choose second player from Game3", Toast.LENGTH_LONG).show();
                            }else if (day2Game1Player1Id.getText().toString().trim().matches("")){
                                Toast.makeText(activity, "Please choose first player from Game1 of tomorrow", Toast.LENGTH_LONG).show();
                            }else if (day2Game1Player2Id.getText().toString().trim().matches("")){
                                Toast.makeText(activity, "Please choose second player from Game1 of tomorrow", Toast.LENGTH_LONG).show();
                            }else if (day2Game2Player1Id.getText().toString().trim().matches("")){
                                Toast.makeText(activity, "Please choose first player from Game2 of tomorrow", Toast.LENGTH_LONG).show();
                            }else if (day2Game2Player2Id.getText().toString().trim().matches("")){
                                Toast.makeText(activity, "Please choose second player from Game2 of tomorrow", Toast.LENGTH_LONG).show();
                            }else if (day2Game3Player1Id.getText().toString().trim().matches("")){
                                Toast.makeText(activity, "Please choose first player from Game3 of tomorrow", Toast.LENGTH_LONG).show();
                            }else if (day2Game3Player2Id.getText().toString().trim().matches("")){
                                Toast.makeText(activity, "Please choose second player from Game3 of tomorrow", Toast.LENGTH_LONG).show();
                            }else {
                                // Every slot has an id here, so the request body always carries
                                // twelve non-empty player ids.
                                saveTeamPlayers();
                            }
                        }
                    });
                }
            } catch (Exception ex) {
                // Any failure while naming slots or wiring handlers is only printed; the screen
                // stays with whatever was already set.
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            // Catches failures anywhere after setContentView, such as a missing view, and leaves
            // the partly set-up screen open.
            ex.printStackTrace();
        }
    }
}
