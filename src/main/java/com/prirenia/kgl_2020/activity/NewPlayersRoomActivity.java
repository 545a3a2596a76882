/*
 * Shows one golf match's points hole by hole for two teams of players, with one pager page per
 * hole. onCreate takes the match and game ids from the intent or from PrefStore, builds the views
 * and then calls loadPointsList. That method posts to the server and parses the JSON into four
 * static participant lists on AppUtil plus two instance lists, then builds one HoleDetailsFragment
 * per hole. Header controls only move the pager or run the load again. The pager's page listener
 * saves the zero-based page index in PrefStore, and the refresh path and iam_waiting read it back.
 */
package com.prirenia.kgl_2020.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.prirenia.kgl_2020.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.adapter.GridAdapter;
import app.adapter.FragmentStateAdapter;
import app.fragment.HoleDetailsFragment;
import model.HoleScoreItem;
import app.golf.AppUtil;
import app.golf.Navigator;
import app.golf.PrefStore;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

/**
 * Keeps all screen state in instance fields. The views and prefStore are set by initViews, so
 * every other method assumes initViews has already run.
 */
public class NewPlayersRoomActivity extends FragmentActivity {

    /**
     * Set in onCreate before initViews, because initViews uses it for the status bar and for font
     * assets.
     */
    Activity activity;
    PrefStore prefStore;

    /**
     * Read from PrefStore and used as a base for sizes in pixels, e.g. the back button's left
     * padding is 3 percent of it.
     */
    public int deviceWidth;
    Typeface boldFont;
    /**
     * Holds the second result text from the latest successful response. It is also shown in
     * tvResultTxt2.
     */
    String resultText2;
    String resultText3;
    /**
     * Filled in onCreate from intent extras or from PrefStore. Each load and each score card link
     * reads the current value.
     */
    String gameId;
    String matchId;
    /**
     * Stays empty until a successful response carries a non-empty last-update text.
     */
    String lastUpdateText = "";

    TextView tvResultTxt1, tvResultTxt2, tvResultTxt3, tvScore, tvDropDownTab2, tvShowHole, tvLastUpdatedText, tvGame1, tvGame2, tvGame3;
    ImageView imgRefresh;
    public ImageView imgLeftArrow, imgRightArrow;
    AppCompatImageView imgDropDownTab1;
    LinearLayout llTab2, llTab1;
    private ProgressDialog progressDialog;
    /**
     * Rebuilt on each response, one entry per hole key in response order. They are read by index
     * together with the four AppUtil participant lists.
     */
    public ArrayList<HoleScoreItem> holeResultList, paceOfPlayList;
    FragmentStateAdapter pagerAdapter;
    ViewPager viewPager;
    GridView holeGrid;
    /**
     * Starts as an empty array and is replaced only when a response has non-empty last-update
     * text. Otherwise the previous log stays.
     */
    JSONArray scoreUpdateLog = new JSONArray();
    /**
     * The value "Adapter" makes onCreate read the ids from the extras. The value "fragment" makes
     * a non-refresh load open one page past the saved hole.
     */
    String page;
    /**
     * Set by the refresh button and reset after the next successful parse. Only that one load
     * restores the saved page.
     */
    Boolean isRefresh = false;

    /**
     * Static, so all instances share this field, and it holds the view found by the most recent
     * initViews call.
     */
    public static TextView tvFinalText;

    /**
     * Cleared and refilled on each response, then handed to a new pager adapter.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    public void onBackPressed() {
        // Closes only this activity and returns to whatever screen is below it in the task.
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initViews, because initViews looks up every view by
        // id.
        setContentView(R.layout.activity_new_players_room);
        try {
            this.activity = this;
            // Must run before the prefStore lookups below and before setupClickListeners, since
            // both prefStore and the views are first assigned there.
            this.initViews();

            // Assigned here and not in initViews. setupClickListeners needs it non-null.
            imgRightArrow = findViewById(R.id.img_right_arrow);
            Intent data = getIntent();
            if (data.getExtras() != null) {
                this.page = data.getStringExtra("page");
                // Compared case-insensitively, so "adapter" also selects the intent extras. Any
                // other value falls back to the ids saved in PrefStore.
                if (this.page.equalsIgnoreCase("Adapter")) {
                    this.gameId = data.getStringExtra("game_id");
                    this.matchId = data.getStringExtra("match_id");
                } else {
                    this.gameId = this.prefStore.getGameId();
                    this.matchId = this.prefStore.getMatchId();
                }
            }
            AppUtil.logMessage("Tracker_GAME_ID", this.gameId + "");
            AppUtil.logMessage("Tracker_MATCH_ID", this.matchId + "");
            // Volley delivers the response later on the main thread, so the listeners below are
            // attached before any data arrives.
            this.loadPointsList(this.matchId, this.gameId);
            this.setupClickListeners();
            // Fills the circle behind the label of the current game. An id other than these three
            // leaves every label unchanged.
            if (gameId.equalsIgnoreCase("game1")){
                tvGame1.setBackgroundResource(R.drawable.circle_solid);
                tvGame1.setTextColor(Color.WHITE);
            }else if (gameId.equalsIgnoreCase("game2")){
                tvGame2.setBackgroundResource(R.drawable.circle_solid);
                tvGame2.setTextColor(Color.WHITE);
            }else if (gameId.equalsIgnoreCase("game3")){
                tvGame3.setBackgroundResource(R.drawable.circle_solid);
                tvGame3.setTextColor(Color.WHITE);
            }
        } catch (Exception e) {
            // Any exception here is only printed, and the activity stays open with whatever setup
            // finished before it.
            e.printStackTrace();
        }
    }


    /**
     * Wires every header control. The controls only move the pager, reopen the load or start other
     * screens, and none of them changes the parsed data.
     */
    public void setupClickListeners() {
        {


            ImageView img_arrow_back = (ImageView) findViewById(R.id.img_HeaderBack);

            // Integer arithmetic, e.g. a width of 1080 gives 1080 * 3 / 100 = 32 px.
            img_arrow_back.setPadding(deviceWidth * 3 / 100, 0, 0, 0);
            img_arrow_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });

            // The listener body is empty, so tapping the first tab does not move the pager.
            llTab1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            llTab2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Page 9 is the tenth page, which is hole 10 because pages are numbered hole
                    // minus one. ViewPager clamps an index past the end to the last page.
                    viewPager.setCurrentItem(9, false);
                    llTab2.setBackgroundColor(Color.parseColor(AppUtil.primaryColor));
                    llTab1.setBackgroundColor(Color.parseColor("#808080"));
                }
            });

            //Drop-down arrow for the first tab.
            imgDropDownTab1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup's grid, not this arrow, decides which page is shown.
                    showHolePicker(v, "tab1");

                }
            });

            //Drop-down arrow for the second tab.
            tvDropDownTab2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showHolePicker(v, "tab2");
                    // The pager jumps to hole 10 at once. A hole picked later in the popup moves
                    // it again.
                    viewPager.setCurrentItem(9, false);
                    llTab2.setBackgroundColor(Color.parseColor(AppUtil.primaryColor));
                    llTab1.setBackgroundColor(Color.parseColor("#808080"));


                }
            });

            //Refresh button.
            imgRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Makes the coming reload reopen the page saved in PrefStore instead of the
                    // first page.
                    isRefresh = true;
                    loadPointsList(matchId, gameId);

                }
            });

            //Left-Side arrow
            imgLeftArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int nextPage;
                    // Guards the lower bound. On page 0 the pager is set to 0 again, so nothing
                    // moves.
                    if (viewPager.getCurrentItem() > 0) {
                        nextPage = offsetPage(-1);
                        viewPager.setCurrentItem(nextPage, true);
                    } else {
                        viewPager.setCurrentItem(0);
                    }
                }
            });

            //Right-Side arrow
            imgRightArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Has no upper bound check. On the last page ViewPager clamps the index, so
                    // the page stays the same.
                    int nextPage = offsetPage(1);
                    viewPager.setCurrentItem(nextPage, true);
                }
            });

            //onClick first game text.
            tvGame1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Opens the score card for game1 of the current match, passed to
                    // ShowChartActivity as the "Web_link" extra. The two labels below differ only
                    // in the game id.
                    Intent intent = new Intent(activity, ShowChartActivity.class);
                    intent.putExtra("Web_link", "http://api.example/league/scorecard/score_card.php?match_id=" + matchId + "&game_id=game1");
                    startActivity(intent);
                }
            });

            //onClick second game text.
            tvGame2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(activity, ShowChartActivity.class);
                    intent.putExtra("Web_link", "http://api.example/league/scorecard/score_card.php?match_id=" + matchId + "&game_id=game2");
                    startActivity(intent);
                }
            });

            //onClick third game text.
            tvGame3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(activity, ShowChartActivity.class);
                    intent.putExtra("Web_link", "http://api.example/league/scorecard/score_card.php?match_id=" + matchId + "&game_id=game3");
                    startActivity(intent);
                }
            });
        }

    }

    //define hole picker through popup window.
    public void showHolePicker(View view, String tab) {

        // Stores the tapped view's screen position as x then y. The popup opens 60 px below its
        // top, e.g. a view at (40, 300) gives a popup at (40, 360).
        int[] coordinates = new int[2];
        view.getLocationOnScreen(coordinates);
        LayoutInflater inflater = LayoutInflater.from(NewPlayersRoomActivity.this);
        View popupView = inflater.inflate(R.layout.custom_grid_alert, null, false);
        // Full screen width and only as tall as its grid needs.
        PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);


        popupWindow.setTouchable(true);
        // Made focusable and outside-touchable before it is shown, so a tap outside can close it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Holds 18 fixed labels. Grid position p shows label p+1 and maps to pager page p.
        final String[] holeLabels = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10",
                "11", "12", "13", "14", "15", "16", "17", "18"};
        holeGrid = popupView.findViewById(R.id.grid);
        holeGrid.setAdapter(new GridAdapter(this,holeLabels));
        popupWindow.showAtLocation(popupView, Gravity.NO_GRAVITY, coordinates[0], coordinates[1] + 60);


        holeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Tapping "7" gives position 6, so the header reads "Hole 7" and the pager moves
                // to page 6 with no animation.
                tvShowHole.setText("Hole " + holeLabels[position]);
                viewPager.setCurrentItem(position, false);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Has no bounds check, e.g. page 4 with offset -1 gives 3. Callers rely on the left-arrow
     * guard or on ViewPager clamping.
     */
    private int offsetPage(int offset) {
        return viewPager.getCurrentItem() + offset;
    }

    public void initViews() {

        Navigator navigator = new Navigator();
        // Sets the status bar colour through Navigator for this activity.
        navigator.setStatusBarColor(activity, "#135841");
        // Built from the application context. onCreate reads the saved ids from it, so it must
        // exist before that.
        prefStore = new PrefStore(getApplicationContext());
        prefStore.getDeviceHeight();

        deviceWidth = prefStore.getDeviceWidth();
        Typeface regularFont = Typeface.createFromAsset(activity.getAssets(), "fonts/regular.ttf");
        boldFont = Typeface.createFromAsset(activity.getAssets(), "fonts/bold.ttf");

        TextView tv_HeaderTitle = (TextView) findViewById(R.id.tv_HeaderTitle);
        tv_HeaderTitle.setTypeface(boldFont);

        tvShowHole = (TextView) findViewById(R.id.tv_show_hole);
        tvScore = (TextView) findViewById(R.id.tv_score);
        tvResultTxt1 = (TextView) findViewById(R.id.tv_result_txt1);
        tvResultTxt2 = (TextView) findViewById(R.id.tv_result_txt2);
        tvResultTxt3 = (TextView) findViewById(R.id.tv_result_txt3);
        TextView tv_scoreCard = (TextView) findViewById(R.id.tv_show_score_card);

        tvLastUpdatedText = (TextView) findViewById(R.id.tv_last_updated_text);

        // Shows the current scoreUpdateLog. Before any log has arrived, the dialog has no items.
        tvLastUpdatedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showScoreUpdateLog(scoreUpdateLog);
            }
        });

        imgRefresh = (ImageView) findViewById(R.id.img_Refresh);
        // The lists are created here so the first response can clear them safely.
        holeResultList = new ArrayList<HoleScoreItem>();
        paceOfPlayList = new ArrayList<HoleScoreItem>();
        imgLeftArrow = (ImageView) findViewById(R.id.img_left_arrow);

        TextView tv_loadMap = (TextView) findViewById(R.id.tv_pin_position);
        tvFinalText = (TextView) findViewById(R.id.tv_final_text);
        TextView tv_iam_waiting = (TextView) findViewById(R.id.tv_iam_waiting);
        viewPager = (ViewPager) findViewById(R.id.view_value);
        imgDropDownTab1 = (AppCompatImageView) findViewById(R.id.tv_drop_down_tab1);
        tvDropDownTab2 = (TextView) findViewById(R.id.tv_drop_down_tab2);
        llTab1 = (LinearLayout) findViewById(R.id.ll_tab1);
        llTab2 = (LinearLayout) findViewById(R.id.ll_tab2);
        tvGame1 = (TextView) findViewById(R.id.game_1);
        tvGame2 = (TextView) findViewById(R.id.game_2);
        tvGame3 = (TextView) findViewById(R.id.game_3);
        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);

        //Change header title.
        if (prefStore.getUserSelectMode().equalsIgnoreCase("Disabled")) {
            tv_HeaderTitle.setText("Update Score");
        } else {
            tv_HeaderTitle.setText("Score card");
        }
        new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageSelected(int i) {
                // Saves the zero-based page index. The refresh path restores it, and iam_waiting
                // adds 1 to it to send a hole number.
                prefStore.setSelectedHoleNo(i);
            }
        });

        //Score column label depends on the score mode.
        if (prefStore.getUserSelectMode().equalsIgnoreCase("DISABLED")) {
            tvScore.setText("Status");
        } else {
            tvScore.setText("Score");
        }
    }

    //Loads the points of both teams for every hole.
    public void loadPointsList(final String matchID, final String gameID) {
        // With no network it only shows a toast. No request is sent and no loading dialog appears.
        if (AppUtil.isNetworkConnected(this.activity)) {
            showLoading("Loading...");
            // Posts the form fields from getParams. All parsing and page building happen in
            // onResponse.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://api.example/league/ws_get_points_list_against_hole_for_non_score_v2.php", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Every successful response first empties the shared static lists and the
                    // pager data, so a refresh replaces the data and never appends to it.
                    hideLoading();
                    AppUtil.myTeamParticipant1Holes.clear();
                    AppUtil.myTeamParticipant2Holes.clear();
                    AppUtil.oppTeamParticipant1Holes.clear();
                    AppUtil.oppTeamParticipant2Holes.clear();
                    holeResultList.clear();
                    paceOfPlayList.clear();
                    fragments.clear();
                    try {


                        String myTeamId, oponentTeamName, oponentTeamID,
                                participantId, participantName, currentHole,
                                myTeamWinningStatus, oponentTeamWinningStatus;
                        JSONObject jObj = new JSONObject(response);
                        // optString returns an empty string for a missing key, so a missing status
                        // counts as not "yes".
                        String processStatus = jObj.optString("process_status");
                        String processMsg = jObj.optString("process_msg");
                        String roundValue = jObj.optString("round_value");
                        String myTeamName = jObj.optString("my_team_name");
                        String finalMatchStsTxt = jObj.optString("final_game_result_text1");
                        oponentTeamName = jObj.optString("oponent_team_name");
                        oponentTeamID = jObj.optString("oponent_team_id");
                        myTeamId = jObj.optString("my_team_id");
                        currentHole = jObj.optString("my_current_hole_no");
                        myTeamWinningStatus = jObj.optString("my_team_winning_status");
                        oponentTeamWinningStatus = jObj.optString("opponent_team_winning_status");
                        String myFinalResult = jObj.optString("final_game_result_text1");
                        resultText2 = jObj.optString("final_game_result_text2");
                        resultText3 = jObj.optString("final_game_result_text3");
                        // The three result texts are shown even when the status is not "yes".
                        tvResultTxt1.setText(myFinalResult);
                        tvResultTxt2.setText(resultText2);
                        tvResultTxt3.setText(resultText3);

                        // Only a "yes" status fills the lists. Otherwise they stay empty, so the
                        // loop below builds no pages and the pager gets an empty adapter.
                        if (processStatus.equalsIgnoreCase("yes")) {

                            // getJSONObject throws when a key is missing. That jumps to the outer
                            // catch after the lists were already cleared, and no new adapter is
                            // set.
                            JSONObject oponentTeamData = jObj.getJSONObject("oponent_team_points_data");
                            JSONObject myTeamData = jObj.getJSONObject("my_team_points_data");
                            JSONObject wiseHoleResult = jObj.getJSONObject("hole_wise_winning_status");
                            JSONObject paceOfPlayData = jObj.getJSONObject("pace_of_play_data_arr");


                            lastUpdateText = jObj.optString("last_update_final_text");

                            // matches("") is true only for an empty string, so any text shows the
                            // label and replaces the log.
                            if (!lastUpdateText.matches("")) {
                                tvLastUpdatedText.setVisibility(View.VISIBLE);
                                tvLastUpdatedText.setText(lastUpdateText);
                                scoreUpdateLog = jObj.getJSONArray("score_update_final_log");
                            } else {
                                // INVISIBLE keeps the label's space in the layout. The earlier log
                                // array is kept.
                                tvLastUpdatedText.setVisibility(View.INVISIBLE);
                            }

                            // Participant keys are parsed as integers and sorted by number, so the
                            // lowest id comes first. For example, keys "12" and "5" give [5, 12].
                            // A non-numeric key throws and ends the parse.
                            Iterator<String> myIter = myTeamData.keys();
                            List<Integer> myParticipantKeys = new ArrayList<>();

                            while (myIter.hasNext()) {
                                String key = myIter.next();
                                if (!key.isEmpty()) {
                                    myParticipantKeys.add(Integer.parseInt(key));
                                }
                            }
                            Collections.sort(myParticipantKeys);

                            Iterator<String> oponentIter = oponentTeamData.keys();
                            List<Integer> oponentParticipantKeys = new ArrayList<>();

                            while (oponentIter.hasNext()) {
                                String key = oponentIter.next();
                                if (!key.isEmpty()) {
                                    oponentParticipantKeys.add(Integer.parseInt(key));
                                }
                            }
                            Collections.sort(oponentParticipantKeys);

                            // Android's JSONObject keeps keys in insertion order, so the hole
                            // entries keep the order the response lists them in and are never
                            // sorted.
                            Iterator<String> wiseHoleIter = wiseHoleResult.keys();
                            Iterator<String> paceOfPlayIter = paceOfPlayData.keys();


                            // The first participant of a team fills the first list, every other one the second.
                            for (int i = 0; i < myParticipantKeys.size(); i++) {

                                JSONObject myParticipantData = myTeamData.getJSONObject((myParticipantKeys.get(i) + ""));

                                participantId = myParticipantData.optString("participant_id");
                                participantName = myParticipantData.optString("participant_name");

                                JSONObject myValueData = myParticipantData.getJSONObject("my_points_against_hole");

                                Iterator<String> myNext = myValueData.keys();
                                while (myNext.hasNext()) {
                                    JSONObject myInnerObject = myValueData.getJSONObject(myNext.next());
                                    String resultHole = myInnerObject.optString("hole");
                                    String resultPoints = myInnerObject.optString("points");
                                    String resultNetScore = myInnerObject.optString("net_score");
                                    String resultStrokeHole = myInnerObject.optString("stroke_hole");
                                    if (i == 0) {
                                        HoleScoreItem item = new HoleScoreItem();
                                        item.setMyTeamName(myTeamName);
                                        item.setFinalResult(myFinalResult);
                                        item.setOpponentTeamName(oponentTeamName);
                                        item.setParticipantId(participantId);
                                        item.setParticipantName(participantName);
                                        item.setPoints(resultPoints);
                                        item.setNetScore(resultNetScore);
                                        item.setStrokeHole(resultStrokeHole);
                                        item.setOpponentTeamId(oponentTeamID);
                                        item.setMyTeamId(myTeamId);
                                        AppUtil.myTeamParticipant1Holes.add(item);
                                    } else {

                                        HoleScoreItem item = new HoleScoreItem();
                                        item.setMyTeamName(myTeamName);
                                        item.setFinalResult(myFinalResult);
                                        item.setOpponentTeamName(oponentTeamName);
                                        item.setParticipantId(participantId);
                                        item.setParticipantName(participantName);
                                        item.setPoints(resultPoints);
                                        item.setNetScore(resultNetScore);
                                        item.setStrokeHole(resultStrokeHole);
                                        item.setOpponentTeamId(oponentTeamID);
                                        item.setMyTeamId(myTeamId);
                                        AppUtil.myTeamParticipant2Holes.add(item);
                                    }

                                }
                            }

                            // Mirrors the loop above for the opposing team, reading
                            // "oponent_points_against_hole" instead.
                            for (int i = 0; i < oponentParticipantKeys.size(); i++) {

                                JSONObject oponentParticipantData = oponentTeamData.getJSONObject((oponentParticipantKeys.get(i) + ""));

                                participantId = oponentParticipantData.optString("participant_id");
                                participantName = oponentParticipantData.optString("participant_name");

                                JSONObject oponentValueData = oponentParticipantData.getJSONObject("oponent_points_against_hole");

                                Iterator<String> oponentHole = oponentValueData.keys();
                                while (oponentHole.hasNext()) {
                                    JSONObject oponentInnerObject = oponentValueData.getJSONObject(oponentHole.next());
                                    String resultPoints = oponentInnerObject.optString("points");
                                    String resultNetScore = oponentInnerObject.optString("net_score");
                                    String resultStrokeHole = oponentInnerObject.optString("stroke_hole");

                                    if (i == 0) {
                                        HoleScoreItem item = new HoleScoreItem();
                                        item.setMyTeamName(myTeamName);
                                        item.setFinalResult(myFinalResult);
                                        item.setOpponentTeamName(oponentTeamName);
                                        item.setParticipantId(participantId);
                                        item.setParticipantName(participantName);
                                        item.setPoints(resultPoints);
                                        item.setNetScore(resultNetScore);
                                        item.setStrokeHole(resultStrokeHole);
                                        item.setOpponentTeamId(oponentTeamID);
                                        item.setMyTeamId(myTeamId);
                                        AppUtil.oppTeamParticipant1Holes.add(item);
                                    } else {

                                        HoleScoreItem item = new HoleScoreItem();
                                        item.setMyTeamName(myTeamName);
                                        item.setFinalResult(myFinalResult);
                                        item.setOpponentTeamName(oponentTeamName);
                                        item.setParticipantId(participantId);
                                        item.setParticipantName(participantName);
                                        item.setPoints(resultPoints);
                                        item.setNetScore(resultNetScore);
                                        item.setStrokeHole(resultStrokeHole);
                                        item.setOpponentTeamId(oponentTeamID);
                                        item.setMyTeamId(myTeamId);
                                        AppUtil.oppTeamParticipant2Holes.add(item);

                                    }

                                }
                            }

                            // Adds one win-status item per hole key, in response order.
                            while (wiseHoleIter.hasNext()) {
                                JSONObject wiseHoleInnerObject = wiseHoleResult.getJSONObject(wiseHoleIter.next());
                                String myTeamResult = wiseHoleInnerObject.optString("my_team_wining_status_result");
                                String oponentTeamResult = wiseHoleInnerObject.optString("opponent_team_wining_status_result");

                                HoleScoreItem holeResult = new HoleScoreItem();
                                holeResult.setMyTeamHoleResult(myTeamResult);
                                holeResult.setOpponentTeamHoleResult(oponentTeamResult);
                                holeResultList.add(holeResult);

                            }


                            // Adds one pace entry per key, with its text, par and stroke.
                            while (paceOfPlayIter.hasNext()) {
                                JSONObject pace = paceOfPlayData.getJSONObject(paceOfPlayIter.next());
                                String paceOfPlayText=pace.optString("pace_of_play_text");
                                String par = pace.optString("par");
                                String stroke = pace.optString("stroke");
                                HoleScoreItem paceOfPlay = new HoleScoreItem();
                                paceOfPlay.setPaceOfPlayText(paceOfPlayText);
                                paceOfPlay.setPar(par);
                                paceOfPlay.setStroke(stroke);
                                paceOfPlayList.add(paceOfPlay);
                            }
                        }

                        // One page per hole.
                        for (int i = 0; i < AppUtil.myTeamParticipant1Holes.size(); i++) {

                            HoleDetailsFragment holeFragment = new HoleDetailsFragment();
                            HoleScoreItem myTeamParticipant1 = AppUtil.myTeamParticipant1Holes.get(i);
                            HoleScoreItem myTeamParticipant2 = AppUtil.myTeamParticipant2Holes.get(i);
                            HoleScoreItem oppTeamParticipant1 = AppUtil.oppTeamParticipant1Holes.get(i);
                            HoleScoreItem oppTeamParticipant2 = AppUtil.oppTeamParticipant2Holes.get(i);
                            HoleScoreItem holeScoreItem = holeResultList.get(i);
                            HoleScoreItem paceItem = paceOfPlayList.get(i);
                            // Arguments are matched by position, so their order must follow
                            // newInstance's parameter list exactly. The hole number passed is i +
                            // 1.
                            fragments.add(holeFragment.newInstance(myTeamParticipant1.getMyTeamName(), myTeamParticipant1.getOpponentTeamName()
                                    , myTeamParticipant1.getParticipantId(), myTeamParticipant1.getParticipantName(), myTeamParticipant1.getPoints(),
                                    myTeamParticipant2.getParticipantId(), myTeamParticipant2.getParticipantName(), myTeamParticipant2.getPoints(), oppTeamParticipant1.getParticipantId(),
                                    oppTeamParticipant1.getParticipantName(), oppTeamParticipant1.getPoints(), oppTeamParticipant2.getParticipantId(),
                                    oppTeamParticipant2.getParticipantName(), oppTeamParticipant2.getPoints(),
                                    (i + 1),
                                    holeScoreItem.getMyTeamHoleResult(),
                                    holeScoreItem.getOpponentTeamHoleResult(),
                                    myTeamParticipant1.getOpponentTeamId(),
                                    myTeamParticipant1.getMyTeamId(),
                                    gameID,
                                    matchID,
                                    myTeamParticipant1.getFinalResult(),
                                    paceItem.getPaceOfPlayText(),
                                    paceItem.getPar(),
                                    paceItem.getStroke(),
                                    myTeamParticipant1.getNetScore(),
                                    myTeamParticipant2.getNetScore(),
                                    oppTeamParticipant1.getNetScore(),
                                    oppTeamParticipant2.getNetScore(),
                                    myTeamParticipant1.getStrokeHole(),
                                    myTeamParticipant2.getStrokeHole(),
                                    oppTeamParticipant1.getStrokeHole(),
                                    oppTeamParticipant2.getStrokeHole()));
                        }
                        // A new adapter is made on every successful parse over the refilled
                        // fragments list.
                        pagerAdapter = new FragmentStateAdapter(getSupportFragmentManager(), fragments);
                        viewPager.setAdapter(pagerAdapter);
                        try {
                            // The saved index is what onPageSelected last stored. For example, a
                            // saved 4 reopens hole 5 on refresh, opens hole 6 when page is
                            // "fragment", and otherwise opens hole 1.
                            int position = prefStore.getSelectedHoleNo();
                            if (isRefresh) {
                                viewPager.setCurrentItem(position);
                                isRefresh =false;
                            } else if (page.equalsIgnoreCase("fragment")) {
                                viewPager.setCurrentItem(position + 1);
                            } else {
                                viewPager.setCurrentItem(0);
                            }
                        } catch (Exception e) {
                            // An error while positioning is logged and does not undo the adapter
                            // set above.
                            AppUtil.logMessage("tracker_crash", "" + e.toString());
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed request leaves all the lists as they were, because clearing happens
                    // only in onResponse.
                    hideLoading();
                    Toast.makeText(activity, AppUtil.noInternetMessage, Toast.LENGTH_LONG).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // Sent as form fields. The score card mode is always "ENABLED", whatever mode
                    // the user selected.
                    params.put("match_id", matchID);
                    params.put("game_id", gameID);
                    params.put("my_team_id", prefStore.getPlayerTeamId());
                    params.put("score_card_mode", "ENABLED");
                    return params;
                }
            };
            // The request is queued through AppUtil and runs asynchronously.
            AppUtil.addRequest(this.activity, stringRequest);
        } else {
            Toast.makeText(activity, "No internet connection", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Takes a View, the signature Android uses for layout onClick handlers.
     */
    public void pin_position(View v) {
        // Sets the static baseUrl and pageTitle on AppUtil before the start. The intent itself
        // carries no extras.
        AppUtil.baseUrl = "http://api.example/league/pin_statement.php/";
        AppUtil.pageTitle = "Pin Position";
        Intent intent = new Intent(NewPlayersRoomActivity.this, WebViewActivity.class);
        startActivity(intent);
    }

    private void showScoreUpdateLog(JSONArray scoreUpdateArray) {

        try {
            List<String> scoreLogs = new ArrayList<String>();
            // Converts each entry by string concatenation, so a non-string entry appears as its
            // toString text, e.g. a nested object as its JSON.
            for (int i = 0; i < scoreUpdateArray.length(); i++) {
                String scoreLog = scoreUpdateArray.get(i) + "";
                scoreLogs.add(scoreLog);
            }

            // Turns the log strings into an array sized to match, which the dialog needs for its
            // items.
            CharSequence charSequenceItems[] = scoreLogs.toArray(new CharSequence[scoreLogs.size()]);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            // The item listener is empty. Tapping an item only closes the dialog, which
            // AlertDialog does by default.
            builder.setItems(charSequenceItems, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                }
            });
            Dialog dialog = builder.create();
            dialog.setCancelable(true);
            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a waiting notice for the hole on the current page. It is another View handler in the
     * same form as pin_position.
     */
    public void iam_waiting(View v) {
        if (AppUtil.isNetworkConnected(this.activity)) {
            showLoading("Loading...");
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://api.example/league/ws_i_am_waiting_api.php", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {


                    try {
                        AppUtil.logMessage("ws_i_am_waiting_api ", response + "");
                        JSONObject jObj = new JSONObject(response);
                        // getString throws when the status is missing. The catch then skips the
                        // toast, but hideLoading below still runs.
                        String statusOfCall = jObj.getString("process_status");

                        // A toast appears only for a "yes" status. Any other status gives no
                        // feedback.
                        if (statusOfCall.equalsIgnoreCase("yes")) {
                            String msg = jObj.optString("process_msg");
                            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Placed after the try so the loading dialog closes even when parsing fails.
                    hideLoading();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network error the dialog closes without any message.
                    hideLoading();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // Reads the fields when the request is sent, so the ids are the ones current
                    // at that moment.
                    params.put("match_id", matchId);
                    params.put("game", gameId);
                    params.put("logged_in_participant_id", prefStore.getPlayerMemberId());
                    // Converts the saved zero-based index to a hole number, e.g. index 0 is sent
                    // as "1".
                    params.put("hole", (prefStore.getSelectedHoleNo() + 1) + "");
                    params.put("team_id", prefStore.getPlayerTeamId());
                    return params;
                }
            };
            AppUtil.addRequest(this.activity, stringRequest);
        } else {
            Toast.makeText(activity, AppUtil.noInternetMessage, Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Sets the field to null after dismissing, so the next showLoading builds a new dialog. A
     * dialog that is not showing is left as it is.
     */
    private void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private void showLoading(String message) {
        // The message is applied only when a dialog is created. A reused dialog keeps its earlier
        // message, and overlapping requests share one dialog that the first response closes.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(message);
            progressDialog.setIndeterminate(true);
        }


        progressDialog.show();
    }

}
