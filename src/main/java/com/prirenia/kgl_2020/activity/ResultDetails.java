/*
 * Shows the details of one match result: a header with date and time, an auto-scrolling image
 * slider, a result line and an expandable list with one group per game. onCreate calls initViews,
 * which reads the Intent extras, sizes and fills the views, and then calls loadGames. loadGames
 * picks a stored result JSON by the PrefStore source value and passes it to loadGameScores, which
 * fills the static GameResult.gameTitles and GameResult.gameResults and rebinds the list.
 * result_Refresh compares a remote version value with the stored one and, when they differ,
 * fetchResultDetails posts resultId and sends the returned result_data through the same
 * loadGameScores path.
 */
package com.prirenia.kgl_2020.activity;

import app.golf.AppUtil;
import app.golf.Navigator;
import app.golf.NetworkUtil;
import app.golf.PrefStore;
import app.golf.RequestTask;
import app.adapter.FragmentStateAdapter;
import app.adapter.ResultExpandableAdapter;
import app.database.DatabaseHelper;
import app.fragment.ImageSliderFragment;
import model.GameResult;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prirenia.kgl_2020.R;
import com.prirenia.kgl_2020.common.AutoScrollViewPager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.viewpagerindicator.CirclePageIndicator;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultDetails extends FragmentActivity {

    Activity activity;
    PrefStore prefs;
    public int screenWidth;
    public int screenHeight;
    Typeface regularFont, boldFont;
    DatabaseHelper database;
    AutoScrollViewPager viewPager;
    CirclePageIndicator pageIndicator;
    FragmentStateAdapter sliderAdapter;

    /**
     * team1 and team2 come from the Intent and are copied into every GameResult record; resultId
     * is parsed as an int for the database lookups and sent as the_result_id on refresh.
     */
    String team1, team2, resultId;

    /**
     * Top-level keys of the game JSON, sorted case-insensitively so the list order follows key
     * text; cleared before each load so keys from an earlier load are not repeated.
     */
    public ArrayList<String> gameKeys = new ArrayList<>();
    ExpandableListView resultList;
    ImageView resultImage;

    /**
     * Holds one ImageSliderFragment per ';'-separated entry of the image extra, in order, and
     * backs sliderAdapter.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_result_details);
        initViews();
    }

    /**
     * Measures every group row, plus the child rows of the groups that will be open once the
     * pending click is applied, and sets that total as the list's fixed height. It is called from
     * the group click listener before the list toggles the clicked group, so IndexClicked is
     * counted with its expansion state inverted.
     */
    private void fixListHeight(ExpandableListView listView, int IndexClicked) {

        ExpandableListAdapter listAdapter = listView.getExpandableListAdapter();
        int totalHeight = 0;

        // Rows are measured at the list's current width exactly and with unspecified height, so
        // each reports its natural height.
        int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY);
        for (int groupPosition = 0; groupPosition < listAdapter.getGroupCount(); groupPosition++) {
            View groupItem = listAdapter.getGroupView(groupPosition, false, null, listView);
            groupItem.measure(width, View.MeasureSpec.UNSPECIFIED);
            totalHeight += groupItem.getMeasuredHeight();
            // Children count when a group is open and not being clicked, or closed and being
            // clicked. Example: three 50px groups, group 1 open with two 40px children, click on
            // group 1 gives 150 because group 1 is about to close.
            if ((listView.isGroupExpanded(groupPosition) && groupPosition != IndexClicked)
            ||
            (!listView.isGroupExpanded(groupPosition) && groupPosition == IndexClicked)) {
                for (int childPosition = 0; childPosition < listAdapter.getChildrenCount(groupPosition); childPosition++) {
                    View listItem = listAdapter.getChildView(groupPosition, childPosition, false, null, listView);
                    listItem.measure(width, View.MeasureSpec.UNSPECIFIED);
                    totalHeight += listItem.getMeasuredHeight();
                }
            }
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers are added only between groups (group count minus one). With dividers of 2px,
        // the 150px example above becomes 154.
        int height = totalHeight + (listView.getDividerHeight() * (listAdapter.getGroupCount() - 1));
        // With zero groups the total is 0 minus one divider height, so it falls below 10 and the
        // list gets 200px instead.
        if (height < 10)
            height = 200;
        params.height = height;
        listView.setLayoutParams(params);
        listView.requestLayout();

    }


    /**
     * Reloads the result from the server when a network is available; otherwise it only shows a
     * toast. The static game lists are replaced before the request, so anything bound to the old
     * lists no longer sees new entries.
     */
    public void fetchResultDetails() {
        if (NetworkUtil.isNetworkAvailable(activity)) {
            gameKeys.clear();
            ExpandableListView expandableListView = findViewById(R.id.list_group_result);
            expandableListView.setGroupIndicator(null);
            GameResult.gameTitles = new ArrayList<>();
            GameResult.gameResults = new HashMap<>();
            ResultExpandableAdapter adapter = new ResultExpandableAdapter(activity, activity, GameResult.gameTitles, GameResult.gameResults);
            final RequestParams params = new RequestParams();
            params.put("the_result_id", resultId);
            AsyncHttpClient client = new AsyncHttpClient();
            // Only the success path updates the screen. A failure leaves the current header, image
            // and list as they are.
            client.post("http://backend.example/league/sync_the_result2.php", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String response = new String(responseBody);
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("show_current_match_details");
                        String date = "";
                        String time = "";
                        String results = "";
                        String imageName = "";
                        String result_data = "";
                        // Each entry overwrites the same locals, so only the last array element's
                        // values are used. An empty array leaves all of them as empty strings.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            // id and teams are not kept, but getString still throws JSONException
                            // if either key is missing, which skips every later step of this
                            // update.
                            object.getString("id");
                            object.getString("teams");
                            date = object.getString("date");
                            time = object.getString("time");
                            results = object.getString("results");
                            imageName = object.getString("image_name");
                            result_data = object.getString("result_data");
                        }

                        // Glide shows a half-size thumbnail first, the platform progress drawable
                        // while loading, and default_ if loading fails, and caches all variants on
                        // disk.
                        Glide.with(activity).load(imageName).thumbnail(0.5f).error(R.drawable.default_).placeholder(android.R.drawable.progress_indeterminate_horizontal).diskCacheStrategy(DiskCacheStrategy.ALL).into(resultImage);

                        TextView txtTime = findViewById(R.id.txt_date_time);
                        TextView txtResult = findViewById(R.id.txt_result);
                        txtResult.setText(results);
                        // date is taken as year-month-day joined by '-'. For example, a month part
                        // "03" parses to 3 before AppUtil.getMonthAbbreviation gets it. The text
                        // reads "day month year - time".
                        String[] parts = date.split("-");
                        String year = parts[0];
                        String monthNum = parts[1];
                        String day = parts[2];
                        String month = AppUtil.getMonthAbbreviation(Integer.parseInt(monthNum));
                        try {
                            txtTime.setText(day + " " + month + " " + year + " - " + time);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        int groups = adapter.getGroupCount();

                        for (int i = 0; i < groups; i++) {
                            expandableListView.expandGroup(i);
                        }

                        // result_data must have the same per-game JSON shape as the stored result
                        // JSON that loadGames passes in.
                        loadGameScores(expandableListView, result_data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                }
            });
        } else {
            Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the extras and builds the static parts of the screen; loadGames runs last because it
     * needs prefs, database and resultList set here. The extras date, time, image and result must
     * be present, and date must split into at least three parts.
     */
    public void initViews() {
        Navigator navigator = new Navigator();
        navigator.setStatusBarColor(activity, "#135841");
        database = new DatabaseHelper(activity);
        prefs = new PrefStore(getApplicationContext());
        screenHeight = prefs.getDeviceHeight();
        screenWidth = prefs.getDeviceWidth();

        String image = getIntent().getStringExtra("image");
        String time = getIntent().getStringExtra("time");
        String date = getIntent().getStringExtra("date");
        String result = getIntent().getStringExtra("result");
        team1 = getIntent().getStringExtra("team1");
        team2 = getIntent().getStringExtra("team2");
        // These extras, like group below, are read and discarded.
        getIntent().getStringExtra("text1");
        getIntent().getStringExtra("text2");
        getIntent().getStringExtra("winner_name");

        resultId = getIntent().getStringExtra("ID");
        getIntent().getStringExtra("group");

        regularFont = Typeface.createFromAsset(activity.getAssets(), "fonts/" + "regular.ttf");
        boldFont = Typeface.createFromAsset(activity.getAssets(), "fonts/" + "bold.ttf");

        RelativeLayout relativeLayout = findViewById(R.id.rl_Header);
        // Header height is 10% of the stored device height, so a 1920px height gives a 192px
        // header; the horizontal paddings below scale with the stored width.
        relativeLayout.getLayoutParams().height = screenHeight * 10 / 100;
        TextView titleText = findViewById(R.id.tv_HeaderTitle);
        titleText.setText(getResources().getText(R.string.details));
        titleText.setTypeface(regularFont);
        ImageView imgBack = findViewById(R.id.img_HeaderBack);
        imgBack.setPadding(screenWidth * 3 / 100, 0, 0, 0);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After onBackPressed, finish also closes the activity.
                onBackPressed();
                finish();
            }
        });
        TextView txtTime = findViewById(R.id.txt_date_time);
        String[] parts = date.split("-");
        String year = parts[0];
        String monthNum = parts[1];
        String day = parts[2];
        String month = AppUtil.getMonthAbbreviation(Integer.parseInt(monthNum));
        try {
            // An empty time still leaves the trailing " - " after the date.
            if (!time.isEmpty())
                txtTime.setText(day + " " + month + " " + year + " - " + time);
            else
                txtTime.setText(day + " " + month + " " + year + " - ");
        } catch (Exception e) {
            e.printStackTrace();
        }
        txtTime.setTypeface(boldFont);
        txtTime.setPadding(screenWidth * 2 / 100, screenWidth * 2 / 100, 0, 0);

        resultImage = findViewById(R.id.img_Result);
        resultImage.getLayoutParams().height = screenHeight * 30 / 100;

        relativeLayout = findViewById(R.id.rl_sliderOne);
        relativeLayout.getLayoutParams().height = screenHeight * 30 / 100;
        viewPager = findViewById(R.id.sliderOne_Viewpager);
        pageIndicator = findViewById(R.id.slideOne_indicator);

        // Each ';'-separated part becomes one slide, so a string without ';' gives a single slide.
        String[] imageString = image.split(";");
        for (int i = 0; i < imageString.length; ++i) {
            fragments.add(ImageSliderFragment.newInstance(imageString[i]));
        }

        sliderAdapter = new FragmentStateAdapter(getSupportFragmentManager(), fragments);

        viewPager.setAdapter(sliderAdapter);
        pageIndicator.setViewPager(viewPager);
        pageIndicator.setCurrentItem(0);
        // Slides advance every 3000 ms.
        viewPager.setInterval(3000);
        viewPager.startAutoScroll();

        TextView texTeam2 = findViewById(R.id.txt_team2);
        texTeam2.setText("Score Sheet");
        texTeam2.setTypeface(boldFont);
        texTeam2.setPadding(screenWidth * 2 / 100, 0, 0, screenWidth * 1 / 100);

        TextView texText1 = findViewById(R.id.txt_text1);
        texText1.setTypeface(boldFont);
        texText1.setPadding(screenWidth * 2 / 100, 0, 0, screenWidth * 1 / 100);

        TextView txtResult = findViewById(R.id.txt_result);
        txtResult.setText(result);
        txtResult.setTypeface(boldFont);
        txtResult.setPadding(screenWidth * 2 / 100, 0, 0, 0);

        resultList = findViewById(R.id.list_group_result);

        // The "VS" label appears only for the exact result text "Upcoming Match"; for any other
        // result it takes no space.
        if (result.equals("Upcoming Match"))
            texText1.setText("VS");
        else
            texText1.setVisibility(View.GONE);
        loadGames();
    }

    /**
     * Binds an empty adapter first, then loads the stored JSON for resultId and hands it to
     * loadGameScores, which rebinds the list with the parsed games.
     */
    public void loadGames() {
        GameResult.gameTitles = new ArrayList<>();
        GameResult.gameResults = new HashMap<>();
        ResultExpandableAdapter adapter = new ResultExpandableAdapter(activity, activity, GameResult.gameTitles, GameResult.gameResults);
        resultList.setAdapter(adapter);

        resultList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning false lets the list still expand or collapse the group after its
                // height has been fixed for the new state.
                fixListHeight(parent, groupPosition);
                return false;
            }
        });

        int groups = adapter.getGroupCount();

        for (int i = 0; i < groups; i++) {
            resultList.expandGroup(i);
        }

        String resultJson = "";
        // The source is chosen by the stored string: "Challenge" and "FinalRound" read their own
        // tables, and any other value reads the regular results. resultId must be numeric, or
        // parseInt throws.
        if (prefs.getResultSendFrom().equals("Challenge")) {
            resultJson = database.getChallengeResultJson(Integer.parseInt(resultId));
        } else if (prefs.getResultSendFrom().equals("FinalRound")) {
            resultJson = database.getFinalRoundResultJson(Integer.parseInt(resultId));
        } else {
            resultJson = database.getResultJson(Integer.parseInt(resultId));
        }
        loadGameScores(resultList, resultJson);
    }

    /**
     * Shows a non-cancelable "Loading..." dialog and parses json inside the RequestTask success
     * callback; the callback's own result string is not read. Both callbacks dismiss the dialog,
     * and the stored result version is updated only when parsing succeeds.
     */
    public void loadGameScores(ExpandableListView expandableListView, String json) {
        gameKeys.clear();
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setCancelable(false);
        // Removes the dim flag so the screen behind the dialog is not darkened.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setMessage("Loading...");
        dialog.show();

        RequestTask requestTask = new RequestTask(activity);
        requestTask.setListener(new RequestTask.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                try {

                    JSONObject resultObject = new JSONObject(json);
                    Iterator<String> keys = resultObject.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        gameKeys.add(key);
                        // Sorting after every add leaves the final order case-insensitive and by
                        // text, not by number, so "game10" comes before "game2".
                        Collections.sort(gameKeys, String.CASE_INSENSITIVE_ORDER);
                    }
                    int gameNo = 0;
                    for (int i = 0; i < gameKeys.size(); i++) {
                        // Each game object must hold all eleven fields read here. A missing one
                        // throws JSONException, leaving the static lists filled only up to that
                        // game and the list not rebound.
                        JSONObject gameObj = resultObject.getJSONObject(gameKeys.get(i));
                        String team_2_score = gameObj.getString("team_2_score");
                        String team_1_score = gameObj.getString("team_1_score");
                        String team_1_player_1_name = gameObj.getString("team_1_participent_1");
                        String team_1_player_2_name = gameObj.getString("team_1_participent_2");
                        String team_2_player_1_name = gameObj.getString("team_2_participent_1");
                        String team_2_player_2_name = gameObj.getString("team_2_participent_2");
                        String team_1_player_1_rank = gameObj.getString("team_1_participent_1_rank");
                        String team_1_player_2_rank = gameObj.getString("team_1_participent_2_rank");
                        String team_2_player_1_rank = gameObj.getString("team_2_participent_1_rank");
                        String team_2_player_2_rank = gameObj.getString("team_2_participent_2_rank");
                        String history_web_link = gameObj.getString("history_web_link");
                        // Player names are joined as "first;second". A name that itself contains
                        // ';' would shift every later field of the record.
                        String team_1_players = team_1_player_1_name + ";" + team_1_player_2_name;
                        String team_2_players = team_2_player_1_name + ";" + team_2_player_2_name;

                        System.out.println("team_1_participent_1_rank" + team_1_player_1_rank);

                        // Empty ranks and scores become "0", so every record field has text.
                        if (team_1_player_1_rank.isEmpty()) {
                            team_1_player_1_rank = "0";
                        }
                        if (team_1_player_2_rank.isEmpty()) {
                            team_1_player_2_rank = "0";
                        }
                        if (team_2_player_1_rank.isEmpty()) {
                            team_2_player_1_rank = "0";
                        }
                        if (team_2_player_2_rank.isEmpty()) {
                            team_2_player_2_rank = "0";
                        }

                        if (team_1_score.isEmpty()) {
                            team_1_score = "0";
                        }

                        if (team_2_score.isEmpty()) {
                            team_2_score = "0";
                        }
                        if (team_1_players.isEmpty()) {
                            team_1_players = "0;0";
                        }
                        if (team_2_players.isEmpty()) {
                            team_2_players = "0;0";
                        }

                        // make sure each team entry holds two ';'-separated player slots
                        int counter = 0;
                        ArrayList<GameResult> resultList = new ArrayList<>();
                        for (char c : team_1_players.toCharArray()) {
                            if (c == ';') {
                                counter++;
                            }
                        }
                        if (counter == 0) {
                            team_1_players += ";0";
                        }
                        counter = 0;
                        for (char c : team_2_players.toCharArray()) {
                            if (c == ';') {
                                counter++;
                            }
                        }
                        if (counter == 0) {
                            team_2_players += ";0";
                        }
                        // Each game becomes one record of 13 ';'-joined fields in this order: four
                        // player names, two scores, the two team names, four ranks and the history
                        // link.
                        resultList.add(new GameResult(team_1_players + ";" + team_2_players + ";" + team_1_score + ";" + team_2_score +
                                ";" + team1 + ";" + team2 + ";" + team_1_player_1_rank + ";" + team_1_player_2_rank + ";" + team_2_player_1_rank +
                                ";" + team_2_player_2_rank + ";" + history_web_link));
                        // The title drops the first four characters of the key, so "game3" becomes
                        // "Game No 3"; a key shorter than four characters throws
                        // StringIndexOutOfBoundsException. Each title maps to a one-element list.
                        GameResult.gameTitles.add("Game No " + gameKeys.get(i).substring(4));
                        // gameNo always equals i here, so each title maps to its own game; two
                        // keys that give the same title leave only the later game in the map.
                        GameResult.gameResults.put(GameResult.gameTitles.get(gameNo), resultList);
                        gameNo += 1;
                    }

                    // The new adapter reads the now-filled static lists, and every group is
                    // expanded so all scores show without tapping.
                    ResultExpandableAdapter adapter = new ResultExpandableAdapter(activity, activity, GameResult.gameTitles, GameResult.gameResults);
                    expandableListView.setAdapter(adapter);
                    dialog.dismiss();
                    int groups = adapter.getGroupCount();
                    for (int i = 0; i < groups; i++) {
                        expandableListView.expandGroup(i);
                    }
                    // Marks the fetched version as seen, so the next refresh with the same version
                    // only shows "Showing Latest Result".
                    prefs.setResultOldVersion(prefs.getResultNewVersion());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs on both the success and JSONException paths, so the dialog never stays open
                // after parsing.
                dialog.dismiss();
            }

            @Override
            public void onFailure(String error) {
                dialog.dismiss();
            }
        });
        requestTask.execute();
    }

    public void showToast(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Asks the server for its version list and reads the comma-separated field at index 6 as the
     * result version. A response with fewer than seven fields throws. A version different from the
     * stored old one triggers fetchResultDetails; a failed request does nothing.
     */
    public void result_Refresh(View view) {
        if (NetworkUtil.isNetworkAvailable(activity)) {
            RequestTask requestTask = new RequestTask(activity, "http://backend.example/league/sql_data_version_update.php");
            requestTask.setListener(new RequestTask.ResultCallback() {
                @Override
                public void onSuccess(String result) {
                    String[] resultData = result.split("\\,");
                    String resultVersion = resultData[6];
                    // The new version is stored before the comparison, and it becomes the old
                    // version only inside loadGameScores after a successful parse, so a failed
                    // reload is retried on the next refresh.
                    prefs.setResultNewVersion(resultVersion);
                    if (!prefs.getResultOldVersion().equals(prefs.getResultNewVersion())) {
                        fetchResultDetails();
                    } else {
                        showToast("Showing Latest Result");
                    }
                }

                @Override
                public void onFailure(String error) {
                }
            });
            requestTask.execute();
        } else {
            showToast("No Internet Connection");
        }
    }
}
