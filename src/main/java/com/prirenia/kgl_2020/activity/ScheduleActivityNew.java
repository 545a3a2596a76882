/*
 * Shows a league schedule as swipeable tabs, one tab per key of the "schedule_and_results_details"
 * object, each tab a fragment holding that key's JSON array. When online, setupViews asks the
 * server for a comma-separated version list. If the stored new schedule version differs from the
 * stored old one, it clears the cached reply and loadSchedule fetches, caches and renders a fresh
 * one; otherwise the cached reply from PrefStore is parsed. Offline, the cache is parsed directly,
 * and every parse rebuilds the shared tabTitles and tabContents lists, showing an empty-state
 * panel when no tab results.
 */
package com.prirenia.kgl_2020.activity;

import app.database.DatabaseHelper;
import app.fragment.ScheduleFragment;
import app.adapter.TitledFragmentAdapter;
import app.golf.AppUtil;
import app.golf.NetworkUtil;
import app.golf.Navigator;
import app.golf.PrefStore;
import app.golf.RequestTask;
import base.BaseActivity;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.prirenia.kgl_2020.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleActivityNew extends BaseActivity {

    private DatabaseHelper database;
    /**
     * Holds the array of the most recently parsed key and is overwritten on each loop turn.
     */
    JSONArray lastSchedule;
    /**
     * Grows by one for each tab key on every parse and is not reset when the tab lists are
     * cleared, so after two parses of three keys it reads 6.
     */
    int scheduleCount = 0;
    PrefStore prefStore;
    /**
     * Created lazily by showProgress and closed by dismissProgress; loadSchedule uses a separate
     * local dialog, so this one only covers the version check.
     */
    ProgressDialog progressDialog;
    Typeface regularFont;
    /**
     * Device width read from PrefStore, used to size the header back arrow's left padding.
     */
    public int screenWidth;

    TitledFragmentAdapter tabAdapter;
    /**
     * Parallel to tabContents: the title at index i names the tab whose rows are tabContents at
     * index i. Both are cleared together before each parse, and an empty tabTitles after a parse
     * is what brings up the empty-state panel.
     */
    ArrayList<String> tabTitles = new ArrayList<>();
    ArrayList<JSONArray> tabContents = new ArrayList<>();

    /**
     * Ends the activity directly rather than through the default back handling; the header back
     * arrow also routes here.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * The null check covers calls made before showProgress ever ran, and the isShowing check makes
     * a second call harmless, as when onFailure dismisses and onSuccess's finally dismisses again.
     */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupViews looks up the header, pager and empty-state views, so the layout must be set
        // before it runs.
        setContentView(R.layout.activity_schedule_new);
        setupViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Clearing after the superclass has written the bundle means a recreated activity receives
        // an empty bundle and rebuilds everything through onCreate and setupViews.
        super.onSaveInstanceState(outState);
        outState.clear();
    }

    // Shows the cached schedule, reloading it first when the server reports a newer data version
    public void setupViews(){

        final Navigator navigator = new Navigator();
        navigator.setStatusBarColor(this, "#135841");
        database = new DatabaseHelper(this);
        prefStore = new PrefStore(getApplicationContext());
        prefStore.getDeviceHeight();
        screenWidth = prefStore.getDeviceWidth();

        regularFont = Typeface.createFromAsset(getAssets(), "fonts/regular.ttf");
        Typeface boldFont = Typeface.createFromAsset(getAssets(), "fonts/bold.ttf");

        TextView header = (TextView) findViewById(R.id.tv_HeaderTitle);
        header.setText(getResources().getText(R.string.schedule));
        header.setTypeface(regularFont);
        ImageView back = (ImageView) findViewById(R.id.img_HeaderBack);
        // The left padding is 3 percent of the width in whole pixels; a width of 1080 gives 3240 /
        // 100 = 32.
        back.setPadding(3 * screenWidth / 100, 0, 0, 0);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Online, the version check decides between a fresh load and the cache; offline, the else
        // branch parses the cache without any request.
        if (NetworkUtil.isNetworkAvailable(this)) {
            showProgress();
            RequestTask requestTask = new RequestTask(ScheduleActivityNew.this, "http://api.example/league/sql_data_version_update.php");
            requestTask.setListener(new RequestTask.ResultCallback() {
                @Override
                public void onSuccess(String result) {
                    try {
                        // For a reply "4,7,12" the array has three fields and the version becomes
                        // "12"; an empty reply splits into one empty field, so the stored value is
                        // kept.
                        String[] versions = result.split(",");
                        // the third field is the schedule's version; without it the last one known stands
                        String version = versions.length > 2 ? versions[2] : prefStore.getScheduleNewVersion();
                        prefStore.setScheduleNewVersion(version);
                        // The old version is only advanced by loadSchedule after a successful
                        // render, so a mismatch here means the cached reply predates the server's
                        // schedule.
                        if(!prefStore.getScheduleOldVersion().equals(prefStore.getScheduleNewVersion())){
                            // Because the cache is emptied first, if the reload fails a later read
                            // of the cache finds nothing to parse and ends in the empty-state
                            // panel.
                            prefStore.setValueSchedule("");
                            loadSchedule();
                        }else{
                            try{
                                // An empty or malformed cached string makes this constructor
                                // throw; the catch below absorbs that, and the finally turns it
                                // into the empty-state panel.
                                JSONObject object=new JSONObject(prefStore.getValueSchedule());

                                String process_sts=object.optString("process_sts");
                                String process_msg=object.optString("process_msg");
                                // Only a status of "yes", in any letter case, leads to tabs; any
                                // other status builds nothing and leaves the lists empty.
                                if(process_sts.equalsIgnoreCase("yes")){

                                    JSONObject scheduleData=object.getJSONObject("schedule_and_results_details");

                                    // Tabs appear in the order these keys iterate. Each key's
                                    // value must be a JSON array, or getJSONArray throws and the
                                    // catch ends the parse.
                                    Iterator<String> itr = scheduleData.keys();
                                    // Clearing before the loop keeps titles and contents aligned
                                    // and stops a repeated parse from appending duplicate tabs.
                                    tabContents.clear();
                                    tabTitles.clear();
                                    while (itr.hasNext()) {
                                        scheduleCount++;
                                        String key = itr.next();
                                        //Create title for tab
                                        tabTitles.add(key);

                                        //Create content for tab
                                        lastSchedule=scheduleData.getJSONArray(key);
                                        tabContents.add(lastSchedule);
                                    }

                                    List<Fragment> fragments=createFragments(tabContents);
                                    // Fragments and titles are passed in the same index order, so
                                    // page i pairs its fragment with the title at index i of
                                    // tabTitles.
                                    tabAdapter=new TitledFragmentAdapter(getSupportFragmentManager(), fragments, tabTitles);
                                    ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
                                    viewPager.setAdapter(tabAdapter);
                                    TabLayout tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
                                    // The tabs are populated from the pager's adapter, so this
                                    // must run after setAdapter.
                                    tabLayout.setupWithViewPager(viewPager);
                                }
                            }catch (Exception es){
                                es.printStackTrace();
                            }finally {
                                // Runs whether parsing succeeded, threw, or met a status other
                                // than "yes"; with no titles the empty-state panel is shown and
                                // its link closes the activity.
                                if(tabTitles.size()==0){
                                    View view_empty=findViewById(R.id.view_empty);
                                    view_empty.setVisibility(View.VISIBLE);
                                    ImageView iv_empty_section=view_empty.findViewById(R.id.iv_empty_section);
                                    iv_empty_section.setImageResource(R.drawable.noschedule);
                                    TextView tv_empty_title=view_empty.findViewById(R.id.tv_empty_title);
                                    tv_empty_title.setText("Schedule to be updated !!");
                                    TextView tv_empty_details=view_empty.findViewById(R.id.tv_empty_details);
                                    tv_empty_details.setText("Lookout for this space for upcoming matches");
                                    TextView tv_empty_redirect=view_empty.findViewById(R.id.tv_empty_redirect);
                                    tv_empty_redirect.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            finish();
                                        }
                                    });
                                }
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }finally {
                        dismissProgress();
                    }
                }

                @Override
                public void onFailure(String result) {
                    dismissProgress();
                    // no version to compare: go on with the last one known
                    onSuccess("");
                }
            });
            requestTask.execute();
        } else {
            try{
                // Same parse as the online cached branch: an empty cache, a status other than
                // "yes" or a missing details object all end in the empty-state panel.
                JSONObject object=new JSONObject(prefStore.getValueSchedule());

                String process_sts=object.optString("process_sts");
                String process_msg=object.optString("process_msg");
                if(process_sts.equalsIgnoreCase("yes")){

                    JSONObject scheduleData=object.getJSONObject("schedule_and_results_details");

                    Iterator<String> itr = scheduleData.keys();
                    tabContents.clear();
                    tabTitles.clear();
                    while (itr.hasNext()) {
                        scheduleCount++;
                        String key = itr.next();
                        //Create title for tab
                        tabTitles.add(key);

                        //Create content for tab
                        lastSchedule=scheduleData.getJSONArray(key);
                        tabContents.add(lastSchedule);
                    }

                    List<Fragment> fragments=createFragments(tabContents);
                    tabAdapter=new TitledFragmentAdapter(getSupportFragmentManager(), fragments, tabTitles);
                    ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
                    viewPager.setAdapter(tabAdapter);
                    TabLayout tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
                    tabLayout.setupWithViewPager(viewPager);
                }
            }catch (Exception es){
                es.printStackTrace();
            }finally {
                if(tabTitles.size()==0){
                    View view_empty=findViewById(R.id.view_empty);
                    view_empty.setVisibility(View.VISIBLE);
                    ImageView iv_empty_section=view_empty.findViewById(R.id.iv_empty_section);
                    iv_empty_section.setImageResource(R.drawable.noschedule);
                    TextView tv_empty_title=view_empty.findViewById(R.id.tv_empty_title);
                    tv_empty_title.setText("Schedule to be updated !!");
                    TextView tv_empty_details=view_empty.findViewById(R.id.tv_empty_details);
                    tv_empty_details.setText("Lookout for this space for upcoming matches");
                    TextView tv_empty_redirect=view_empty.findViewById(R.id.tv_empty_redirect);
                    tv_empty_redirect.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                }
            }

        }

    }

    /**
     * The dialog is built once and reused, so repeated calls only show it again.
     */
    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(ScheduleActivityNew.this);
            progressDialog.setMessage("Loading...");
            progressDialog.setIndeterminate(true);
        }

        progressDialog.show();
    }

    //Builds one schedule fragment per tab
    private List<Fragment> createFragments(ArrayList<JSONArray> schedule) {
        List<Fragment> fragments = new ArrayList<>();
        // The loop index labels each fragment and picks its array, keeping fragment i aligned with
        // the title at index i of tabTitles; an empty list yields no fragments.
        for (int i = 0; i < schedule.size(); i++) {
            fragments.add(ScheduleFragment.newInstance("Fragment " + i,schedule.get(i)));
        }
        return fragments;
    }

    public void loadSchedule(){

        // A local, non-cancelable dialog separate from the field one, so it stays up until this
        // request's callback dismisses it; clearing the dim flag leaves the screen behind it
        // undimmed.
        final ProgressDialog progressDialog=new ProgressDialog(ScheduleActivityNew.this);
        progressDialog.setCancelable(false);
        progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        progressDialog.setMessage("Loading...");
        progressDialog.show();

        ArrayList<NameValuePair> params=new ArrayList<>();
        // The only request parameter, asking the server for the full schedule.
        params.add(new BasicNameValuePair("showall","YES"));

        HttpRequestTask scheduleTask=new HttpRequestTask(ScheduleActivityNew.this, "http://api.example/league/show_schedule_and_results_details_new.php", params);
        scheduleTask.setListener(new HttpRequestTask.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                // The raw reply is cached before parsing, so even a reply with another status or
                // bad JSON replaces the cache and is what the next cached read sees.
                prefStore.setValueSchedule(result);
                try{
                    JSONObject object=new JSONObject(result);

                    String process_sts=object.optString("process_sts");
                    String process_msg=object.optString("process_msg");
                    if(process_sts.equalsIgnoreCase("yes")){
                            JSONObject scheduleData=object.getJSONObject("schedule_and_results_details");

                            Iterator<String> itr = scheduleData.keys();
                            tabContents.clear();
                            tabTitles.clear();
                            while (itr.hasNext()) {
                                scheduleCount++;
                                String key = itr.next();
                                //Create title for tab
                                tabTitles.add(key);

                                //Create content for tab
                                lastSchedule=scheduleData.getJSONArray(key);
                                tabContents.add(lastSchedule);
                            }

                            List<Fragment> fragments=createFragments(tabContents);
                            tabAdapter=new TitledFragmentAdapter(getSupportFragmentManager(), fragments, tabTitles);
                            ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
                            viewPager.setAdapter(tabAdapter);
                            TabLayout tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
                            tabLayout.setupWithViewPager(viewPager);

                        // The old version catches up with the new one only here, after tabs were
                        // built from a "yes" reply; any other outcome leaves the two different, so
                        // the next online opening reloads again.
                        prefStore.setScheduleOldVersion(prefStore.getScheduleNewVersion());
                    }
                }catch (JSONException es){
                    es.printStackTrace();
                }finally {
                    progressDialog.dismiss();
                    if(tabTitles.size()==0){
                        View view_empty=findViewById(R.id.view_empty);
                        view_empty.setVisibility(View.VISIBLE);
                        ImageView iv_empty_section=view_empty.findViewById(R.id.iv_empty_section);
                        iv_empty_section.setImageResource(R.drawable.noschedule);
                        TextView tv_empty_title=view_empty.findViewById(R.id.tv_empty_title);
                        tv_empty_title.setText("Schedule to be updated !!");
                        TextView tv_empty_details=view_empty.findViewById(R.id.tv_empty_details);
                        tv_empty_details.setText("Lookout for this space for upcoming matches");
                        TextView tv_empty_redirect=view_empty.findViewById(R.id.tv_empty_redirect);
                        tv_empty_redirect.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                    }
                }

            }

            @Override
            public void onFailure(String result) {
                // On failure only a toast appears and the dialog closes. The cache and both
                // versions stay as they were, and no empty-state panel is shown.
                Toast.makeText(getApplicationContext(), AppUtil.noInternetMessage, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
        scheduleTask.execute();
    }

    /**
     * Takes the clicked View without using it. Every successful version reply clears the cache and
     * reloads, even when the versions already match.
     */
    public void refresh_data(View view){
        if (NetworkUtil.isNetworkAvailable(this)) {
            RequestTask requestTask=new RequestTask(ScheduleActivityNew.this, "http://api.example/league/sql_data_version_update.php");
            requestTask.setListener(new RequestTask.ResultCallback() {
                @Override
                public void onSuccess(String result) {
                    String[] versions=result.split(",");
                    // the third field is the schedule's version; without it the last one known stands
                    String version=versions.length > 2 ? versions[2] : prefStore.getScheduleNewVersion();
                    prefStore.setScheduleNewVersion(version);
                    prefStore.setValueSchedule("");
                    loadSchedule();
                }

                @Override
                public void onFailure(String result) {

                }
            });
            requestTask.execute();

        } else {
            // Offline, nothing is requested and the current tabs stay as they are.
            Toast.makeText(this, AppUtil.noInternetMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
