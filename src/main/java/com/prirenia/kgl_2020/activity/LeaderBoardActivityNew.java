/*
 * Shows leaderboard groups as tabs, one page per group, and every page also receives one shared
 * image and web link from the same JSON document. setupViews takes the leaderboard version from
 * the second field of the server's comma-separated version list, or else keeps the last recorded
 * one. It refetches through loadLeaderBoard when that version differs from the cached document's
 * version, and otherwise parses the cache; with no network it parses the cache directly. A refetch
 * also shows a one-time tab highlight on the first visit. loadLeaderBoard caches each response
 * and, after a successful parse, records its version as current.
 */
package com.prirenia.kgl_2020.activity;

import app.adapter.TitledFragmentAdapter;
import base.BaseActivity;
import app.database.DatabaseHelper;
import app.fragment.LeaderboardFragment;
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

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

public class LeaderBoardActivityNew extends BaseActivity {
    /**
     * Device width read from preferences in setupViews, used to scale the back button's left
     * padding.
     */
    public int screenWidth;
    int count=0;
    TitledFragmentAdapter pagerAdapter;
    /**
     * Tab titles, kept index-aligned with groups: both are cleared together and filled in the same
     * loop step, so titles[i] labels the page for groups[i].
     */
    ArrayList<String> titles = new ArrayList<>();
    ArrayList<JSONArray> groups =  new ArrayList<>();
    JSONArray currentDetails;
    PrefStore appPrefs;
    Typeface typeface;
    /**
     * Looked up once in setupViews before any request is started, so the request callbacks can
     * attach it to the pager without looking it up again.
     */
    TabLayout tabLayout;
    /**
     * Image and web link from the most recently parsed document; every page built from that
     * document receives the same pair.
     */
    String leaderboardImage, leaderboardUrl;
    DatabaseHelper matchStore;
    /**
     * Builds one LeaderboardFragment per group in list order, labelled "Fragment " plus its index,
     * each given its member array together with the shared image and link; an empty list gives no
     * tabs.
     */
    private List<Fragment> createFragments(ArrayList<JSONArray> details, String image, String url) {

        List<Fragment> pages = new ArrayList<Fragment>();

        for (int i = 0; i < details.size(); ++i) {
            pages.add(LeaderboardFragment.newInstance("Fragment " + i, details.get(i), image, url));
        }

        return pages;
    }

    public void loadLeaderBoard(){
        final ProgressDialog dialog=new ProgressDialog(this);
        dialog.setCancelable(false);
        // The dialog cannot be cancelled by the user and stays until a callback below dismisses
        // it; clearing FLAG_DIM_BEHIND leaves the screen behind it undimmed.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setMessage("Loading...");
        dialog.show();
        HttpRequestTask requestTask = new HttpRequestTask(this,"http://api.tournament.example/league/show_leaderboard_details.php");
        requestTask.setListener(new HttpRequestTask.ResultCallback() {
            @Override
            public void onSuccess(String response) {
                // Cached before parsing, so even an unparsable response replaces the previous
                // cache.
                appPrefs.setValueLeaderboard(response);
                try {
                    JSONObject object = new JSONObject(response);
                    String processSts=object.optString("process_sts");
                    if (processSts.equalsIgnoreCase("yes")){
                        // getString throws when either key is missing, so a "yes" response without
                        // an image or link goes to the catch and builds no tabs.
                        leaderboardImage = object.getString("leaderboard_image");
                        leaderboardUrl =  object.getString("leaderboard_weblink");
                        JSONObject jsonObject = object.getJSONObject("leaderboard_details");
                        // Each key of leaderboard_details is a group title whose value must be a
                        // JSON array; any other value type throws and ends in the catch.
                        Iterator<String> iterator = jsonObject.keys();
                        groups.clear();
                        titles.clear();
                        while(iterator.hasNext()){
                            count++;
                            String leader_title=iterator.next();
                            titles.add(leader_title);
                            currentDetails=jsonObject.getJSONArray(leader_title);
                            groups.add(currentDetails);
                        }
                        List<Fragment> fragments = createFragments(groups, leaderboardImage, leaderboardUrl);

                        pagerAdapter = new TitledFragmentAdapter(getSupportFragmentManager(), fragments,titles);

                        ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
                        pager.setAdapter(pagerAdapter);
                        // Uses the tabLayout field set in setupViews.
                        tabLayout.setupWithViewPager(pager);

                        // Recorded only after a successful "yes" parse; otherwise the versions
                        // still differ and the next open fetches again.
                        appPrefs.setLeaderBoardOldVersion(appPrefs.getLeaderBoardNewVersion());
                    }
                    else
                        Toast.makeText(LeaderBoardActivityNew.this,"There is no result",Toast.LENGTH_LONG).show();
                }
                catch (JSONException e){
                    // A parse error here is only logged; the dialog is still dismissed after the
                    // catch, but no message is shown.
                    e.printStackTrace();
                }

                dialog.dismiss();
            }

            @Override
            public void onFailure(String response) {
                // A failed fetch closes the dialog and shows the no-internet message; the recorded
                // version is unchanged, so the next open tries again.
                dialog.dismiss();
                Toast.makeText(LeaderBoardActivityNew.this, AppUtil.noInternetMessage, Toast.LENGTH_SHORT).show();
            }
        });

        requestTask.execute();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leader_board_new);
        setupViews();
    }

    public void setupViews(){

        Navigator navigator = new Navigator();
        navigator.setStatusBarColor(LeaderBoardActivityNew.this,"#135841");

        matchStore = new DatabaseHelper(this);

        appPrefs = new PrefStore(getApplicationContext());
        appPrefs.getDeviceHeight();
        screenWidth = appPrefs.getDeviceWidth();
        typeface = Typeface.createFromAsset(this.getAssets(), "fonts/regular.ttf");
        Typeface.createFromAsset(this.getAssets(), "fonts/bold.ttf");

        ImageView logo=(ImageView)findViewById(R.id.logo);

        TextView tv_heder=(TextView)findViewById(R.id.tv_HeaderTitle);
        tv_heder.setText(getResources().getText(R.string.leader_board));
        tv_heder.setTypeface(typeface);

        ImageView home=(ImageView)findViewById(R.id.img_HeaderBack);
        int padding = (screenWidth*3)/100;
        home.setPadding(padding, 0, 0, 0);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });

        tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);

        // A missing old version becomes an empty string, so the equals comparison below has a
        // receiver instead of null.
        if(appPrefs.getLeaderBoardOldVersion()==null)
            appPrefs.setLeaderBoardOldVersion("");

        if(NetworkUtil.isNetworkAvailable(LeaderBoardActivityNew.this))
        {
            RequestTask requestTask=new RequestTask(LeaderBoardActivityNew.this,"http://api.tournament.example/league/sql_data_version_update.php");
            requestTask.setListener(new RequestTask.ResultCallback() {
                @Override
                public void onSuccess(String response) {
                    // the second comma-separated field is the leaderboard data version; without it the last one known stands
                    String[] versions=response.split(",");
                    // For example, "a,7,c" gives "7", while a response with no comma gives a
                    // single-element array and the stored new version is kept.
                    String leaderboardVersion=versions.length > 1 ? versions[1] : appPrefs.getLeaderBoardNewVersion();
                    appPrefs.setLeaderBoardNewVersion(leaderboardVersion);

                    // For example, with old "4" and stored new "5" left by an earlier fetch that
                    // did not complete, even a failed version request leads to another fetch here.
                    if(!appPrefs.getLeaderBoardOldVersion().equals(appPrefs.getLeaderBoardNewVersion()))
                    {
                        appPrefs.setValueLeaderboard("");

                        loadLeaderBoard();
                        // highlight the tabs on the first visit only
                        if(appPrefs.getFirstvisitLeaderboardPage().equalsIgnoreCase("true")){
                            // singleUse gives the highlight an id, which the showcase library uses
                            // to avoid showing it again.
                            new MaterialShowcaseView.Builder(LeaderBoardActivityNew.this)
                                    .setTarget(tabLayout)
                                    .setDismissText("GOT IT")
                                    .setContentText("Group wise leaderboard of all teams.")
                                    .singleUse("1")
                                    .withRectangleShape()
                                    .show();

                            appPrefs.setFirstvisitLeaderboardPage("false");
                        }
                    }
                    else
                    {
                        try {
                            JSONObject object = new JSONObject(appPrefs.getValueLeaderboard());
                            String processSts=object.optString("process_sts");
                            // optString gives "" when process_msg is absent; this text is shown as
                            // the toast when the status is not "yes".
                            String processMsg = object.optString("process_msg");
                            if (processSts.equalsIgnoreCase("yes")){
                                leaderboardImage = object.getString("leaderboard_image");
                                leaderboardUrl =  object.getString("leaderboard_weblink");
                                JSONObject jsonObject = object.getJSONObject("leaderboard_details");
                                Iterator<String> iterator = jsonObject.keys();
                                groups.clear();
                                titles.clear();
                                while(iterator.hasNext()){
                                    count++;
                                    String leader_title=iterator.next();
                                    titles.add(leader_title);
                                    currentDetails=jsonObject.getJSONArray(leader_title);
                                    groups.add(currentDetails);
                                }

                                List<Fragment> fragments = createFragments(groups, leaderboardImage,leaderboardUrl);

                                pagerAdapter = new TitledFragmentAdapter(getSupportFragmentManager(), fragments,titles);

                                ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
                                pager.setAdapter(pagerAdapter);
                                tabLayout.setupWithViewPager(pager);
                            }
                            else
                                Toast.makeText(LeaderBoardActivityNew.this, processMsg,Toast.LENGTH_LONG).show();
                        }
                        catch (JSONException e){
                            e.printStackTrace();
                            Toast.makeText(LeaderBoardActivityNew.this,"There is no result",Toast.LENGTH_LONG).show();
                        }
                    }
                }

                @Override
                public void onFailure(String response) {
                    // no version to compare: go on with the last one known
                    onSuccess("");
                }
            });
            requestTask.execute();
        }
        else
        {
            // Offline, the cached document is shown as it is, with no version check; the
            // first-visit highlight is not shown here.
            try {
                JSONObject object=new JSONObject(appPrefs.getValueLeaderboard());
                String processSts=object.optString("process_sts");

                if(processSts.equalsIgnoreCase("yes"))
                {
                    leaderboardImage = object.getString("leaderboard_image");
                    leaderboardUrl =  object.getString("leaderboard_weblink");
                    JSONObject jsonObject=object.getJSONObject("leaderboard_details");
                    Iterator<String> iterator = jsonObject.keys();
                    groups.clear();
                    titles.clear();

                    while(iterator.hasNext()){
                        count++;
                        String leader_title=iterator.next();
                        titles.add(leader_title);
                        currentDetails=jsonObject.getJSONArray(leader_title);
                        groups.add(currentDetails);
                    }

                    List<Fragment> fragments = createFragments(groups, leaderboardImage, leaderboardUrl);

                    pagerAdapter =
                            new TitledFragmentAdapter(getSupportFragmentManager(), fragments,titles);

                    ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
                    pager.setAdapter(pagerAdapter);
                    tabLayout.setupWithViewPager(pager);
                }

                else
                    Toast.makeText(LeaderBoardActivityNew.this,"There is no result",Toast.LENGTH_LONG).show();
            }
            catch (JSONException e){
                e.printStackTrace();
                Toast.makeText(LeaderBoardActivityNew.this,"There is no result",Toast.LENGTH_LONG).show();
            }
        }
    }
}
