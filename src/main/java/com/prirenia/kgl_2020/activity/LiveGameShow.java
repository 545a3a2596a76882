/*
 * Lists the current matches in a ListView, fetching them from the server each time the screen
 * opens or its refresh handler runs, and mirrors them into a local database table. reloadMatches
 * empties the in-memory list and, if the network is available, calls fetchMatches; otherwise it
 * only shows a toast. fetchMatches empties the stored table, requests the match list and builds
 * one CurrentMatch per entry, adding each to both the list and the table. It then attaches a fresh
 * GameListAdapter.
 */
package com.prirenia.kgl_2020.activity;

import app.adapter.GameListAdapter;
import app.database.DatabaseHelper;
import app.golf.AppUtil;
import app.golf.Navigator;
import app.golf.NetworkUtil;
import app.golf.PrefStore;
import app.golf.RequestTask;
import model.CurrentMatch;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.prirenia.kgl_2020.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveGameShow extends FragmentActivity {
    public int screenWidth;
    /**
     * Matches given to the list adapter; cleared at each reload before new entries are added, so a
     * refresh does not duplicate rows.
     */
    ArrayList<CurrentMatch> matches = new ArrayList<>();
    PrefStore appPrefs;
    Typeface typeface;
    DatabaseHelper matchStore;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_current_game);
        setupViews();
    }

    public void reloadMatches() {
        // Cleared before the network check, so it is emptied even when no fetch follows.
        matches.clear();
        ListView listView = (ListView) LiveGameShow.this.findViewById(R.id.list_current_game);

        if(NetworkUtil.isNetworkAvailable(this)) {
            fetchMatches(listView);
        } else {
            showMessage("No Internet Connection");
        }
    }

    public void fetchMatches(final ListView listView) {
        // The stored table is emptied before the request, so after a failed or rejected request it
        // stays empty until a later fetch succeeds.
        matchStore.clearCurrentGame();
        // Not cancellable by the user; every path in both callbacks below dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading..");
        progressDialog.setCancelable(false);
        progressDialog.show();



        RequestTask requestTask = new RequestTask(this,"http://api.tournament.example/league/show_current_match_new2.php");
        requestTask.setListener(new RequestTask.ResultCallback() {
            @Override
            public void onSuccess(String response) {

                try {
                    String id, teams, date, time, score_board, winner_name, results, image_name, team1_image, team2_image, team1_short_name, team2_short_name, text1, text2, live_score_text, result_data;
                    JSONObject jObject = new JSONObject(response);
                    // getString throws if process_sts or process_msg is missing, which sends the
                    // parse to the catch.
                    String processSts = jObject.getString("process_sts");
                    String processMsg = jObject.getString("process_msg");
                    // The comparison is case-sensitive: only exactly "YES" is accepted, and any
                    // other status shows process_msg.
                    if (processSts.equals("YES")) {
                        JSONArray jsonArray = jObject.getJSONArray("show_current_match_details");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);

                            id = object.getString("id");
                            teams = object.getString("teams");
                            date = object.getString("date");
                            time = object.getString("time");
                            score_board = object.getString("score_board");
                            winner_name = object.getString("winner_name");
                            results = object.getString("results");
                            image_name = object.getString("image_name");
                            team1_image = object.getString("team1_image");
                            team2_image = object.getString("team2_image");
                            team1_short_name = object.getString("team1");
                            team2_short_name = object.getString("team2");
                            text1 = object.getString("text1");
                            text2 = object.getString("text2");
                            // Only live_score_text is optional, since optString gives "" when it
                            // is absent; any other missing key throws and stops the loop in the
                            // catch below.
                            live_score_text = object.optString("live_score_text");
                            result_data = object.getString("result_data");

                            // The argument order differs from the reading order: result_data is
                            // passed before live_score_text.
                            CurrentMatch match = new CurrentMatch(id, teams, date, time, score_board, winner_name, results, image_name, team1_image, team2_image, team1_short_name, team2_short_name, text1, text2, result_data, live_score_text);
                            matches.add(match);
                            // Each match is stored as soon as it is parsed, so an error part-way
                            // through leaves the earlier matches in the table and the list.
                            matchStore.insertGame(match);
                        }
                        progressDialog.dismiss();
                        // The adapter is attached only after every entry has parsed; if the catch
                        // is taken, no new adapter is set.
                        BaseAdapter adapter = new GameListAdapter(LiveGameShow.this, matches);
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        showMessage(processMsg);
                        progressDialog.dismiss();
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                    showMessage("There is no result");
                }



            }

            @Override
            public void onFailure(String response) {
                progressDialog.dismiss();
                showMessage(AppUtil.noInternetMessage);
            }
        });
        requestTask.execute();
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Refresh handler: the view is ignored, and a full reload runs, including clearing the stored
     * table.
     */
    public void game_Refresh(View view){
        reloadMatches();
    }

    public void setupViews(){

        Navigator navigator = new Navigator();
        navigator.setStatusBarColor(LiveGameShow.this,"#135841");

        appPrefs = new PrefStore(getApplicationContext());
        appPrefs.getDeviceHeight();
        screenWidth = appPrefs.getDeviceWidth();
        matchStore = new DatabaseHelper(this);
        typeface = Typeface.createFromAsset(this.getAssets(), "fonts/regular.ttf");
        Typeface.createFromAsset(this.getAssets(), "fonts/bold.ttf");


        TextView tv_heder=(TextView)findViewById(R.id.tv_HeaderTitle);
        tv_heder.setText(getResources().getText(R.string.current_game));
        tv_heder.setTypeface(typeface);

        ImageView home=(ImageView)findViewById(R.id.img_HeaderBack);
        // Left padding is 3% of the screen width using integer division: a 1080-pixel screen gives
        // 32 pixels.
        int padding = (screenWidth*3)/100;
        home.setPadding(padding, 0, 0, 0);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });

        // Runs last, after matchStore has been created, because fetchMatches clears and fills it.
        reloadMatches();

    }
}
