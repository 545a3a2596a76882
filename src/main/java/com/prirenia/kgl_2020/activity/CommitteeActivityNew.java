/*
 * Shows committee groups as swipeable tabs, one page per group, built from a JSON document that is
 * either fetched from the server or read back from preferences. setupViews asks the server for a
 * comma-separated version list and compares its sixth field with the version of the cached
 * document. A mismatch clears the cache and calls loadCommittee, while a match or a failed version
 * request parses the cache, and with no network the cache is parsed directly. loadCommittee stores
 * each response as the cache and, once it parses with status "yes", records that version as
 * current. refresh_data refetches whatever the versions say.
 */
package com.prirenia.kgl_2020.activity;

import app.adapter.TitledFragmentAdapter;
import base.BaseActivity;
import app.fragment.CommitteeTabFragment;
import app.golf.AppUtil;
import app.golf.Navigator;
import app.golf.NetworkUtil;
import app.golf.PrefStore;
import app.golf.RequestTask;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommitteeActivityNew extends BaseActivity {
    /**
     * Device width read from preferences in setupViews, used to scale the back button's left
     * padding.
     */
    public int screenWidth;
    int count=0;
    TitledFragmentAdapter pagerAdapter;
    /**
     * Tab titles, kept index-aligned with groups: both are cleared together and appended in the
     * same loop step, so titles[i] labels the page built from groups[i].
     */
    ArrayList<String> titles = new ArrayList<>();
    ArrayList<JSONArray> groups =  new ArrayList<>();
    JSONArray currentDetails;
    PrefStore appPrefs;
    Typeface typeface;
    /**
     * Builds one CommitteeTabFragment per group in list order, each given the label "Fragment "
     * plus its index and that group's member array; an empty list yields no pages and so no tabs.
     */
    private List<Fragment> createFragments(ArrayList<JSONArray> details) {

        List<Fragment> pages = new ArrayList<Fragment>();

        for (int i = 0; i < details.size(); ++i) {
            pages.add(CommitteeTabFragment.newInstance("Fragment " + i, details.get(i)));
        }

        return pages;
    }

    public void loadCommittee(){
        // The dialog cannot be cancelled by the user, so it stays until a callback below dismisses
        // it; clearing FLAG_DIM_BEHIND leaves the screen behind it undimmed.
        final ProgressDialog dialog=new ProgressDialog(this);
        dialog.setCancelable(false);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setMessage("Loading...");
        dialog.show();

        HttpRequestTask requestTask = new HttpRequestTask(this,"http://api.tournament.example/league/show_committee_details.php");
        requestTask.setListener(new HttpRequestTask.ResultCallback() {
            @Override
            public void onSuccess(String response) {
                // The raw response is cached before it is parsed, so even a response that fails to
                // parse replaces the previous cache.
                appPrefs.setValueCommittee(response);
                try {
                    JSONObject responseJson=new JSONObject(response);
                    String processSts=responseJson.optString("process_sts");
                    // Any status other than "yes" in some letter case, including a missing status
                    // (optString gives ""), is treated as no data.
                    if (processSts.equalsIgnoreCase("yes")) {
                        JSONObject committeeDetails = responseJson.getJSONObject("committee_details");
                        // Each key of committee_details is a committee title, and its value must
                        // be a JSON array of members; a non-array value makes getJSONArray throw
                        // and ends in the catch below.
                        Iterator<String> iterator = committeeDetails.keys();
                        // Clearing first keeps a reload from appending a second set of tabs after
                        // the first.
                        titles.clear();
                        groups.clear();
                        while (iterator.hasNext()) {
                            count++;
                            String committee_title = iterator.next();
                            titles.add(committee_title);
                            currentDetails = committeeDetails.getJSONArray(committee_title);
                            groups.add(currentDetails);
                        }

                        // A fresh adapter replaces any earlier one on the pager, so a refetch
                        // rebuilds every tab.
                        List<Fragment> fragments = createFragments(groups);

                        pagerAdapter =
                                new TitledFragmentAdapter(getSupportFragmentManager(), fragments, titles);

                        ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
                        pager.setAdapter(pagerAdapter);
                        TabLayout tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
                        tabLayout.setupWithViewPager(pager);
                        // The cache is marked as matching the server version only after it parsed
                        // with status "yes"; after a rejected or unparsable response the versions
                        // still differ, so the next open fetches again.
                        appPrefs.setCommitteeOldVersion(appPrefs.getCommitteeNewVersion());

                    }
                    else
                        Toast.makeText(CommitteeActivityNew.this, "There is no result", Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(CommitteeActivityNew.this, "There is no committee result", Toast.LENGTH_LONG).show();
                } finally {
                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();
                }
            }

            @Override
            public void onFailure(String response) {
                if (dialog.isShowing())
                    dialog.dismiss();
            }
        });

        requestTask.execute();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_new);
        setupViews();
    }

    /**
     * Fetches the version list, records its sixth field as the new committee version, empties the
     * cache and reloads, so the data is refetched even when the version has not changed. A failed
     * version request does nothing, and with no network only a toast is shown.
     */
    public void refresh_data(View view) {
        if(NetworkUtil.isNetworkAvailable(CommitteeActivityNew.this)){
            RequestTask requestTask=new RequestTask(CommitteeActivityNew.this,"http://api.tournament.example/league/sql_data_version_update.php");
            requestTask.setListener(new RequestTask.ResultCallback() {
                @Override
                public void onSuccess(String response) {
                    // the sixth comma-separated field is the committee data version
                    String[] versions=response.split(",");
                    String committeeVersion = versions[5];
                    appPrefs.setCommitteeNewVersion(committeeVersion);
                    // Emptied before reloading so that, if the reload fails, no former document
                    // remains; a later offline parse of the emptied cache then ends in the
                    // no-committee toast.
                    appPrefs.setValueCommittee("");

                    loadCommittee();

                }

                @Override
                public void onFailure(String response) {

                }
            });
            requestTask.execute();
        }
        else{
            Toast.makeText(this, AppUtil.noInternetMessage, Toast.LENGTH_SHORT).show();
        }
    }

    public void setupViews(){

        Navigator navigator = new Navigator();
        navigator.setStatusBarColor(CommitteeActivityNew.this,"#135841");

        appPrefs = new PrefStore(getApplicationContext());
        appPrefs.getDeviceHeight();
        screenWidth = appPrefs.getDeviceWidth();
        typeface = Typeface.createFromAsset(this.getAssets(), "fonts/regular.ttf");
        Typeface.createFromAsset(this.getAssets(), "fonts/bold.ttf");

        TextView tv_heder=(TextView)findViewById(R.id.tv_HeaderTitle);
        tv_heder.setText("Committee");
        tv_heder.setTypeface(typeface);

        ImageView home=(ImageView)findViewById(R.id.img_HeaderBack);
        // Left padding is 3% of the screen width using integer division: a 1080-pixel screen gives
        // 3240 / 100 = 32 pixels.
        int padding = (screenWidth*3)/100;
        home.setPadding(padding, 0, 0, 0);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });

        // A missing old version becomes an empty string, so the equals comparison below has a
        // receiver instead of null.
        if(appPrefs.getCommitteeOldVersion()==null)
            appPrefs.setCommitteeOldVersion("");

        if(NetworkUtil.isNetworkAvailable(CommitteeActivityNew.this)) {

            RequestTask requestTask = new RequestTask(this, "http://api.tournament.example/league/sql_data_version_update.php");
            requestTask.setListener(new RequestTask.ResultCallback() {
                @Override
                public void onSuccess(String response) {
                    // the sixth comma-separated field is the committee data version
                    String[] versions = response.split(",");
                    String committeeVersion = versions[5];
                    appPrefs.setCommitteeNewVersion(committeeVersion);

                    // Different versions mean the cache is stale, so it is emptied and refetched;
                    // equal versions show the cached document without another request.
                    if (!appPrefs.getCommitteeOldVersion().equals(appPrefs.getCommitteeNewVersion())) {
                        appPrefs.setValueCommittee("");

                        loadCommittee();

                    } else {

                        try
                        {
                            // If the cache holds no JSON object, the constructor throws and the
                            // catch shows the no-committee toast.
                            JSONObject responseJson=new JSONObject(appPrefs.getValueCommittee());
                            String processSts=responseJson.optString("process_sts");
                            if (processSts.equalsIgnoreCase("yes")) {
                                JSONObject committeeDetails = responseJson.getJSONObject("committee_details");
                                Iterator<String> iterator = committeeDetails.keys();
                                groups.clear();
                                titles.clear();
                                while (iterator.hasNext()) {
                                    count++;
                                    String committee_title = iterator.next();
                                    titles.add(committee_title);
                                    currentDetails = committeeDetails.getJSONArray(committee_title);
                                    groups.add(currentDetails);
                                }
                                List<Fragment> fragments = createFragments(groups);
                                pagerAdapter = new TitledFragmentAdapter(getSupportFragmentManager(), fragments, titles);
                                ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
                                pager.setAdapter(pagerAdapter);
                                TabLayout tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
                                tabLayout.setupWithViewPager(pager);
                            }
                            else
                                Toast.makeText(CommitteeActivityNew.this, "There is no result", Toast.LENGTH_LONG).show();
                        }
                        catch (JSONException e){
                            e.printStackTrace();
                            Toast.makeText(CommitteeActivityNew.this, "There is no committee result", Toast.LENGTH_LONG).show();
                        }
                    }
                }

                @Override
                public void onFailure(String response) {
                    // no version to compare: go on as if it held, showing the committee kept from the last fetch
                    onSuccess("0,0,0,0,0," + appPrefs.getCommitteeOldVersion() + ",0,0");
                }
            });
            requestTask.execute();
        }
        else {
            // Offline, the cached document is shown as it is, with no version check and no change
            // to the recorded versions.
            try{
                JSONObject responseJson=new JSONObject(appPrefs.getValueCommittee());
                String processSts=responseJson.optString("process_sts");
                if(processSts.equalsIgnoreCase("yes"))
                {
                    JSONObject committeeDetails=responseJson.getJSONObject("committee_details");
                    Iterator<String> iterator = committeeDetails.keys();
                    groups.clear();
                    titles.clear();
                    while(iterator.hasNext()){
                        count++;
                        String committee_title=iterator.next();
                        titles.add(committee_title);
                        currentDetails=committeeDetails.getJSONArray(committee_title);
                        groups.add(currentDetails);
                    }
                    List<Fragment> fragments = createFragments(groups);
                    pagerAdapter =
                            new TitledFragmentAdapter(getSupportFragmentManager(), fragments,titles);

                    ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
                    pager.setAdapter(pagerAdapter);
                    TabLayout tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
                    tabLayout.setupWithViewPager(pager);
                }
                else
                    Toast.makeText(CommitteeActivityNew.this,"There is no result",Toast.LENGTH_LONG).show();
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(CommitteeActivityNew.this,"There is no committee result",Toast.LENGTH_LONG).show();
            }

        }
    }
}
