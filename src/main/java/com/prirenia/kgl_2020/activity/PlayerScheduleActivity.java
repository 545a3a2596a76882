/*
 * Fetches the match schedule for the member's team by posting the cached team id and name, turns
 * each entry of schedule_data into a ScheduleItem and shows them in a ListView. onCreate calls
 * setupViews first, which must assign prefs and scheduleList before loadSchedule's request and
 * reply read them. When the list is still empty after a reply, an empty-state panel is shown
 * instead.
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

import app.adapter.ScheduleDetailAdapter;

public class PlayerScheduleActivity extends FragmentActivity {

    /**
     * Never cleared, so each loadSchedule reply appends to what earlier calls added; finally reads
     * its size to decide on the empty state.
     */
    ArrayList<ScheduleItem> scheduleItems = new ArrayList<>();
    PrefStore prefs;

    Typeface regularFont;
    public int screenWidth;

    ListView scheduleList;
    Navigator statusBarTinter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_captain_schedule);
        setupViews();
        loadSchedule();
    }

    /**
     * True only when an active network exists and reports itself connected; a null NetworkInfo
     * counts as no connection.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager= (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo=connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo!=null && activeNetworkInfo.isConnected();

    }

    public void setupViews()
    {
        statusBarTinter=new Navigator();
        statusBarTinter.setStatusBarColor(this,"#135841");

        prefs = new PrefStore(getApplicationContext());
        prefs.getDeviceHeight();
        screenWidth=prefs.getDeviceWidth();

        regularFont= Typeface.createFromAsset(getAssets(), "fonts/regular.ttf");
        Typeface.createFromAsset(getAssets(), "fonts/bold.ttf");

        TextView tv_HeaderTitle = (TextView) findViewById(R.id.tv_HeaderTitle);
        tv_HeaderTitle.setText(getResources().getText(R.string.schedule));
        tv_HeaderTitle.setTypeface(regularFont);
        ImageView img_header_back = (ImageView) findViewById(R.id.img_HeaderBack);
        // Left padding is 3% of the stored device width using integer division, e.g. 720 * 3 / 100
        // = 21 pixels.
        img_header_back.setPadding(screenWidth*3/100,0,0,0);
        img_header_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });

        scheduleList = (ListView) findViewById(R.id.rv_schedule);

    }

    public void loadSchedule()
    {
        // Without a network only a toast is shown; the empty-state panel stays hidden because no
        // reply ever arrives.
        if (isNetworkAvailable()) {

            StringRequest scheduleRequest=new StringRequest(Request.Method.POST,"https://league.example/app/sql_team_member_and_schedule.php", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject=new JSONObject(response);
                        // getJSONArray throws if schedule_data is missing, jumping straight to the
                        // catch with no items added.
                        JSONArray scheduleJSONArray=jsonObject.getJSONArray("schedule_data");

                        for(int i = 0; i < scheduleJSONArray.length(); i++){
                            JSONObject data = scheduleJSONArray.getJSONObject(i);
                            String id=data.optString("id");
                            // getString fields are required: one missing key throws out of the
                            // loop, so entries before it stay in the list and later ones are
                            // dropped, while id and both image URLs fall back to "" through
                            // optString.
                            String date=data.getString("date");
                            String time=data.getString("time");

                            String teams=data.getString("teams");
                            String imageName=data.getString("image_name");
                            String team1=data.getString("team1");
                            String team2=data.getString("team2");
                            String text1=data.getString("text1");
                            String text2=data.getString("text2");
                            String group=data.getString("group");
                            String buttonStat=data.getString("button_status");
                            // result_data has to be a JSON object; it is passed on as its
                            // serialized string.
                            String result_data=data.getJSONObject("result_data").toString();
                            String results=data.getString("results");

                            String team1id=data.getString("team1_id");
                            String team2id=data.getString("team2_id");
                            String team1_image_url=data.optString("team1_image_url");
                            String team2_image_url=data.optString("team2_image_url");
                            ScheduleItem scheduleItem=new ScheduleItem(id,date,time,teams,imageName,team1,team2,text1,text2,group,buttonStat,result_data,results,team1id,team2id,team1_image_url,team2_image_url);
                            scheduleItems.add(scheduleItem);
                        }
                        ScheduleDetailAdapter scheduleAdapter=new ScheduleDetailAdapter(PlayerScheduleActivity.this,scheduleItems);
                        scheduleList.setAdapter(scheduleAdapter);

                    } catch (Exception e) {
                        e.printStackTrace();
                        // On a parse failure the adapter is still set, showing whatever entries
                        // were parsed before the failure.
                        scheduleList.setAdapter(new ScheduleDetailAdapter(PlayerScheduleActivity.this, scheduleItems));
                    }finally {

                        // Runs after both success and failure, so a reply with zero entries and a
                        // reply that fails before its first entry both show the empty panel.
                        if(scheduleItems.size()==0){

                            View emptyView=findViewById(R.id.view_empty);
                            emptyView.setVisibility(View.VISIBLE);
                            ImageView empty_icon=emptyView.findViewById(R.id.iv_empty_section);
                            empty_icon.setImageResource(R.drawable.noschedule);
                            TextView empty_title=emptyView.findViewById(R.id.tv_empty_title);
                            empty_title.setText("Schedule to be updated !!");
                            TextView empty_details=emptyView.findViewById(R.id.tv_empty_details);
                            empty_details.setText("Lookout for this space for upcoming matches");
                            TextView empty_redirect=emptyView.findViewById(R.id.tv_empty_redirect);
                            empty_redirect.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // redirect
                                    finish();
                                }
                            });

                        }

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A Volley error shows only a toast; the empty panel is not shown in this
                    // case.
                    Toast.makeText(PlayerScheduleActivity.this, AppUtil.noInternetMessage, Toast.LENGTH_LONG).show();
                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    // Sends the cached player team id and team name as POST body fields, read when
                    // Volley builds the body.
                    params.put("team_id", prefs.getPlayerTeamId());
                    params.put("team_name", prefs.getPlayerTeamName());
                    return params;
                }

            };
            AppUtil.addRequest(PlayerScheduleActivity.this, scheduleRequest);
        }
        else {
            Toast.makeText(this, "No internet connection", Toast.LENGTH_LONG).show();

        }
    }
}
