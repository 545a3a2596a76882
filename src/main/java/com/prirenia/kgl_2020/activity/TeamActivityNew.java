/*
 * Shows owners and teams as swipeable tabs, one GroupFragment per team, built from a JSON response
 * cached as a string in PrefStore. onCreate calls setupViews, which sets up the header, the search
 * box and a first-run rating dialog, then decides where the team data comes from. With a network
 * connection it fetches the version list: if the fourth field differs from the stored old version,
 * it reloads through loadTeams; otherwise it parses the cached JSON. Offline, it parses the cached
 * JSON directly. loadTeams downloads the data, caches the raw response and records the version as
 * old; refresh_data forces this by clearing the cache first. Each successful path turns the
 * object's keys into tab titles and the arrays under them into fragments, then ties a ViewPager to
 * the TabLayout. onCreate also runs a one-time coach-mark sequence over the search icon and the
 * tabs.
 */
package com.prirenia.kgl_2020.activity;

import app.adapter.TitledFragmentAdapter;
import base.BaseActivity;
import app.fragment.GroupFragment;
import app.golf.AppUtil;
import app.golf.Navigator;
import app.golf.NetworkUtil;
import app.golf.PrefStore;
import app.golf.RequestTask;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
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

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

public class TeamActivityNew extends BaseActivity
{
    int teamCount = 0;
    JSONArray currentTeamArray;
    /**
     * teamNames and teamArrays are parallel lists: the name at index i titles the fragment built
     * from the array at index i. Both are cleared before each parse.
     */
    ArrayList<String> teamNames = new ArrayList<>();
    ArrayList<JSONArray> teamArrays = new ArrayList<>();

    TitledFragmentAdapter pagerAdapter;
    Typeface regularFont;
    public int screenWidth;
    PrefStore prefs;
    ImageView searchIcon;
    TabLayout slidingTabs;

    /**
     * Builds one fragment per team array, in list order and labelled "Fragment 0", "Fragment 1"
     * and so on. This keeps index i matched with teamNames.get(i) in the adapter.
     */
    private List<Fragment> buildFragments(ArrayList<JSONArray> teamArrays)
    {
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < teamArrays.size(); ++i)
        {
            fragments.add(GroupFragment.newInstance("Fragment " + i, teamArrays.get(i)));
        }
        return fragments;
    }
    /**
     * Downloads all teams and participants, caches the raw text, rebuilds the tabs, and records
     * the team version as old only when the response reports "yes".
     */
    public void loadTeams()
    {
        final ProgressDialog progress = new ProgressDialog(this);
        progress.setCancelable(false);
        progress.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        progress.setMessage("Loading...");
        progress.show();
        HttpRequestTask task = new HttpRequestTask(this, "http://api.tournament.example/app/show_team_and_participants_details.php");
        task.setListener(new HttpRequestTask.ResultCallback()
        {
            @Override
            public void onSuccess(String result)
            {
                // The raw response is cached before any parsing, even when it is not valid JSON or
                // does not report "yes". The cached path in setupViews would then show the same
                // toasts.
                prefs.setValueTeam(result);
                try
                {
                    JSONObject jsonMainObject = new JSONObject(result);
                    // optString returns an empty string when the key is missing, so a missing key
                    // takes the else branch. equalsIgnoreCase accepts "YES", "yes" and any other
                    // casing.
                    if (jsonMainObject.optString("process_sts").equalsIgnoreCase("yes"))
                    {
                        JSONObject jResultSet = jsonMainObject.getJSONObject("team_and_participants_details");
                        // Tabs appear in the order that keys() returns the team names.
                        Iterator<String> teamKeys = jResultSet.keys();
                        teamArrays.clear();
                        teamNames.clear();
                        while (teamKeys.hasNext())
                        {
                            teamCount++;
                            String team = teamKeys.next();
                            teamNames.add(team);
                            currentTeamArray = jResultSet.getJSONArray(team);
                            teamArrays.add(currentTeamArray);
                        }

                        List<Fragment> teamGroupFragments = buildFragments(teamArrays);
                        pagerAdapter = new TitledFragmentAdapter(getSupportFragmentManager(), teamGroupFragments, teamNames);

                        // Set the adapter onto the view pager
                        final ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
                        viewPager.setAdapter(pagerAdapter);
                        // setupWithViewPager builds the tabs from the adapter's page titles.
                        slidingTabs.setupWithViewPager(viewPager);

                        prefs.setTeamOldVersion(prefs.getTeamNewVersion());
                    } else
                    {
                        Toast.makeText(TeamActivityNew.this, "There is no result", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e)
                {
                    // Any missing key or wrong type in the response ends up here, and no tabs are
                    // built.
                    e.printStackTrace();
                    Toast.makeText(TeamActivityNew.this, "There is no schedule result", Toast.LENGTH_LONG).show();
                } finally
                {
                    if (progress != null && progress.isShowing())
                    {
                        progress.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(String error)
            {
                if (progress != null && progress.isShowing())
                {
                    progress.dismiss();
                }
            }
        });
        task.execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_new);

        setupViews();

        // Coach Marks
        if (prefs.getFirstvisitTeamPage().equalsIgnoreCase("true"))
        {
            ShowcaseConfig config = new ShowcaseConfig();
            // Waits 500 ms before showing each coach mark in the sequence.
            config.setDelay(500);

            MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(this);
            sequence.setConfig(config);
            sequence.addSequenceItem(searchIcon, "Search for players", "GOT IT");

            sequence.addSequenceItem(new MaterialShowcaseView.Builder(this)
                    .setTarget(slidingTabs)
                    .setDismissText("GOT IT")
                    .withRectangleShape()
                    .setContentText("List of all teams and players")
                    .build());

            sequence.start();
            prefs.setFirstvisitTeamPage("false");
        }
    }

    /**
     * Always reloads after fetching the version list, whatever the comparison would give, because
     * the cached JSON is cleared first.
     */
    public void refresh_data(View v)
    {
        if (NetworkUtil.isNetworkAvailable(this))
        {
            RequestTask task = new RequestTask(this, "http://api.tournament.example/app/sql_data_version_update.php");
            task.setListener(new RequestTask.ResultCallback()
            {
                @Override
                public void onSuccess(String result)
                {
                    // the fourth comma-separated value is the team data version
                    String[] versions = result.split(",");
                    // The response needs at least four fields; for example, "3,5,2,9,14" yields
                    // "9".
                    String team_version = versions[3];
                    prefs.setTeamNewVersion(team_version);
                    // Clearing the cache means that if loadTeams then fails, a later offline
                    // launch parses an empty string and shows the "no schedule result" toast.
                    prefs.setValueTeam("");

                    loadTeams();
                }

                // A failed version request does nothing and shows no message.
                @Override
                public void onFailure(String error)
                {

                }
            });
            task.execute();
        } else
        {
            Toast.makeText(TeamActivityNew.this, AppUtil.noInternetMessage, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onBackPressed()
    {
        finish();
    }

    public void setupViews()
    {
        new Navigator().setStatusBarColor(this, "#135841");
        prefs = new PrefStore(getApplicationContext());
        prefs.getDeviceHeight();
        screenWidth = prefs.getDeviceWidth();

        regularFont = Typeface.createFromAsset(getAssets(), "fonts/regular.ttf");
        Typeface boldFont = Typeface.createFromAsset(getAssets(), "fonts/bold.ttf");

        TextView tvTitle = (TextView) findViewById(R.id.tv_HeaderTitle);
        tvTitle.setText("Owners and Teams");
        tvTitle.setTypeface(regularFont);

        ImageView imgBack = (ImageView) findViewById(R.id.img_HeaderBack);
        imgBack.setPadding(screenWidth * 3 / 100, 0, 0, 0);
        imgBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
        // Search Icon Settings
        searchIcon = (ImageView) findViewById(R.id.img_search);
        // The search icon is made visible here because it is also the first coach-mark target in
        // onCreate.
        searchIcon.setVisibility(View.VISIBLE);

        //Tabs
        slidingTabs = (TabLayout) findViewById(R.id.sliding_tabs);

        final CardView card_search = (CardView) findViewById(R.id.card_view);
        card_search.setVisibility(View.VISIBLE);
        final EditText edtxt_search = (EditText) findViewById(R.id.edt_search);

        // Tapping the search field opens SearchMemberActivity; nothing typed here is read.
        edtxt_search.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent i = new Intent(TeamActivityNew.this, SearchMemberActivity.class);
                startActivity(i);
            }
        });
        //Code to check App Rating Dialog Box (Popup Notification)
        if (prefs.getAppRunFirstTime().equals(""))
        {
            showRatingDialog();
            prefs.setAppRunFirstTime("YES");
        }

        // Makes sure the old version is non-null before the equals call in the callback below.
        if (prefs.getTeamOldVersion() == null)
            prefs.setTeamOldVersion("");
        if (NetworkUtil.isNetworkAvailable(this))
        {
            RequestTask task = new RequestTask(this, "http://api.tournament.example/app/sql_data_version_update.php");
            task.setListener(new RequestTask.ResultCallback()
            {
                @Override
                public void onSuccess(String result)
                {
                    String[] versions = result.split(",");
                    String team_version = versions[3];
                    prefs.setTeamNewVersion(team_version);

                    // A different version downloads fresh data; an equal version reuses the cached
                    // response without a request.
                    if (!prefs.getTeamOldVersion().equals(prefs.getTeamNewVersion()))
                    {
                        prefs.setValueTeam("");
                        loadTeams();
                    } else
                    {
                        try
                        {
                            // If nothing is cached, parsing the empty string throws, and the catch
                            // shows the "no schedule result" toast.
                            JSONObject jsonMainObject = new JSONObject(prefs.getValueTeam());
                            if (jsonMainObject.optString("process_sts").equalsIgnoreCase("yes"))
                            {
                                JSONObject jResultSet = jsonMainObject.getJSONObject("team_and_participants_details");
                                Iterator<String> teamKeys = jResultSet.keys();
                                teamArrays.clear();
                                teamNames.clear();
                                while (teamKeys.hasNext())
                                {
                                    teamCount++;
                                    String team = teamKeys.next();
                                    teamNames.add(team);
                                    currentTeamArray = jResultSet.getJSONArray(team);
                                    teamArrays.add(currentTeamArray);
                                }

                                List<Fragment> teamGroupFragments = buildFragments(teamArrays);
                                pagerAdapter = new TitledFragmentAdapter(getSupportFragmentManager(), teamGroupFragments, teamNames);

                                // Set the adapter onto the view pager
                                final ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
                                viewPager.setAdapter(pagerAdapter);
                                slidingTabs.setupWithViewPager(viewPager);
                            } else
                            {
                                Toast.makeText(TeamActivityNew.this, "There is no result", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                            Toast.makeText(TeamActivityNew.this, "There is no schedule result", Toast.LENGTH_LONG).show();
                        }
                    }
                }

                @Override
                public void onFailure(String error)
                {

                }
            });
            task.execute();
        } else
        {
            // Offline, only the cached response is used, and no message about the missing
            // connection is shown.
            try
            {
                JSONObject jsonMainObject = new JSONObject(prefs.getValueTeam());
                if (jsonMainObject.optString("process_sts").equalsIgnoreCase("yes"))
                {
                    JSONObject jResultSet = jsonMainObject.getJSONObject("team_and_participants_details");
                    Iterator<String> teamKeys = jResultSet.keys();
                    teamArrays.clear();
                    teamNames.clear();
                    while (teamKeys.hasNext())
                    {
                        teamCount++;
                        String team = teamKeys.next();
                        teamNames.add(team);
                        currentTeamArray = jResultSet.getJSONArray(team);
                        teamArrays.add(currentTeamArray);
                    }

                    List<Fragment> teamGroupFragments = buildFragments(teamArrays);
                    pagerAdapter = new TitledFragmentAdapter(getSupportFragmentManager(), teamGroupFragments, teamNames);

                    // Set the adapter onto the view pager
                    final ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
                    viewPager.setAdapter(pagerAdapter);
                    slidingTabs.setupWithViewPager(viewPager);
                } else
                {
                    Toast.makeText(TeamActivityNew.this, "There is no result", Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e)
            {
                e.printStackTrace();
                Toast.makeText(TeamActivityNew.this, "There is no schedule result", Toast.LENGTH_LONG).show();
            }
        }
    }

    public void showRatingDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("We would love to know what you think about the app. Do you want to rate and review us in Google Play store?");
        builder.setPositiveButton(
                "Yes",
                new DialogInterface.OnClickListener()
                {
                    public void onClick(final DialogInterface dialog, final int id)
                    {
                        final Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.prirenia.kgl_2020");
                        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // If no app can handle the intent, startActivity throws. The exception is
                        // logged and the dialog simply closes.
                        try
                        {
                            startActivity(intent);
                        } catch (final Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                });

        builder.setNegativeButton(
                "Later",
                new DialogInterface.OnClickListener()
                {
                    public void onClick(final DialogInterface dialog, final int id)
                    {
                        // "Later" closes the dialog, and because the first-run flag is already
                        // set, it does not appear again.
                        dialog.cancel();
                    }
                }
        );

        final android.app.AlertDialog alert = builder.create();
        alert.setCancelable(false); // This blocks the 'BACK' button
        alert.show();
    }

}
