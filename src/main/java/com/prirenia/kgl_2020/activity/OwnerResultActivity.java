/*
 * Shows match results for the captain's team and mirrors them into the local database. onCreate
 * sets up the header and calls loadResults. loadResults posts the captain's team id and name with
 * Volley and turns each entry of final_result_data into a ResultItem. Each item is added to the
 * results list and inserted through DatabaseHelper, and the list is then bound to a
 * ResultSimpleAdapter. After parsing, whether it succeeded or not, an empty list reveals an
 * empty-state panel and the database helper is closed. No progress dialog is shown while the
 * request runs.
 */
package com.prirenia.kgl_2020.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.ResultSimpleAdapter;
import app.database.DatabaseHelper;
import app.golf.AppUtil;
import app.golf.PrefStore;

import model.ResultItem;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.prirenia.kgl_2020.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OwnerResultActivity extends FragmentActivity {
    PrefStore session;
    /**
     * Set to this activity in onCreate before loadResults. It is used for the connectivity check,
     * toasts, the database helper and the adapter.
     */
    Activity context;
    ListView listView;
    public int screenWidth = 200;
    /**
     * Cleared and refilled on each parse. The finally block also checks this list to decide on the
     * empty state.
     */
    ArrayList<ResultItem> results = new ArrayList<>();

    @Override
    public void onBackPressed() {
        // Closes the screen directly. The header back button routes here too.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_owner_result);

        // Setup sits in one try block, so any failure is logged and the remaining steps, including
        // loadResults, are skipped.
        try {
            context = this;
            listView = (ListView) findViewById(R.id.rv_result);
            session = new PrefStore(getApplicationContext());
            session.getDeviceHeight();
            screenWidth = session.getDeviceWidth();

            //mHeader
            TextView heading = (TextView) findViewById(R.id.tv_HeaderTitle);
            heading.setText("Results");
            //mHeader Back
            ImageView headerBack = (ImageView) findViewById(R.id.img_HeaderBack);
            // The padding is 3% of the width in integer arithmetic. For example, a width of 1440
            // px gives 43 px.
            headerBack.setPadding(screenWidth * 3 / 100, 0, 0, 0);
            headerBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            loadResults();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Fetches and stores results for the team given by session.getCaptainTeamId and
     * getCaptainTeamName. When offline, only a toast is shown, and neither the list nor the
     * database is touched.
     */
    public void loadResults() {
        if (AppUtil.isNetworkConnected(context)) {
            StringRequest networkRequest = new StringRequest(Request.Method.POST, "https://league.example/api/sql_team_member_and_schedule.php", new Response.Listener<String>() {
                @Override
                public void onResponse(String finalResponse) {
                    // One helper is created per response and closed in the finally block, whatever
                    // happens during parsing.
                    DatabaseHelper databaseHelper = new DatabaseHelper(context);
                    try {

                        JSONObject mainObject = new JSONObject(finalResponse);
                        JSONArray jsonArray = mainObject.getJSONArray("final_result_data");
                        // The in-memory list and the stored results are both cleared only once
                        // final_result_data has been found as an array. If a later entry lacks a
                        // required key, both keep just the entries parsed before it.
                        results.clear();
                        databaseHelper.clearResults();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject resultObject = jsonArray.getJSONObject(i);
                            String id = resultObject.getString("id");
                            String teams = resultObject.getString("teams");
                            String date = resultObject.getString("date");
                            String time = resultObject.getString("time");
                            String scoreBoard = resultObject.getString("score_board");
                            String winnerName = resultObject.getString("winner_name");
                            // This local String shadows the results field inside the loop, which
                            // is why the list is reached as OwnerResultActivity.this.results
                            // below.
                            String results = resultObject.getString("results");
                            String imageName = resultObject.getString("image_name");
                            String team1 = resultObject.getString("team1");
                            String team2 = resultObject.getString("team2");
                            String text1 = resultObject.getString("text1");
                            String text2 = resultObject.getString("text2");
                            String resultData = resultObject.getString("result_data");
                            // These three use optString and become empty strings when missing,
                            // while every getString field above is required.
                            String team1ImageUrl = resultObject.optString("team1_image_url");
                            String team2ImageUrl = resultObject.optString("team2_image_url");
                            String group = resultObject.optString("group");
                            // The arguments follow the constructor's order, in which group comes
                            // before resultData, not the order the fields were read in.
                            ResultItem resultItem = new ResultItem(id, teams, date, time, scoreBoard, winnerName,
                                    results, imageName, team1, team2, text1, text2, group, resultData, team1ImageUrl, team2ImageUrl);
                            OwnerResultActivity.this.results.add(resultItem);
                            databaseHelper.insertResult(resultItem);
                        }
                        ResultSimpleAdapter resultSimpleAdapter = new ResultSimpleAdapter(context, OwnerResultActivity.this.results);
                        listView.setAdapter(resultSimpleAdapter);

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Outside the loop, results refers to the field again. An empty list, from
                        // an empty array or from a failure, reveals the panel with its image
                        // hidden and a redirect that closes the screen.
                        if (results.size() == 0) {
                            View viewEmpty = findViewById(R.id.view_empty);
                            viewEmpty.setVisibility(View.VISIBLE);
                            ImageView emptyImg = (ImageView) viewEmpty.findViewById(R.id.iv_empty_section);
                            emptyImg.setImageResource(R.drawable.noresult);
                            emptyImg.setVisibility(View.GONE);
                            TextView emptyTitle = (TextView) viewEmpty.findViewById(R.id.tv_empty_title);
                            emptyTitle.setText("Results yet to posted !!");
                            TextView emptyDetails = (TextView) viewEmpty.findViewById(R.id.tv_empty_details);
                            emptyDetails.setText("Lookout for this space for result details");
                            TextView emptyRedirect = (TextView) viewEmpty.findViewById(R.id.tv_empty_redirect);
                            emptyRedirect.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    finish();
                                }
                            });
                        }
                        databaseHelper.close();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Any Volley error gets the shared no-internet message, and the list and
                    // database are left unchanged.
                    Toast.makeText(context, AppUtil.noInternetMessage, Toast.LENGTH_LONG).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    // Both values come from the captain entries in the session, whereas
                    // NewOwnerActivity sends the player team id.
                    params.put("team_id", session.getCaptainTeamId());
                    params.put("team_name", session.getCaptainTeamName());
                    return params;
                }
            };
            AppUtil.addRequest(this, networkRequest);
        } else {
            Toast.makeText(context, "No internet connection", Toast.LENGTH_LONG).show();
        }
    }
}
