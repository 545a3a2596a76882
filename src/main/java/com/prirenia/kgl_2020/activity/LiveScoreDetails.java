/*
 * Shows one current golf match: a header, an auto-scrolling image slider and an expandable list
 * with one group per match row. initViews reads the intent extras, sizes views as percentages of
 * the device height and width, builds the slider and then calls setupResultList. setupResultList
 * binds an empty adapter over the static MatchResult lists and hands the match's stored JSON from
 * DatabaseHelper to loadScoreDetails, which parses it into rows inside a RequestTask success
 * callback. result_Refresh posts the match id, replaces the stored current games with the answer,
 * rebuilds the slider and runs the same list path again.
 */
package com.prirenia.kgl_2020.activity;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.adapter.FragmentStateAdapter;
import app.adapter.TeamResultsAdapter;
import app.database.DatabaseHelper;
import app.fragment.ImageSliderFragment;
import app.golf.Navigator;
import app.golf.NetworkUtil;
import app.golf.PrefStore;
import app.golf.RequestTask;

import model.CurrentMatch;
import model.MatchResult;

import com.prirenia.kgl_2020.R;
import com.prirenia.kgl_2020.common.AutoScrollViewPager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveScoreDetails extends FragmentActivity {

    AutoScrollViewPager sliderViewPager;
    FragmentStateAdapter sliderAdapter;
    CirclePageIndicator sliderIndicator;

    DatabaseHelper matchDatabase;
    /**
     * Filled only by result_Refresh, one CurrentMatch per element of the answer's array, and
     * cleared before each request.
     */
    ArrayList<CurrentMatch> matchDetails = new ArrayList<>();

    PrefStore screenMetrics;
    /**
     * Cached device size from PrefStore; every view size below is a percentage of it.
     */
    public int screenHeight, screenWidth;

    Typeface boldFont;
    /**
     * Top-level keys of the match JSON, sorted case-insensitively; they set the order of the list
     * groups.
     */
    public ArrayList<String> matchKeys = new ArrayList<>();
    private List<Fragment> sliderFragments = new ArrayList<Fragment>();
    /**
     * Intent values; the team names and images are copied into every row string, and the images
     * into each CurrentMatch saved on refresh.
     */
    String team1Name, team2Name, matchId,team1Image,team2Image;

    public void initViews() {

        Navigator navigator  = new Navigator();
        navigator.setStatusBarColor(this,"#135841");

        matchDatabase = new DatabaseHelper(this);

        screenMetrics = new PrefStore(getApplicationContext());
        screenHeight = screenMetrics.getDeviceHeight();
        screenWidth = screenMetrics.getDeviceWidth();

        Typeface.createFromAsset(getAssets(), "fonts/regular.ttf");
        boldFont = Typeface.createFromAsset(getAssets(), "fonts/bold.ttf");

        RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.rl_Header);
        ViewGroup.LayoutParams mainParams = mainLayout.getLayoutParams();
        // Header height is 10% of the screen height, e.g. 1920 px gives 192 px.
        mainParams.height = screenHeight * 10 / 100;

        TextView headerTitle = (TextView) findViewById(R.id.tv_HeaderTitle);
        headerTitle.setText(getResources().getText(R.string.details));
        headerTitle.setTypeface(boldFont);

        TextView lblScoreSheet = (TextView) findViewById(R.id.tv_score_sheet);
        lblScoreSheet.setTypeface(boldFont);

        ImageView imgBack = (ImageView) findViewById(R.id.img_HeaderBack);
        // Left padding is 3% of the width with integer division, e.g. 1080 * 3 / 100 = 32 px.
        imgBack.setPadding(screenWidth * 3 / 100, 0, 0, 0);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });

        // "image" holds semicolon-separated slider entries; a missing extra makes the split below
        // throw a NullPointerException.
        String sliderImages = getIntent().getStringExtra("image");
        // Must be a decimal integer, since setupResultList passes it to Integer.parseInt.
        matchId = getIntent().getStringExtra("ID");

        team1Name = getIntent().getStringExtra("team1");
        team2Name = getIntent().getStringExtra("team2");
        team1Image = getIntent().getStringExtra("team1_image");
        team2Image = getIntent().getStringExtra("team2_image");

        RelativeLayout slider = (RelativeLayout) findViewById(R.id.rl_sliderOne);
        ViewGroup.LayoutParams params = slider.getLayoutParams();
        params.height = screenHeight * 30 / 100;

        sliderViewPager = (AutoScrollViewPager) findViewById(R.id.sliderOne_Viewpager);
        ViewGroup.LayoutParams param = sliderViewPager.getLayoutParams();
        param.height = screenHeight * 30 / 100;
        sliderIndicator = (CirclePageIndicator) findViewById(R.id.slideOne_indicator);

        // One slider page per entry, e.g. "a;b;c" gives three pages; String.split drops trailing
        // empty entries but keeps inner ones.
        String[] sliderImageArray = sliderImages.split(";");

        for (int i = 0; i< sliderImageArray.length; i++){

            sliderFragments.add(ImageSliderFragment.newInstance(sliderImageArray[i]));

        }

        sliderAdapter = new FragmentStateAdapter(getSupportFragmentManager(), sliderFragments);
        sliderViewPager.setAdapter(sliderAdapter);
        sliderIndicator.setViewPager(sliderViewPager);
        sliderIndicator.setCurrentItem(0);


        // Pages advance every 3000 ms.
        sliderViewPager.setInterval(3000);
        sliderViewPager.startAutoScroll();

        // Runs last, because it needs matchDatabase and matchId set above.
        setupResultList();


    }

    public void setupResultList()
    {
        ExpandableListView resultList = (ExpandableListView) findViewById(R.id.list_game_result);
        resultList.setGroupIndicator(null);

        // These static lists are the adapter's data; loadScoreDetails appends to them, so they are
        // replaced here to start from no groups.
        MatchResult.groupNames = new ArrayList<String>();

        MatchResult.childrenByGroup = new HashMap<String, ArrayList<MatchResult>>();

        TeamResultsAdapter resultAdapter = new TeamResultsAdapter(this, this, MatchResult.groupNames, MatchResult.childrenByGroup);
        resultList.setAdapter(resultAdapter);

        int groupCount = resultAdapter.getGroupCount();
        for (int i = 0; i < groupCount; i++)
            resultList.expandGroup(i);

        // Rows are read from the local database, not from the network; a non-numeric ID throws
        // NumberFormatException here.
        String json = matchDatabase.getCurrentGameJson(Integer.parseInt(matchId));
        loadScoreDetails(resultList,json);


    }


    public void loadScoreDetails(final ExpandableListView resultList, final String json) {
        // The dialog cannot be cancelled by the user, so it stays until one of the callbacks below
        // dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        progressDialog.setMessage("Loading...");
        progressDialog.show();

        // Cleared so that a second call, such as the one after a refresh, does not repeat keys.
        matchKeys.clear();

        RequestTask resultTask = new RequestTask(this);

        resultTask.setListener(new RequestTask.ResultCallback() {

            @Override
            public void onSuccess(String responseBody) {


                // Rows come from the json argument captured by this method; responseBody is not
                // read.
                try {
                    System.out.println("getJsonResponse" + json);
                    JSONObject reader = new JSONObject(json);


                    // JSONObject gives no key order, so the keys are sorted as text, e.g. match1,
                    // match10, match2 stay in that order, because "1" sorts before "2" character
                    // by character.
                    Iterator<String> keys = reader.keys();
                    while(keys.hasNext()) {

                        String key = keys.next();
                        matchKeys.add(key);
                        Collections.sort(matchKeys, String.CASE_INSENSITIVE_ORDER);


                    }


                    int matchNo = 0;
                    for (int i = 0; i < matchKeys.size(); i++) {

                        // Any missing or non-object value, or a missing getString field, throws
                        // and jumps to the catch, so the list is not rebound for that load.
                        JSONObject resultObj = reader.getJSONObject(matchKeys.get(i));


                        // Scores use optString and so may be absent; every other field is
                        // required.
                        String team2Score = resultObj.optString("team_2_score");
                        String team1Score = resultObj.optString("team_1_score");
                        String team1Player1 = resultObj.getString("team_1_participent_1");
                        String team1Player2 = resultObj.getString("team_1_participent_2");
                        String team2Player1 = resultObj.getString("team_2_participent_1");
                        String team2Player2 = resultObj.getString("team_2_participent_2");
                        String team1Rank1 = resultObj.getString("team_1_participent_1_rank");
                        String team1Rank2 = resultObj.getString("team_1_participent_2_rank");
                        String team2Rank1 = resultObj.getString("team_2_participent_1_rank");
                        String team2Rank2 = resultObj.getString("team_2_participent_2_rank");
                        String team1Participent = team1Player1 + ";" + team1Player2;
                        String team2Participent = team2Player1 + ";" + team2Player2;
                        String historyLink = resultObj.getString("history_web_link");


                        // Empty ranks are shown as 0.
                        if (team1Rank1.isEmpty())
                            team1Rank1 = "0";
                        if (team1Rank2.isEmpty())
                            team1Rank2 = "0";
                        if (team2Rank1.isEmpty())
                            team2Rank1 = "0";
                        if (team2Rank2.isEmpty())
                            team2Rank2 = "0";


                        // A score that is empty or the text "null" in any letter case becomes 0.
                        if (team1Score.isEmpty() || team1Score.equalsIgnoreCase("null"))
                            team1Score = "0";
                        if (team2Score.isEmpty() || team2Score.equalsIgnoreCase("null"))
                            team2Score = "0";


                        if (team1Participent.isEmpty())
                            team1Participent = "0;0";
                        if (team2Participent.isEmpty())
                            team2Participent = "0;0";

                        // All values of one match row are packed into a single semicolon-separated string
                        String details = team1Participent + ";" + team2Participent + ";" + team1Score + ";" +team2Score  + ";" + team1Name + ";" + team2Name + ";" + team1Rank1 + ";" + team1Rank2 + ";" + team2Rank1 + ";" + team2Rank2 + ";" + historyLink + "" + ";" + team1Image+ ";" + team2Image;

                        // Every group holds exactly one child row.
                        ArrayList<MatchResult> matchResults = new ArrayList<>();
                        matchResults.add(new MatchResult(details));


                        // The label drops the first four characters of the key, e.g. "game7" gives
                        // "Match No 7"; a key shorter than four characters throws
                        // StringIndexOutOfBoundsException, which the catch handles.
                        MatchResult.groupNames.add("Match No " + matchKeys.get(i).substring(4));
                        // matchNo equals i here, since each pass adds one label; two keys with the
                        // same tail give one label, the map keeps only the later row, and
                        // groupNames lists the label twice.
                        MatchResult.childrenByGroup.put(MatchResult.groupNames.get(matchNo), matchResults);
                        matchNo++;


                    }

                    // A new adapter over the filled static lists; every group is then expanded so
                    // each row shows without a tap.
                    TeamResultsAdapter resultAdapter = new TeamResultsAdapter(LiveScoreDetails.this, LiveScoreDetails.this, MatchResult.groupNames, MatchResult.childrenByGroup);


                    resultAdapter.notifyDataSetChanged();
                    resultList.setAdapter(resultAdapter);

                    progressDialog.dismiss();


                    int groupCount = resultAdapter.getGroupCount();
                    for (int i = 0; i < groupCount; i++)
                        resultList.expandGroup(i);



                } catch (Exception ex) {
                    // On failure the stack trace is printed and the list keeps its previous
                    // adapter.
                    ex.printStackTrace();
                }

                progressDialog.dismiss();


            }

            @Override
            public void onFailure(String responseBody) {
                progressDialog.dismiss();

            }

        });

        // Starts the task; the list is filled only once its success callback runs.
        resultTask.execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its views.
        setContentView(R.layout.activity_current_game_details);

        initViews();
    }

    public void result_Refresh(View view) {

        // Without a network only a toast is shown, and the list and slider are left as they are.
        if (NetworkUtil.isNetworkAvailable(this)) {
            final ExpandableListView resultList = (ExpandableListView) findViewById(R.id.list_game_result);
            resultList.setGroupIndicator(null);

            matchDetails.clear();
            // a new list: the slider keeps showing its pages until the answer brings new ones
            sliderFragments = new ArrayList<Fragment>();


            RequestParams params = new RequestParams();
            // The server is asked for this match by the_match_id form field.
            params.put("the_match_id", matchId);
            AsyncHttpClient client = new AsyncHttpClient();
            client.post("https://golf.scores.example/KGPL/sync_the_match2.php", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
                    // Decoded with the platform default charset.
                    String response = new String(responseBody);

                    try {

                        JSONObject reader = new JSONObject(response);

                        // If the array is missing, the exception is thrown before
                        // clearCurrentGame, so the stored games stay.
                        JSONArray currentMatches = reader.getJSONArray("show_current_match_details");
                        matchDatabase.clearCurrentGame();
                        // Ends up holding the image_name of the last array element, which alone
                        // feeds the new slider.
                        String imageName = "";

                        for (int i = 0; i < currentMatches.length(); i++) {

                            JSONObject gameJson = currentMatches.getJSONObject(i);

                            String id = gameJson.getString("id");
                            String teams = gameJson.getString("teams");
                            String date = gameJson.getString("date");
                            String time = gameJson.getString("time");
                            String scoreBoard = gameJson.getString("score_board");
                            String winnerName = gameJson.getString("winner_name");
                            String results = gameJson.getString("results");
                            imageName = gameJson.getString("image_name");
                            String team1Name = gameJson.getString("team1");
                            String team2Name = gameJson.getString("team2");

                            String text1 = gameJson.getString("text1");
                            String text2 = gameJson.getString("text2");
                            String resultData = gameJson.getString("result_data");
                            String live_score_text = gameJson.optString("live_score_text");


                            // The images come from the intent, not the answer; team1Name and
                            // team2Name here are locals from the answer and hide the fields.
                            CurrentMatch matchDetail = new CurrentMatch(id, teams, date, time, scoreBoard, winnerName, results, imageName, team1Image, team2Image, team1Name, team2Name, text1, text2, resultData, live_score_text);

                            matchDetails.add(matchDetail);

                            matchDatabase.insertGame(matchDetail);

                        }

                        // Split the same way as in initViews, one page per entry.
                        String[] sliderImageArray = imageName.split(";");

                        for (int i = 0; i< sliderImageArray.length; i++){

                            sliderFragments.add(ImageSliderFragment.newInstance(sliderImageArray[i]));

                        }


                        sliderAdapter = new FragmentStateAdapter(getSupportFragmentManager(), sliderFragments);
                        sliderViewPager.setAdapter(sliderAdapter);
                        sliderIndicator.setViewPager(sliderViewPager);
                        sliderIndicator.setCurrentItem(0);


                        sliderViewPager.setInterval(3000);
                        sliderViewPager.startAutoScroll();

                        // the shown rows read these lists: they are emptied once the answer is in
                        MatchResult.groupNames = new ArrayList<String>();

                        MatchResult.childrenByGroup = new HashMap<String, ArrayList<MatchResult>>();

                        final TeamResultsAdapter resultAdapter = new TeamResultsAdapter(LiveScoreDetails.this, LiveScoreDetails.this, MatchResult.groupNames, MatchResult.childrenByGroup);

                        resultAdapter.notifyDataSetChanged();
                        resultList.setAdapter(resultAdapter);

                        int groupCount = resultAdapter.getGroupCount();
                        for (int i = 0; i < groupCount; i++)
                            resultList.expandGroup(i);

                        // Same reload path as setupResultList, now reading the games just
                        // inserted.
                        String json = matchDatabase.getCurrentGameJson(Integer.parseInt(matchId));
                        loadScoreDetails(resultList,json);


                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Any JSON error after clearCurrentGame leaves the stored games cleared or
                        // partly inserted.
                        Toast.makeText(LiveScoreDetails.this, "There is no result", Toast.LENGTH_SHORT).show();
                    }

                }

                // An HTTP failure leaves the screen unchanged with no message.
                @Override
                public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody, Throwable error) {
                }

            });
        } else {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

}
