/*
 * Shows the schedule of the team that PrefStore holds as the captain's team, fetched from the
 * league server. onCreate runs setupViews first, which creates session and finds scheduleList, and
 * then loadSchedules, whose request parameters and response handler depend on both. Each entry of
 * the response's schedule_data array becomes a ScheduleItem in schedules, which backs a
 * ScheduleDetailAdapter. When nothing is parsed, an empty-state view is shown instead.
 */
package com.prirenia.kgl_2020.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.adapter.ScheduleDetailAdapter;
import app.golf.AppUtil;
import app.golf.Navigator;
import app.golf.PrefStore;

import model.ScheduleItem;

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

public class CaptainScheduleActivity extends FragmentActivity {
    Navigator themeHelper;
    ArrayList<ScheduleItem> schedules = new ArrayList<>();
    ListView scheduleList;

    public int screenWidth;
    Typeface typeface;
    PrefStore session;

    /**
     * Returns true only when there is an active network that reports itself connected; no active
     * network gives false.
     */
    private boolean isNetworkAvailable(){
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        return activeNetworkInfo!=null && activeNetworkInfo.isConnected();
    }

    public void setupViews(){
        themeHelper = new Navigator();
        themeHelper.setStatusBarColor(this, "#135841");
        session = new PrefStore(getApplicationContext());
        session.getDeviceHeight();
        screenWidth = session.getDeviceWidth();
        typeface= Typeface.createFromAsset(getAssets(),"fonts/"+"regular.ttf");
        Typeface.createFromAsset(getAssets(),"fonts/"+"bold.ttf");
        TextView headerTitle=findViewById(R.id.tv_HeaderTitle);
        headerTitle.setText(getResources().getText(R.string.schedule));
        headerTitle.setTypeface(typeface);
        ImageView headerBackImg=findViewById(R.id.img_HeaderBack);
        // Left padding is 3% of the stored width in integer math; a width of 1080 gives 3240 / 100
        // = 32.
        headerBackImg.setPadding(screenWidth*3/100,0,0,0);

        headerBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                CaptainScheduleActivity.this.finish();
            }
        });

        scheduleList = findViewById(R.id.rv_schedule);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_captain_schedule);
        setupViews();

        loadSchedules();

    }

    /**
     * Posts the captain's team id and name, then parses the reply into schedules and shows it.
     * Without a connection it only shows a toast and sends nothing.
     */
    public void loadSchedules(){
        if (isNetworkAvailable()) {
             StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://league.example/api/sql_team_member_and_schedule.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // getJSONArray throws if schedule_data is missing, which jumps to
                                // the catch with nothing added.
                                JSONArray jsonArray = jsonObject.getJSONArray("schedule_data");
                                for(int i=0; i < jsonArray.length(); i++){
                                    JSONObject scheduleJson = jsonArray.getJSONObject(i);
                                    // Only id and the two image URLs use optString, which turns a
                                    // missing key into "". Every other field uses getString or
                                    // getJSONObject, so a missing key aborts the loop and keeps
                                    // the items already added.
                                    String id = scheduleJson.optString("id");
                                    String date = scheduleJson.getString("date");
                                    String time = scheduleJson.getString("time");
                                    String teams = scheduleJson.getString("teams");
                                    String image_name = scheduleJson.getString("image_name");
                                    String team1 = scheduleJson.getString("team1");
                                    String team2 = scheduleJson.getString("team2");
                                    String text1 = scheduleJson.getString("text1");
                                    String text2 = scheduleJson.getString("text2");
                                    String group = scheduleJson.getString("group");
                                    String button_status = scheduleJson.getString("button_status");
                                    // result_data must be a JSON object, and it is stored
                                    // re-serialized as a string.
                                    String result_data = scheduleJson.getJSONObject("result_data").toString();
                                    String results = scheduleJson.getString("results");
                                    String team1_id = scheduleJson.getString("team1_id");
                                    String team2_id = scheduleJson.getString("team2_id");
                                    String image_url1 = scheduleJson.optString("team1_image_url");
                                    String image_url2 = scheduleJson.optString("team2_image_url");
                                    ScheduleItem scheduleItem = new ScheduleItem(id, date, time, teams, image_name, team1, team2, text1, text2, group, button_status, result_data, results, team1_id, team2_id, image_url1, image_url2);
                                    // Items are appended; schedules is not cleared in this class,
                                    // so calling loadSchedules again would add the same entries
                                    // again.
                                    schedules.add(scheduleItem);
                                }

                                ScheduleDetailAdapter adapter = new ScheduleDetailAdapter(CaptainScheduleActivity.this, schedules);
                                scheduleList.setAdapter(adapter);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // The adapter is still set after a failure, so rows parsed before
                                // the failing entry are shown.
                                scheduleList.setAdapter(new ScheduleDetailAdapter(CaptainScheduleActivity.this, schedules));
                            } finally {
                                // Runs after both success and parse failure, so the empty state
                                // appears when the server sends no rows or the first row fails. A
                                // Volley error never reaches this point.
                                if (schedules.size() == 0) {
                                    final View emptySection = findViewById(R.id.view_empty);
                                    emptySection.setVisibility(View.VISIBLE);
                                    ImageView emptyIcon = (ImageView) emptySection.findViewById(R.id.iv_empty_section);
                                    emptyIcon.setImageResource(R.drawable.noschedule);
                                    TextView tv_empty_title = (TextView) emptySection.findViewById(R.id.tv_empty_title);
                                    tv_empty_title.setText("Schedule to be updated !!");
                                    TextView tv_empty_details = (TextView) emptySection.findViewById(R.id.tv_empty_details);
                                    tv_empty_details.setText("Lookout for this space for upcoming matches");
                                    TextView tv_empty_redirect = (TextView) emptySection.findViewById(R.id.tv_empty_redirect);
                                    tv_empty_redirect.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            finish();
                                        }
                                    });
                                }
                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On a request error only a toast is shown; the list stays unset and
                            // the empty view stays hidden.
                            Toast.makeText(CaptainScheduleActivity.this, AppUtil.noInternetMessage, Toast.LENGTH_LONG).show();
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    // Reads session, so setupViews must have created it before the request is
                    // sent.
                    Map<String, String> params = new HashMap<>();
                    params.put("team_id", session.getCaptainTeamId());
                    params.put("team_name", session.getCaptainTeamName());
                     return params;
                }
            };
             AppUtil.addRequest(this, stringRequest);

        }else{
            Toast.makeText(this, "No internet connection", Toast.LENGTH_LONG).show();
        }
    }
}
