/*
 * Shows a team's detail screen with three tabs: members, schedules and results. onCreate reads the
 * team id, name and an optional popup image link from the intent extras. When a link is present it
 * shows a full-screen image dialog that closes itself after four seconds, then inflates the layout
 * and calls initViews. initViews sizes and styles the header and tabs from the stored screen
 * dimensions, wires the tab clicks and starts the member load. Every load checks connectivity,
 * then POSTs the team id and name to one endpoint and reads its own array from the reply:
 * member_data, schedule_data or final_result_data.
 */
package com.prirenia.kgl_2020.activity;

import app.database.DatabaseHelper;
import app.golf.NetworkUtil;
import app.golf.Navigator;
import app.golf.PrefStore;
import app.adapter.MemberListAdapter2;
import app.adapter.ResultSimpleAdapter;
import app.adapter.ScheduleDetailAdapter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import androidx.core.content.ContextCompat;

import model.ResultItem;
import model.Member;
import model.ScheduleItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prirenia.kgl_2020.R;
import com.prirenia.kgl_2020.common.NonScrollListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The three ArrayLists below are cleared and refilled by each successful fetch. The same list
 * objects are handed to the list adapters.
 */
public class TeamDetails extends FragmentActivity {

    /**
     * Attached to the search box in initViews; it only ever filters the member list, whichever tab
     * is showing.
     */
    private final TextWatcher searchWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }


        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //Filter the member list by the typed text, with its first letter capitalised

            String filterText = s.toString().toLowerCase();
            // Lowercases the input and then uppercases its first character, so "jOHN" becomes
            // "John". The length check keeps substring(0, 1) from throwing on an empty box, which
            // passes an empty string instead.
            String finalWord = s.length()>0? filterText.substring(0, 1).toUpperCase() + filterText.substring(1):"";

            // memberAdapter exists only once the member response has been parsed, so typing before
            // then does nothing.
            if (memberAdapter != null) {
                memberAdapter.getFilter().filter(finalWord);
            }
        }

        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Set to this at the start of onCreate; every helper below uses it as the Context.
     */
    Activity activity;
    /**
     * Source of the cached screen size and of the team's total played count shown in the badge.
     */
    PrefStore deviceInfo;
    /**
     * Pixel sizes read from PrefStore in initViews; the header, badge and padding sizes below are
     * percentages of them.
     */
    public int screenWidth, screenHeight;
    Typeface typeface;
    /**
     * Null until fetchMembers parses its first response; a new adapter replaces it on each parse.
     */
    MemberListAdapter2 memberAdapter;
    /**
     * Local result table; fetchResults empties it and refills it from each response.
     */
    private DatabaseHelper resultStore;
    EditText searchField;

    /**
     * Taken from the intent extras and sent as POST params by all three fetches; both stay null
     * when the activity starts without extras.
     */
    String teamId, teamName;

    /**
     * Each list is cleared at the start of its parse, so a repeat fetch replaces rows instead of
     * appending them.
     */
    ArrayList<Member> members = new ArrayList<Member>();
    ArrayList<ScheduleItem> schedules = new ArrayList<ScheduleItem>();
    ArrayList<ResultItem> results = new ArrayList<ResultItem>();

    public TextView tabListBText;

    /**
     * A non-empty value makes onCreate show the full-screen image popup.
     */
    String popupImageLink="";

    /**
     * Must run after setContentView, since every view here is found by id. It ends by starting the
     * member fetch, the only data loaded without a tab tap.
     */
    public void initViews() {
        Navigator ui_manager = new Navigator();
        ui_manager.setStatusBarColor(activity,"#135841");

        //-------------------------------------DEVICE DIMENSIONS---------------------------------------//
        deviceInfo = new PrefStore(getApplicationContext());
        screenHeight = deviceInfo.getDeviceHeight();
        screenWidth = deviceInfo.getDeviceWidth();

        typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/regular.ttf");
        Typeface typeface_heavy = Typeface.createFromAsset(activity.getAssets(), "fonts/bold.ttf");

        //-------------------------------------SQLite---------------------------------------//

        resultStore = new DatabaseHelper(activity);
        //-------------------------------------Views & Layouts---------------------------------------//


        final TextView tabA = findViewById(R.id.txt_group_a);
        final TextView tabB = findViewById(R.id.txt_group_b);
        final TextView tabC = findViewById(R.id.txt_group_c);


        final LinearLayout groupALayout = findViewById(R.id.ll_group_a);
        final LinearLayout groupBLayout = findViewById(R.id.ll_group_b);
        final LinearLayout groupCLayout = findViewById(R.id.ll_group_c);


        // Height is 8% of screen height in integer maths, multiplied before dividing so small
        // screens keep precision: 2000 px gives 16000/100 = 160 px.
        LinearLayout llTabControl = findViewById(R.id.ll_tab_control);
        //Top Side Header Height
        llTabControl.getLayoutParams().height = (screenHeight * 8/100);

        final LinearLayout tabListHeader = findViewById(R.id.ll_tab_list_header);
        // 10% of height, so 2000 px gives 200 px. This header row is shown only while tab A is
        // selected.
        tabListHeader.getLayoutParams().height = (screenHeight * 10/100);

        TextView mTxtHeaderTitle = findViewById(R.id.tv_HeaderTitle);
        mTxtHeaderTitle.setText(teamName);
        mTxtHeaderTitle.setTypeface(typeface);

        tabA.setTypeface(typeface);
        tabB.setTypeface(typeface);
        tabC.setTypeface(typeface);


        TextView tabListA = findViewById(R.id.txt_tab_list_a);
        tabListA.setTypeface(typeface);

        tabListBText = findViewById(R.id.txt_tab_list_b);
        tabListBText.setTypeface(typeface);
        // Html.fromHtml renders the sup tag, so the asterisk appears as a superscript after H.
        tabListBText.setText(Html.fromHtml("H<sup>*</sup>"));

        TextView tabListC = findViewById(R.id.txt_tab_list_c);
        tabListC.setTypeface(typeface);
        // Badge text such as M(12) with a superscript asterisk; the number is the team's total
        // stored in PrefStore.
        String content = "M("+deviceInfo.getTotalPlayedByTheTeam()+")<sup>*</sup>";
        // Square badge, 6.5% of screen width on both sides. The double product is truncated by the
        // cast, so 1080 px gives 70.2 and then 70 px.
        tabListC.getLayoutParams().width = (int)(6.5 * screenWidth / 100);
        tabListC.getLayoutParams().height = (int)(6.5 * screenWidth / 100);
        tabListC.setText(Html.fromHtml(content));
        searchField = findViewById(R.id.edt_search);
        // Registered once here; every keystroke re-filters the member adapter through
        // searchWatcher.
        searchField.addTextChangedListener(searchWatcher);

        ImageView imgBack = findViewById(R.id.img_HeaderBack);
        // Left padding only, 3% of width with integer division: 1080 px gives 3240/100 = 32 px.
        imgBack.setPadding((screenWidth * 3/100),0,0,0);


        //Back Button Click Listener
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back handling runs first, then finish ends the activity.
                onBackPressed();
                finish();
            }
        });

        // Initial colours match tab A being selected, the same colours tab A's click handler
        // applies: a green label and underline for A, with the other underlines transparent.
        tabA.setTextColor(ContextCompat.getColor(activity, R.color.colorHeaderGreen));
        tabB.setTextColor(ContextCompat.getColor(activity,R.color.colorBlack));


        final View viewGroupA = findViewById(R.id.view_group_a);
        viewGroupA.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorHeaderGreen));
        final View viewGroupB = findViewById(R.id.view_group_b);
        viewGroupB.setBackgroundColor(ContextCompat.getColor(activity, R.color.transparent));
        final View viewGroupC = findViewById(R.id.view_group_c);
        viewGroupC.setBackgroundColor(ContextCompat.getColor(activity, R.color.transparent));

        // Tab A only switches colours and visibility and does not refetch members, unlike tabs B
        // and C, which post again on every tap.
        tabA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabA.setTextColor(ContextCompat.getColor(activity, R.color.colorHeaderGreen));
                tabB.setTextColor(ContextCompat.getColor(activity,R.color.colorBlack));
                tabC.setTextColor(ContextCompat.getColor(activity, R.color.colorBlack));

                viewGroupA.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorHeaderGreen));
                viewGroupB.setBackgroundColor(ContextCompat.getColor(activity, R.color.transparent));
                viewGroupC.setBackgroundColor(ContextCompat.getColor(activity, R.color.transparent));

                groupALayout.setVisibility(View.VISIBLE);
                groupBLayout.setVisibility(View.GONE);
                groupCLayout.setVisibility(View.GONE);

                // The member column header belongs to tab A; tabs B and C hide it.
                tabListHeader.setVisibility(View.VISIBLE);
            }
        });


        tabB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabA.setTextColor(ContextCompat.getColor(activity, R.color.colorBlack));
                tabB.setTextColor(ContextCompat.getColor(activity,R.color.colorHeaderGreen));
                tabC.setTextColor(ContextCompat.getColor(activity, R.color.colorBlack));

                viewGroupA.setBackgroundColor(ContextCompat.getColor(activity, R.color.transparent));
                viewGroupB.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorHeaderGreen));
                viewGroupC.setBackgroundColor(ContextCompat.getColor(activity, R.color.transparent));

                groupALayout.setVisibility(View.GONE);
                groupBLayout.setVisibility(View.VISIBLE);
                groupCLayout.setVisibility(View.GONE);

                //Hide Team Player List Header
                tabListHeader.setVisibility(View.GONE);
                // Fetches on every tap of this tab; the parse clears the old schedule rows before
                // adding new ones.
                loadSchedules();
            }
        });

        tabC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabA.setTextColor(ContextCompat.getColor(activity, R.color.colorBlack));
                tabB.setTextColor(ContextCompat.getColor(activity,R.color.colorBlack));
                tabC.setTextColor(ContextCompat.getColor(activity, R.color.colorHeaderGreen));

                viewGroupA.setBackgroundColor(ContextCompat.getColor(activity, R.color.transparent));
                viewGroupB.setBackgroundColor(ContextCompat.getColor(activity, R.color.transparent));
                viewGroupC.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorHeaderGreen));

                groupALayout.setVisibility(View.GONE);
                groupBLayout.setVisibility(View.GONE);
                groupCLayout.setVisibility(View.VISIBLE);

                //Hide Team Player List Header
                tabListHeader.setVisibility(View.GONE);

                // Refetches on every tap as well, and each response also rewrites the local result
                // table.
                loadResults();
            }
        });
        loadMembers();
    }

    /**
     * All three load methods share this pattern: check connectivity, then post, or show a short
     * toast when offline. An offline tap is not retried later.
     */
    public void loadMembers(){
        if (NetworkUtil.isNetworkAvailable(activity)) {
            fetchMembers();
        } else {
            showMessage("No Internet Connection");
        }
    }

    public void loadResults(){
        if (NetworkUtil.isNetworkAvailable(activity)) {
            fetchResults();
        } else {
            showMessage("No Internet Connection");
        }
    }


    public void loadSchedules(){
        if (NetworkUtil.isNetworkAvailable(activity)) {
            fetchSchedules();
        } else {
            showMessage("No Internet Connection");
        }
    }


    /**
     * Shows a non-cancelable progress dialog while posting. It is dismissed in finally on success
     * and in onFailure on error, so it closes on both paths.
     */
    public void fetchMembers(){
        final NonScrollListView mLVMembers = (NonScrollListView) findViewById(R.id.list_group_a);
        final ProgressDialog progress = new ProgressDialog(activity);
        progress.setCancelable(false);
        // Clearing FLAG_DIM_BEHIND keeps the screen behind the spinner undimmed.
        progress.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        progress.setMessage("Loading...");
        progress.show();
        RequestParams params = new RequestParams();
        params.put("team_id",teamId);
        params.put("team_name",teamName);

        // Same endpoint and params as fetchSchedules and fetchResults; each fetch reads only its
        // own array from the reply.
        final String baseURL = "https://sports-api.example/league/sql_team_member_and_schedule.php";

        AsyncHttpClient client = new AsyncHttpClient();
        client.post(baseURL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Bytes are decoded with the platform default charset.
                String response = new String(responseBody);

                try {
                    members.clear();
                    JSONObject json_data = new JSONObject(response);

                    //Members Start
                    JSONArray member_jsonArr  = json_data.getJSONArray("member_data");

                        // getJSONArray throws JSONException when member_data is missing, which the
                        // catch turns into a "There is no result" toast. Each field uses
                        // optString, so a missing key yields an empty string rather than an error.
                        for(int m=0; m<member_jsonArr.length(); m++){
                            JSONObject jsonobject = member_jsonArr.getJSONObject(m);
                            String member_id = jsonobject.optString("member_id");
                            String member_name = jsonobject.optString("member_name");
                            String handicap = jsonobject.optString("handicap");
                            String total_played = jsonobject.optString("total_played");
                            String player_type = jsonobject.optString("player_type");
                            String colour_code = jsonobject.optString("colour_code");
                            String team_name = jsonobject.optString("team_name");

                            // Constructor slots this response does not supply are filled with
                            // empty strings.
                            Member teamMember = new Member(team_name,handicap,total_played,"","",
                                    member_id,player_type,colour_code,
                                    member_name,"","","");
                            members.add(teamMember);
                        }
                        // The new adapter wraps the members list and is the one the search watcher
                        // filters.
                        memberAdapter = new MemberListAdapter2(activity,members);
                        mLVMembers.setAdapter(memberAdapter);

                    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                    // Inflated with no parent, so attributes on the footer's root layout params
                    // are not applied; it is added after each successful parse.
                    View footerView =  inflater.inflate(R.layout.footer_help_td, null);
                    mLVMembers.addFooterView(footerView);

                } catch (JSONException e) {
                    e.printStackTrace();
                    showMessage("There is no result");
                }
                finally {
                    progress.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Only the dialog is closed on failure; no message is shown and the list keeps its
                // earlier rows.
                progress.dismiss();
            }
        });
    }

    /**
     * Unlike fetchMembers, no progress dialog is shown while this request runs.
     */
    public void fetchSchedules(){

        final NonScrollListView sLVSchedules = (NonScrollListView) findViewById(R.id.list_group_b);

        RequestParams params = new RequestParams();
        params.put("team_id",teamId);
        params.put("team_name",teamName);

        final String baseURL = "https://sports-api.example/league/sql_team_member_and_schedule.php";

        AsyncHttpClient client = new AsyncHttpClient();
        client.post(baseURL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);

                try {
                    schedules.clear();
                    JSONObject json_data = new JSONObject(response);

                        //Schedules Start
                        JSONArray schedule_jsonArr  = json_data.getJSONArray("schedule_data");
                        // An empty array sets no adapter and shows a toast; the finally block then
                        // shows the empty section as well.
                        if(schedule_jsonArr.length()>0){
                            for(int s=0; s<schedule_jsonArr.length(); s++){
                                JSONObject jsonobject = schedule_jsonArr.getJSONObject(s);
                                String id = jsonobject.optString("id");
                                String match_date = jsonobject.optString("date");
                                String time = jsonobject.optString("time");
                                String teams = jsonobject.optString("teams");
                                String image_name = jsonobject.optString("image_name");
                                String team1 = jsonobject.optString("team1");
                                String team2 = jsonobject.optString("team2");

                                String team1_id = jsonobject.optString("team1_id");
                                String team2_id = jsonobject.optString("team2_id");
                                String text1 = jsonobject.optString("text1");
                                String text2 = jsonobject.optString("text2");

                                String team1_image_url = jsonobject.optString("team1_image_url");
                                String team2_image_url = jsonobject.optString("team2_image_url");

                                String group = jsonobject.optString("group");
                                String button_status = jsonobject.optString("button_status");
                                // Unlike the optString calls, getJSONObject throws when
                                // result_data is absent or not an object. That jumps to the catch
                                // block and skips setting the adapter for this response.
                                JSONObject result_obj  = jsonobject.getJSONObject("result_data");
                                // The result object is stored as its JSON text, so ScheduleItem
                                // receives only strings.
                                String final_result = result_obj.toString();
                                String result = jsonobject.optString("results");

                                ScheduleItem scheduleItem = new ScheduleItem(id,match_date,time,teams,image_name,
                                        team1,team2,text1,text2,group,button_status,
                                        final_result,result,team1_id,team2_id,team1_image_url,team2_image_url);

                                schedules.add(scheduleItem);
                            }

                            // The adapter is set only after the whole array has parsed without an
                            // exception.
                            ScheduleDetailAdapter matchDetailAdapter = new ScheduleDetailAdapter(activity,schedules);
                            sLVSchedules.setAdapter(matchDetailAdapter);
                        }else{
                            showMessage("No upcoming matches");
                        }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                finally {

                    // Runs after both success and exception. If no row was added, from an empty
                    // array or an error before the first row, it shows the no-schedule
                    // placeholder, whose link closes the activity.
                    if(schedules.size() == 0){
                        View mEmptySection = findViewById(R.id.view_empty);
                        mEmptySection.setVisibility(View.VISIBLE);
                        ImageView mIvEmpty = mEmptySection.findViewById(R.id.iv_empty_section);
                        mIvEmpty.setImageResource(R.drawable.noschedule);

                        TextView mTvEmptyHead = mEmptySection.findViewById(R.id.tv_empty_title);
                        mTvEmptyHead.setText("Schedule to be updated !!");

                        TextView mTvEmptyDetails = mEmptySection.findViewById(R.id.tv_empty_details);
                        mTvEmptyDetails.setText("Lookout for this space for upcoming matches");

                        TextView mTvEmptyRedirect = mEmptySection.findViewById(R.id.tv_empty_redirect);
                        mTvEmptyRedirect.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                    }
                }
            }


            // Left empty, so on a network failure nothing is shown and the tab keeps its earlier
            // content.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    public void fetchResults(){
        final NonScrollListView rLVResult = (NonScrollListView) findViewById(R.id.list_group_c);

        RequestParams params = new RequestParams();
        params.put("team_id",teamId);
        params.put("team_name",teamName);

        final String baseURL = "https://sports-api.example/league/sql_team_member_and_schedule.php";

        AsyncHttpClient client = new AsyncHttpClient();
        client.post(baseURL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);

                try {
                    results.clear();
                    // The table is cleared before the reply is parsed, so a reply that fails to
                    // parse leaves both the list and the table empty.
                    resultStore.clearResults();
                    JSONObject json_data = new JSONObject(response);

                        //Results Start
                        JSONArray result_jsonArr  = json_data.getJSONArray("final_result_data");

                    // An empty array sets no adapter; the finally block then shows the no-result
                    // section.
                    if(result_jsonArr.length()>0) {
                        for (int r = 0; r < result_jsonArr.length(); r++) {
                            JSONObject jsonObject = result_jsonArr.getJSONObject(r);

                            String id = jsonObject.optString("id");
                            String teams = jsonObject.optString("teams");
                            String date = jsonObject.optString("date");
                            String time = jsonObject.optString("time");
                            String score_board = jsonObject.optString("score_board");
                            String winner_name = jsonObject.optString("winner_name");
                            String matchResults = jsonObject.optString("results");
                            String image_name = jsonObject.optString("image_name");
                            String team1 = jsonObject.optString("team1");
                            String team2 = jsonObject.optString("team2");
                            String text1 = jsonObject.optString("text1");
                            String text2 = jsonObject.optString("text2");
                            // Read here with optString, so a missing value becomes an empty
                            // string, whereas fetchSchedules requires result_data to be an object.
                            String result_data = jsonObject.optString("result_data");

                            String team1_image_url = jsonObject.optString("team1_image_url");
                            String team2_image_url = jsonObject.optString("team2_image_url");
                            String group = jsonObject.optString("group");

                            ResultItem resultItem = new ResultItem(id, teams, date, time,
                                    score_board, winner_name, matchResults,
                                    image_name, team1, team2,
                                    text1, text2, group, result_data,team1_image_url,team2_image_url);

                            results.add(resultItem);
                            // Each parsed row is inserted into the local table as well as the
                            // in-memory list.
                            resultStore.insertResult(resultItem);


                        }
                        ResultSimpleAdapter resultAdapter = new ResultSimpleAdapter(activity,results);
                        rLVResult.setAdapter(resultAdapter);

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
                finally {
                    // Same empty handling as schedules, but it uses the view_empty_c section under
                    // tab C and the no-result image.
                    if(results.size() == 0){
                        View mEmptySection = findViewById(R.id.view_empty_c);
                        mEmptySection.setVisibility(View.VISIBLE);
                        ImageView mIvEmpty = mEmptySection.findViewById(R.id.iv_empty_section);
                        mIvEmpty.setImageResource(R.drawable.noresult);

                        TextView mTvEmptyHead = mEmptySection.findViewById(R.id.tv_empty_title);
                        mTvEmptyHead.setText("Results yet to posted !!");

                        TextView mTvEmptyDetails = mEmptySection.findViewById(R.id.tv_empty_details);
                        mTvEmptyDetails.setText("Lookout for this space for result details");

                        TextView mTvEmptyRedirect = mEmptySection.findViewById(R.id.tv_empty_redirect);
                        mTvEmptyRedirect.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                    }
                }
            }

            // Left empty, so a network failure shows nothing and leaves the results tab as it was.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }


    /**
     * Short toast on the activity; used for offline notices and empty or unparsable data.
     */
    public void showMessage(String message){
        Toast.makeText(activity,message, Toast.LENGTH_SHORT).show();
    }

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Set before anything else, since every helper passes activity as its Context.
        activity = this;

        //Get Team Id and Team Name from previous intent
        Bundle extras = getIntent().getExtras();
        // Without extras, id and name stay null and the empty link means no popup.
        if (extras == null) {
            teamId = null;
            teamName = null;
            popupImageLink="";

        } else {
            teamId = extras.getString("team_id");
            teamName = extras.getString("team_name");
            // The two-argument getString returns "" when the key is missing, so popupImageLink is
            // never null when matches is called below.
            popupImageLink = extras.getString("team_popup_image_link", "");
        }

        // matches("") is true only for the empty string, so any non-empty link opens the popup.
        if(!popupImageLink.matches("")) {
            // The popup is its own window, so it can be shown before the activity's layout is set.
            final Dialog dialog = new Dialog(activity, R.style.full_screen_dialog);
            dialog.setContentView(R.layout.popup_full);

            // Glide loads the link into the popup, caching the decoded resource on disk and
            // showing default_ while loading or on error.
            ImageView imageView = dialog.findViewById(R.id.iv_full_popup);
            (Glide.with(activity).
                    load(popupImageLink).
                    diskCacheStrategy(DiskCacheStrategy.RESOURCE).dontAnimate()).
                    placeholder(
                            R.drawable.default_).
                    error(
                            R.drawable.default_).
                    into(imageView);

            dialog.show();
            Window window = dialog.getWindow();
            // setLayout after show stretches the dialog window to fill the screen.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            // A Timer thread closes the popup after 4000 ms if it is still showing.
            new Timer().schedule(new TimerTask() {
                public void run() {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }, 4000);
        }


        // The layout must be set before initViews, which finds every view by id.
        setContentView(R.layout.activity_team_details);

        // Builds the screen and starts the member fetch; schedules and results load only when
        // their tabs are tapped.
        initViews();
    }
}
