/*
 * Lists the members of the captain's team and lets the captain text them. initViews binds the
 * list, header and SMS button once in onCreate. loadMembers runs on every onResume, posts the
 * captain's stored team id and name, and rebuilds the RecyclerView from the member_data array. The
 * SMS button reads the phone numbers held in PrefStore and passes them to the platform's SMS
 * composer.
 */
package com.prirenia.kgl_2020.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import model.Member;

import com.prirenia.kgl_2020.R;

import base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;

import app.adapter.MemberListAdapter;

import app.golf.AppUtil;
import app.golf.Navigator;
import app.golf.PrefStore;

public class MyTeamActivity extends BaseActivity {
    Navigator themeHelper;
    Typeface typeface;
    ImageView backButton;
    TextView headerTitle, sendSmsButton;
    PrefStore preferenceHelper;
    public int screenWidth;
    RecyclerView memberList;
    ProgressDialog progressDialog;
    /**
     * Reused across loads; each successful response clears it before refilling it.
     */
    ArrayList<Member> members = new ArrayList<>();

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * The dialog is built once with the first message and reused on every later load.
     */
    private void showProgress(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(MyTeamActivity.this);
            progressDialog.setMessage(message);
            progressDialog.setIndeterminate(true);
        }
        progressDialog.show();
    }

    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Each member_data entry becomes one Member. getString throws on a missing key, so one
     * incomplete entry stops parsing before the adapter is set, and the list view is not rebound
     * for that load. A network error shows the no-internet toast and hides the spinner.
     */
    public void loadMembers() {
        if (isNetworkAvailable()) {
            showProgress("Loading");
            AppUtil.addRequest(this, new StringRequest(Request.Method.POST, "https://api.backend.example/league/"
                    + "sql_team_member_and_schedule.php", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Cleared before parsing so repeated onResume loads do not duplicate members.
                    members.clear();
                    try {
                        JSONObject jsonObjectResult = new JSONObject(response);

                        JSONArray jsonArray = jsonObjectResult.getJSONArray("member_data");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject memberJson = jsonArray.getJSONObject(i);

                            String memberId = memberJson.getString("member_id");
                            String teamName = memberJson.getString("team_name");
                            String handicap = memberJson.getString("handicap");
                            String totalPlayed = memberJson.getString("total_played");
                            String participantImage = memberJson.getString("participant_image");
                            String participantMobile = memberJson.getString("display_participant_mobile");
                            String memberName = memberJson.getString("member_name");
                            String totalPlayedText = memberJson.getString("total_played_text");
                            String memberRank = memberJson.getString("member_rank");
                            String colour = memberJson.getString("colour");
                            Member member = new Member(teamName, handicap, totalPlayed, participantImage,
                                    participantMobile, memberId, "", "", memberName, totalPlayedText, memberRank,
                                    colour);
                            members.add(member);
                        }

                        // A new adapter and a vertical layout manager are attached on each
                        // successful load.
                        MemberListAdapter memberAdapter = new MemberListAdapter(MyTeamActivity.this, members);
                        LinearLayoutManager layoutManager
                                = new LinearLayoutManager(MyTeamActivity.this);
                        layoutManager.setOrientation
                                (LinearLayoutManager.VERTICAL);
                        memberList.setLayoutManager(layoutManager);
                        memberList.setAdapter(memberAdapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    hideProgress();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(MyTeamActivity.this, AppUtil.noInternetMessage,
                            Toast.LENGTH_LONG).show();
                    hideProgress();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // The team id and name come from PrefStore values stored for the captain.
                    params.put("team_id", preferenceHelper.getCaptainTeamId());
                    params.put("team_name", preferenceHelper.getCaptainTeamName());

                    return params;
                }
            });
        } else {
            Toast.makeText(MyTeamActivity.this, "No internet connection", Toast.LENGTH_LONG).show();
        }
    }

    public void initViews() {
        this.memberList = (RecyclerView) findViewById(R.id.rv_member_list);
        this.sendSmsButton = (TextView) findViewById(R.id.tv_send_sms);
        this.sendSmsButton.setVisibility(View.VISIBLE);
        themeHelper = new Navigator();
        themeHelper.setStatusBarColor(MyTeamActivity.this, "#135841");
        preferenceHelper = new PrefStore(getApplicationContext());
        preferenceHelper.getDeviceHeight();
        screenWidth = preferenceHelper.getDeviceWidth();
        typeface = Typeface.createFromAsset(getAssets(), "fonts/regular.ttf");
        Typeface typefaceBold = Typeface.createFromAsset(getAssets(), "fonts/bold.ttf");
        headerTitle = (TextView) findViewById(R.id.tv_HeaderTitle);
        headerTitle.setText("My Team");
        headerTitle.setTypeface(typeface);
        backButton = (ImageView) findViewById(R.id.img_HeaderBack);
        // Left padding is 3% of device width, using integer division as on the member details
        // screen.
        backButton.setPadding((screenWidth * 3) / 100, 0, 0, 0);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        this.sendSmsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The numbers are joined with semicolons into one smsto URI; for example 111
                    // and 222 give smsto:111;222, so the composer opens addressed to all of them.
                    if(preferenceHelper.getPhoneNumbers() != null) {
                            Uri uri = Uri.parse("smsto:"+TextUtils.join(";", preferenceHelper.getPhoneNumbers()));
                            Intent smsIntent = new Intent(Intent.ACTION_SENDTO, uri);
                            startActivity(smsIntent);
                        // commitChanges runs only after the composer intent has been started
                        // without an exception.
                        preferenceHelper.commitChanges();
                    }
                } catch (Exception e) {
                    // Any exception thrown while building or starting the SMS intent ends here
                    // with this toast.
                    Toast.makeText(MyTeamActivity.this, "Please check anyone to send sms.",
                            Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_team);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here refreshes the list whenever the screen returns to the foreground, for
        // example after the SMS composer closes.
        loadMembers();
    }
}
