/*
 * Shows the details of one scheduled match: onCreate reads the match from Intent extras, sizes the
 * header, date line, result image and image slider from stored screen dimensions, then fills an
 * always-expanded list of games. loadResultData parses a JSON object of per-game entries into the
 * static GameResult.gameTitles and GameResult.gameResults collections and rebuilds the list
 * adapter over them. result_Refresh fetches a version string; when the stored old and new result
 * versions differ, syncResultFromServer posts the match id, updates the date, result text and
 * image, and reloads the games from the returned result_data. The static collections must be
 * replaced with empty ones before each load, which initResultList and syncResultFromServer both
 * do.
 */
package com.prirenia.kgl_2020.activity;

import app.adapter.FragmentStateAdapter;
import app.adapter.ResultExpandableAdapter;
import app.database.DatabaseHelper;
import app.fragment.ImageSliderFragment;
import app.golf.AppUtil;
import app.golf.NetworkUtil;
import app.golf.PrefStore;
import app.golf.RequestTask;
import model.GameResult;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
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

public class ResultDetailsFromSchedule extends FragmentActivity {
     String resultText;
     String team1Name;
    String team2Name;
    private String team1ImageUrl = "", team2ImageUrl = "";
     /**
      * Holds the keys of the JSON passed to loadResultData, cleared at the start of each load and
      * sorted so games appear in a stable order.
      */
     public ArrayList<String> matchIds = new ArrayList<>();
     ImageView resultImage;
    String resultData;
    /**
     * Sent as the_result_id when syncing this match from the server.
     */
    String matchId;

    ExpandableListView resultList;
    AutoScrollViewPager sliderPager;
    FragmentStateAdapter sliderAdapter;
    CirclePageIndicator sliderIndicator;
    PrefStore dataStore;
    public int screenHeight, screenWidth;
    Typeface regularFont,boldFont;
    DatabaseHelper sqlHelper;
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Must run after resultList is bound in onCreate, because it sets the adapter and click
     * listener on that view.
     */
    public void initResultList() {
        // Fresh collections are needed because loadResultData looks up titles by loop index, which
        // only matches the title just added when gameTitles starts empty.
        GameResult.gameTitles = new ArrayList<>();
        ArrayList<GameResult> gameResultArrayList = new ArrayList<>();
        GameResult.gameResults = new HashMap<>();

        ResultExpandableAdapter resultExpandleAdaptr = new ResultExpandableAdapter(this, this, GameResult.gameTitles, GameResult.gameResults);
        resultList.setAdapter(resultExpandleAdaptr);
        // The listener stays on the view across later adapter swaps, so groups can never be opened
        // or closed by tapping.
        resultList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the click, so the list neither collapses nor expands a
                // group on tap.
                return true; // This way the expander cannot be collapsed
            }
        });
        int count = resultExpandleAdaptr.getGroupCount();

        for (int position = 0; position < count; position++)
            resultList.expandGroup(position);
        // Loads games from the result_data extra read in onCreate.
        loadResultData(resultData);
    }

    /**
     * Parses the given JSON, not the request's response text, once the request task reports
     * success; on failure only the dialog is dismissed and the list is left unchanged.
     */
    public void loadResultData(String resultJsonObj) {
        matchIds.clear();
        final ProgressDialog progressDialog = new ProgressDialog(this);
        // Not cancelable, so the dialog goes away only through the finally block or onFailure.
        progressDialog.setCancelable(false);
        // Clears the dim flag so the screen behind the dialog stays undimmed.
        progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        progressDialog.setMessage("Loading...");
        progressDialog.show();

        RequestTask requestTask = new RequestTask(this);
        requestTask.setListener(new RequestTask.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject schedulesObject = new JSONObject(resultJsonObj);
                    Iterator<String> iterator = schedulesObject.keys();
                    while (iterator.hasNext()) {
                        matchIds.add(iterator.next());
                        // Sorting after each add leaves the list sorted case-insensitively by
                        // string, not by number: keys "m10", "M2", "m1" end up as "m1", "m10",
                        // "M2".
                        Collections.sort(matchIds, String.CASE_INSENSITIVE_ORDER);
                    }
                    int i = 0;

                    for (int s = 0; s < matchIds.size(); s++, i++) {
                        // Each key maps to one game object; getJSONObject throws JSONException if
                        // a value is not an object, which aborts the whole list.
                        JSONObject scheduleObj = schedulesObject.getJSONObject(matchIds.get(s));
                        // optString returns an empty string for a missing key, which the following
                        // checks turn into "0".
                        final String matchTitle = scheduleObj.optString("title");
                        String team_2_score = scheduleObj.optString("team_2_score");
                        String team_1_score = scheduleObj.optString("team_1_score");
                        String team_1_participent_1 = scheduleObj.optString("team_1_participent_1");
                        String team_1_participent_2 = scheduleObj.optString("team_1_participent_2");
                        String team_2_participent_1 = scheduleObj.optString("team_2_participent_1");
                        String team_2_participent_2 = scheduleObj.optString("team_2_participent_2");
                        String team_1_participent_1_rank = scheduleObj.optString("team_1_participent_1_rank");
                        String team_1_participent_2_rank = scheduleObj.optString("team_1_participent_2_rank");
                        String team_2_participent_1_rank = scheduleObj.optString("team_2_participent_1_rank");
                        String team_2_participent_2_rank = scheduleObj.optString("team_2_participent_2_rank");
                        String history_link = scheduleObj.optString("history_web_link");
                        String team1Participant = team_1_participent_1 + ";" + team_1_participent_2;
                        String team2Participant = team_2_participent_1 + ";" + team_2_participent_2;

                        System.out.println("team_1_participent_1_rank" + team_1_participent_1_rank);
                        // Empty ranks and scores become "0" so every slot in the joined string
                        // below holds a value.
                        team_1_participent_1_rank = team_1_participent_1_rank.isEmpty() ? "0" : team_1_participent_1_rank;
                        team_1_participent_2_rank = team_1_participent_2_rank.isEmpty() ? "0" : team_1_participent_2_rank;
                        team_2_participent_1_rank = team_2_participent_1_rank.isEmpty() ? "0" : team_2_participent_1_rank;
                        team_2_participent_2_rank = team_2_participent_2_rank.isEmpty() ? "0" : team_2_participent_2_rank;
                        team_1_score = team_1_score.isEmpty() ? "0" : team_1_score;
                        team_2_score = team_2_score.isEmpty() ? "0" : team_2_score;
                        team1Participant = team1Participant.isEmpty() ? "0;0" : team1Participant;
                        team2Participant = team2Participant.isEmpty() ? "0;0" : team2Participant;

                        ArrayList<GameResult> gameResultArrayList = new ArrayList<>();

                        // Make sure each team has two participant entries
                        int team1Separators = 0;
                        for (char cTeam1 : team1Participant.toCharArray()) {
                            if (cTeam1 == ';') {
                                team1Separators++;
                            }
                        }
                        if (team1Separators == 0) {
                            team1Participant += ";0";
                        }
                        int team2Separators = 0;
                        for (char cTeam2 : team2Participant.toCharArray()) {
                            if (cTeam2 == ';') {
                                team2Separators++;
                            }
                        }
                        if (team2Separators == 0) {
                            team2Participant += ";0";
                        }

                        // Builds one semicolon-joined record in this order: four participants, two
                        // scores, two team names, four ranks, history link and two team image
                        // URLs, giving fifteen fields; a null team name or image URL from the
                        // Intent is written as the text "null".
                        GameResult teamGameResults = new GameResult(team1Participant + ";" + team2Participant + ";" + team_1_score + ";" + team_2_score + ";" +
                                team1Name + ";" + team2Name + ";" + team_1_participent_1_rank + ";" + team_1_participent_2_rank + ";" + team_2_participent_1_rank + ";" + team_2_participent_2_rank + ";" +
                                history_link+ ";"+team1ImageUrl+ ";" +team2ImageUrl);
                        gameResultArrayList.add(teamGameResults);
                        GameResult.gameTitles.add(matchTitle);
                        // Each title maps to a one-element list; if two games share a title, the
                        // map keeps only the later one while gameTitles lists the title twice.
                        GameResult.gameResults.put(GameResult.gameTitles.get(i), gameResultArrayList);

                    }
                    // A new adapter is built over the filled static collections so the list
                    // reflects this load.
                    ResultExpandableAdapter resultExpandleAdaptr = new ResultExpandableAdapter(ResultDetailsFromSchedule.this, ResultDetailsFromSchedule.this, GameResult.gameTitles, GameResult.gameResults);
                    resultList.setAdapter(resultExpandleAdaptr);

                    // Expanding every group here is the only way rows become visible, since taps
                    // on group headers are consumed.
                    int count = resultExpandleAdaptr.getGroupCount();
                    for (int position = 0; position < count; position++)
                        resultList.expandGroup(position);
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs whether parsing succeeds or throws, so the non-cancelable dialog is
                    // always closed after a success callback.
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(String error) {
                progressDialog.dismiss();
            }
        });
        requestTask.execute();
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_details);

        // Any exception during setup, such as a missing extra, is printed and skips the remaining
        // setup, including initResultList.
        try {
            sqlHelper = new DatabaseHelper(ResultDetailsFromSchedule.this);
            dataStore = new PrefStore(getApplicationContext());

            // Getting Device Appropriate Screen Dimenssion (Height and Width)
            screenHeight = dataStore.getDeviceHeight();
            screenWidth = dataStore.getDeviceWidth();

            // Reads the extras: image holds semicolon-separated image paths, date is expected as
            // year-month-day, and result_data is the JSON that loadResultData parses.
            String image = getIntent().getStringExtra("image");
            String time = getIntent().getStringExtra("time");
            String date = getIntent().getStringExtra("date");
            resultText = getIntent().getStringExtra("result");
            team1Name = getIntent().getStringExtra("team1");
            team2Name = getIntent().getStringExtra("team2");
            String text1 = getIntent().getStringExtra("text1");
            String text2 = getIntent().getStringExtra("text2");
            String winnerName = getIntent().getStringExtra("winner_name");
            matchId = getIntent().getStringExtra("ID");
            String group = getIntent().getStringExtra("group");
            resultData = getIntent().getStringExtra("result_data");
            team1ImageUrl = getIntent().getStringExtra("team1_image_url");
            team2ImageUrl = getIntent().getStringExtra("team2_image_url");

            regularFont = Typeface.createFromAsset(getAssets(), "fonts/regular.ttf");
            boldFont=Typeface.createFromAsset(getAssets(),"fonts/bold.ttf");

            /*Show toolbar*/
            RelativeLayout headerLayout = (RelativeLayout) findViewById(R.id.rl_Header);
            LayoutParams headerLayutParam = headerLayout.getLayoutParams();
            // Integer percent of screen height: 1920 pixels gives a 192-pixel header.
            headerLayutParam.height = (screenHeight * 10) / 100;

            /*Set Header View*/
            TextView headerTitle = (TextView) findViewById(R.id.tv_HeaderTitle);
            headerTitle.setText(getResources().getText(R.string.details));
            headerTitle.setTypeface(regularFont);

            ImageView imgBack = (ImageView) findViewById(R.id.img_HeaderBack);
            // Left padding of 3 percent of width: 1080 pixels gives 32, since the division
            // truncates.
            imgBack.setPadding((screenWidth * 3) / 100, 0, 0, 0);
            imgBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                    // finish() is called after onBackPressed() so the activity is closed even if
                    // the back handling does not finish it.
                    finish();
                }
            });

            TextView txtDateTime = (TextView) findViewById(R.id.txt_date_time);

            // Splits "2020-03-07" into year "2020", month number 3 for the abbreviation lookup and
            // day "07", shown as day, month, year then time.
            String parts[] = date.split("-");
            String year = parts[0];
            String month = AppUtil.getMonthAbbreviation(Integer.parseInt(parts[1]));
            String day = parts[2];
            try {
                // A null time extra throws here and is caught, leaving the date text unset.
                if(!time.isEmpty())
                    txtDateTime.setText(day + " " + month + " " + year + " - " + time);
                else
                    txtDateTime.setText(day + " " + month + " " + year + " - ");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            txtDateTime.setTypeface(boldFont);
            txtDateTime.setPadding(2 * screenWidth / 100, 2 * screenWidth / 100, 0, 0);

            resultImage = (ImageView) findViewById(R.id.img_Result);
            LayoutParams resultLayoutParam = resultImage.getLayoutParams();
            // Result image and slider each take 30 percent of screen height, e.g. 576 pixels on a
            // 1920-pixel screen.
            resultLayoutParam.height = (screenHeight * 30) / 100;

            RelativeLayout sliderOneLayout = (RelativeLayout) findViewById(R.id.rl_sliderOne);
            LayoutParams sliderOneLayoutParam = sliderOneLayout.getLayoutParams();
            sliderOneLayoutParam.height = (screenHeight * 30) / 100;

            sliderPager = (AutoScrollViewPager) findViewById(R.id.sliderOne_Viewpager);
            sliderIndicator = (CirclePageIndicator) findViewById(R.id.slideOne_indicator);

            // One slider page per semicolon-separated path: "a.jpg;b.jpg" gives two pages, and an
            // empty string gives one page with an empty path.
            String images[] = image.split(";");
            for (int i = 0; i < images.length; i++) {
                fragments.add(ImageSliderFragment.newInstance(images[i]));
            }
            sliderAdapter = new FragmentStateAdapter(getSupportFragmentManager(), fragments);
            sliderPager.setAdapter(sliderAdapter);
            sliderIndicator.setViewPager(sliderPager);
            sliderIndicator.setCurrentItem(0);
            sliderPager.setInterval(3000);
            sliderPager.startAutoScroll();

            TextView txtTeam2 = (TextView) findViewById(R.id.txt_team2);
            txtTeam2.setText("Score Sheet");
            txtTeam2.setTypeface(boldFont);
            txtTeam2.setPadding(2 * screenWidth / 100, 0, 0, 1 * screenWidth / 100);

            TextView txtText1 = (TextView) findViewById(R.id.txt_text1);
            txtText1.setTypeface(boldFont);
            txtText1.setPadding(2 * screenWidth / 100, 0, 0, 1 * screenWidth / 100);

            TextView txtTResult = (TextView) findViewById(R.id.txt_result);
            txtTResult.setText(resultText);
            txtTResult.setTypeface(boldFont);
            txtTResult.setPadding(2 * screenWidth / 100, 0, 0, 0);

            resultList = (ExpandableListView) findViewById(R.id.list_group_result);
            // Only the exact text "Upcoming Match" shows the "VS" label; any other result hides it
            // and frees its space.
            if (resultText.equals("Upcoming Match")) {
                txtText1.setText("VS");
            } else {
                txtText1.setVisibility(View.GONE);
            }


            // resultList was bound just above, which initResultList needs before it sets the
            // adapter.
            initResultList();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Takes a View so it can serve as a click handler for a refresh control.
     */
    public void result_Refresh(View view) {
        if (NetworkUtil.isNetworkAvailable(this)) {
            String sqlVersionUrl = "http://league.example/api/sql_data_version_update.php";

            RequestTask task = new RequestTask(this, sqlVersionUrl);
            task.setListener(new RequestTask.ResultCallback() {
                @Override
                public void onSuccess(final String result) {
                    // The reply is read as comma-separated fields, with the result version at
                    // index 6, so it needs at least seven fields.
                    String versionWithTime[] = result.split(",");

                    String resultVersion = versionWithTime[6];
                    /*Set resultdetails version */
                    dataStore.setResultNewVersion(resultVersion);

                    /*if there is any update then sync data with server */
                    if (!dataStore.getResultOldVersion().equals(dataStore.getResultNewVersion())) {
                        // A differing old and new result version triggers a full reload of this
                        // match from the server.
                        syncResultFromServer();
                    } else {
                        showToast("Showing Latest Result");
                    }
                }

                @Override
                public void onFailure(String error) {
                }
            });
            task.execute();
        } else {
            showToast("No Internet Connection");
        }

    }

    /**
     * Does nothing but show a toast when offline, so the static collections are only reset when a
     * request is actually sent.
     */
    public void syncResultFromServer() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            matchIds.clear();
            // Replaced before the request so that loadResultData, called from the response, can
            // index gameTitles from zero.
            GameResult.gameTitles = new ArrayList<>();
            ArrayList<GameResult> gameResultArrayList = new ArrayList<>();
            GameResult.gameResults = new HashMap<>();

            ResultExpandableAdapter resultExpandleAdaptr = new ResultExpandableAdapter(this, this, GameResult.gameTitles, GameResult.gameResults);

            RequestParams params = new RequestParams();
            params.put("the_result_id", matchId);

            AsyncHttpClient client = new AsyncHttpClient();
            // The request is asynchronous; onFailure is empty, so a failed sync leaves the current
            // screen as it is.
            client.post("http://league.example/api/sync_the_result2.php", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // Decodes the body with the platform default charset.
                    String result = new String(responseBody);
                    try {
                        JSONObject schedulesObject = new JSONObject(result);
                        JSONArray schedulesArray = schedulesObject.getJSONArray("show_current_match_details");

                        String date = "";
                        String time = "";
                        String results = "";
                        String image = "";
                        String matchResultData = "";

                        // Each iteration overwrites the same locals, so with several entries only
                        // the last one's date, time, result, image and result data are used.
                        for (int s = 0; s < schedulesArray.length(); s++) {
                            JSONObject scheduleObj = schedulesArray.getJSONObject(s);
                            String id = scheduleObj.optString("id");
                            String teams = scheduleObj.optString("teams");
                            date = scheduleObj.optString("date");
                            time = scheduleObj.optString("time");
                            results = scheduleObj.optString("results");
                            image = scheduleObj.optString("image_name");
                            matchResultData = scheduleObj.optString("result_data");
                        }
                        // Shows a half-size thumbnail first, a progress drawable while loading and
                        // a default drawable on error, caching both source and resized images on
                        // disk.
                        Glide.with(ResultDetailsFromSchedule.this)
                                .load(image)
                                .thumbnail(0.5f)
                                .error(R.drawable.default_)
                                .placeholder(android.R.drawable.progress_indeterminate_horizontal)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(resultImage);

                        TextView txtDateTiem = (TextView) findViewById(R.id.txt_date_time);
                        TextView txtResult = (TextView) findViewById(R.id.txt_result);
                        txtResult.setText(results);
                        // Expects the same year-month-day date format as onCreate, e.g.
                        // "2020-03-07".
                        String parts[] = date.split("-");
                        String year = parts[0];
                        String month = AppUtil.getMonthAbbreviation(Integer.parseInt(parts[1]));
                        String day = parts[2];
                        try {
                            txtDateTiem.setText(day + " " + month + " " + year + " - " + time);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        int count = resultExpandleAdaptr.getGroupCount();

                        for (int position = 0; position < count; position++)
                            resultList.collapseGroup(position);
                        // Reloads the game list from the fresh result data, which clears matchIds
                        // and rebuilds the adapter.
                        loadResultData(matchResultData);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                }
            });
        } else {
            // Matches the offline message of result_Refresh but is shown directly instead of
            // through showToast.
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }


}
