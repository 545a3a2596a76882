/*
 * Lists all league participants and filters them as the user types. With a network connection,
 * loadMembers fetches the list through HttpRequestTask, turns each entry into a MemberItem and
 * caches the raw reply in PrefStore. Offline, onCreate parses the last cached reply the same way.
 * Both paths fill the shared members list and create the adapter, which the search watcher filters
 * only once it exists. When nothing is loaded, an empty view is shown whose link closes the
 * screen.
 */
package com.prirenia.kgl_2020.activity;

import app.golf.NetworkUtil;
import app.golf.Navigator;
import app.golf.PrefStore;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.MemberSearchAdapter;

import model.MemberItem;

import com.prirenia.kgl_2020.R;

import base.BaseActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchMemberActivity extends BaseActivity {

    EditText searchEditText;

    MemberSearchAdapter memberAdapter;
    PrefStore prefs;
    /**
     * Assigned first in onCreate, because initViews and loadMembers both use it as their context.
     */
    Activity activity;

    ListView memberList;

    /**
     * Shown when nothing loads, and also handed to the adapter along with the list.
     */
    View emptyView;

    /**
     * Shared by the online and offline paths; the empty view shows whenever it is still empty
     * after loading.
     */
    ArrayList<MemberItem> members = new ArrayList<>();

    public int screenWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_member);
        activity = SearchMemberActivity.this;

        // The empty view's image, texts and close link are set up before any data is loaded, so
        // the view is ready if either path reveals it.
        emptyView = findViewById(R.id.view_empty);
        ImageView iv_no_data = ((ImageView) emptyView.findViewById(R.id.iv_empty_section));
        iv_no_data.setImageResource(R.drawable.nosearch);
        TextView tv_no_data = ((TextView) emptyView.findViewById(R.id.tv_empty_title));
        tv_no_data.setText("Oops..No result Found !!");
        ((TextView) emptyView.findViewById(R.id.tv_empty_details)).setText("Try a different spelling or name");
        TextView tStatusBack = (TextView) emptyView.findViewById(R.id.tv_empty_redirect);
        tStatusBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Must run before either branch below, since it creates prefs and memberList, which both
        // branches use.
        initViews();

        boolean isInternetAvailable = NetworkUtil.isNetworkAvailable(activity);
        if (isInternetAvailable) {

            loadMembers();

        } else {

            // Offline path: parses the reply cached by a previous successful loadMembers, using
            // the same rules as the online path.
            String prefData = prefs.getValueMember();
            prefs.setValueMember(prefData);
            try {
                JSONObject mainObject = new JSONObject(prefData);
                String status = mainObject.optString("process_sts");
                // Only a "yes" status (any case) builds the list; any other status leaves members
                // empty, and the finally block shows the empty view.
                if (status.equalsIgnoreCase("yes")) {
                    JSONArray participant_details = mainObject.getJSONArray("all_participant_details");
                    for (int j = 0; j < participant_details.length(); j++) {
                        JSONObject participant = participant_details.getJSONObject(j);
                        // getString throws JSONException when a field is missing, which jumps to
                        // the catch before the adapter is created.
                        String id = participant.getString("id");
                        String mem_name = participant.getString("participant_name");
                        String team_name = participant.getString("team");
                        String team_image = participant.getString("team_image");
                        String handi_cap = participant.getString("handicap");
                        String group_name = participant.getString("group_name");
                        MemberItem data = new MemberItem(id, team_name, mem_name, team_image, handi_cap, group_name);
                        members.add(data);
                    }
                    memberAdapter = new MemberSearchAdapter(emptyView, activity, members);
                    // set data
                    memberList.setAdapter(memberAdapter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs after a parse failure as well, so a broken or absent cache still ends with
                // the empty view.
                if (members.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

        }

    }


    public void initViews() {
        memberList = (ListView) findViewById(R.id.list_group_a);

        Navigator navigator = new Navigator();
        navigator.setStatusBarColor(activity, "#135841");

        searchEditText = ((EditText) findViewById(R.id.edt_search));

        prefs = new PrefStore(getApplicationContext());
        prefs.getDeviceHeight();
        screenWidth = prefs.getDeviceWidth();

        Typeface regularFont = Typeface.createFromAsset(activity.getAssets(), "fonts/regular.ttf");
        Typeface boldFont = Typeface.createFromAsset(activity.getAssets(), "fonts/bold.ttf");

        // The watcher is attached before any data arrives; until an adapter exists, typing has no
        // effect.
        searchEditText.addTextChangedListener(searchWatcher);

        ImageView imgBack = (ImageView) findViewById(R.id.img_HeaderBack);

        imgBack.setPadding(screenWidth * 3 / 100, 0, 0, 0);

        imgBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                SearchMemberActivity.this.onBackPressed();
                finish();
            }
        });


    }


    // Text Watcher for search text change
    private final TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The adapter is null until one of the loading paths has parsed a list.
            if (memberAdapter != null) {
                // The adapter's filter decides which members match the typed text.
                memberAdapter.getFilter().filter(s);
            }
        }
        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    public void loadMembers(){

        // A non-cancellable dialog blocks the screen until the reply arrives; both callbacks
        // dismiss it.
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        // The dim flag is cleared, so the list behind the dialog stays undimmed.
        progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        progressDialog.setMessage("Loading...");
        progressDialog.show();

        HttpRequestTask newReq = new HttpRequestTask(activity, "http://api.example/league/show_all_participants_list.php");
        newReq.setListener(new HttpRequestTask.ResultCallback() {
            @Override
            public void onSuccess(String result) {

                try {
                    JSONObject mainObject = new JSONObject(result);
                    String status = mainObject.optString("process_sts");
                    if (status.equalsIgnoreCase("yes")) {
                        JSONArray participant_details = mainObject.getJSONArray("all_participant_details");
                        for (int j = 0; j < participant_details.length(); j++) {
                            JSONObject participant = participant_details.getJSONObject(j);
                            String id = participant.getString("id");
                            String mem_name = participant.getString("participant_name");
                            String team_name = participant.getString("team");
                            String team_image = participant.getString("team_image");
                            String handi_cap = participant.getString("handicap");
                            String group_name = participant.getString("group_name");
                            MemberItem data = new MemberItem(id, team_name, mem_name, team_image, handi_cap, group_name);
                            members.add(data);
                        }
                        memberAdapter = new MemberSearchAdapter(emptyView, activity, members);
                        // set data
                        memberList.setAdapter(memberAdapter);
                        // The raw reply is cached only after a "yes" status and a complete parse,
                        // so the offline path reads the last reply that loaded fully.
                        prefs.setValueMember(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Dismissed in the finally block, so the dialog closes even when parsing
                    // throws.
                    progressDialog.dismiss();
                    if (members.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                progressDialog.dismiss();
                // On request failure the empty view is shown and no cached data is tried.
                emptyView.setVisibility(View.VISIBLE);
            }
        });
        newReq.execute();

    }
}
