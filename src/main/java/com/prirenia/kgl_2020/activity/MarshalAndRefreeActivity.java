/*
 * Shows marshal and referee details as swipeable tabs, one tab per key of the "marshal_details"
 * JSON object, with the raw response cached in PrefStore. On startup setupViews fetches a
 * comma-separated version string and compares field 7 with the stored old version. If they differ,
 * it clears the cache and downloads fresh details through loadMarshalDetails; if they match, it
 * rebuilds the tabs from the cached JSON. When the device is offline it always uses the cache.
 * loadMarshalDetails caches the response, rebuilds the pager and then copies the new version into
 * the old slot, and refresh_data forces that download without any version check.
 */
package com.prirenia.kgl_2020.activity;

import app.golf.NetworkUtil;
import app.golf.AppUtil;
import app.golf.Navigator;
import app.golf.PrefStore;
import app.golf.RequestTask;
import app.adapter.TitledFragmentAdapter;
import app.fragment.CommitteeTabFragment;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarshalAndRefreeActivity extends BaseActivity {

    /**
     * Taken from the stored device width in setupViews and used only to size the header back
     * icon's padding.
     */
    public int screenWidth;

    android.graphics.Typeface regularTypeface;

    TitledFragmentAdapter pagerAdapter;

    ArrayList<String> tabTitles = new ArrayList<>();
    /**
     * Kept parallel to tabTitles: entry i of each list belongs to the same tab, so the two are
     * always cleared and filled together.
     */
    ArrayList<JSONArray> detailLists = new ArrayList<JSONArray>();

    /**
     * Scratch holder for the array just read inside the parse loops; it ends up holding the last
     * tab's array.
     */
    JSONArray currentDetails;
    /**
     * Incremented once per tab key on every parse and never reset in this class, so it accumulates
     * across reloads.
     */
    int marshalCount = 0;

    /**
     * Builds one CommitteeTabFragment per array, in list order, so fragment i lines up with
     * tabTitles entry i; an empty list gives an empty fragment list.
     */
    private List<Fragment> buildFragments(ArrayList<JSONArray> detailLists) {
        List<Fragment> fList = new ArrayList<>();

        for (int i = 0; i < detailLists.size(); i++) {
            Fragment fragment = CommitteeTabFragment.newInstance("Fragment " + i, detailLists.get(i));
            fList.add(fragment);
        }
        return fList;
    }

    /**
     * Created in setupViews, before any request starts, because every network callback reads or
     * writes through it.
     */
    PrefStore preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupViews looks up the header, viewpager and sliding_tabs views, so the layout must be
        // set before it runs.
        setContentView(R.layout.activity_schedule_new);
        setupViews();
    }

    public void loadMarshalDetails()
    {
        final ProgressDialog progress = new ProgressDialog(MarshalAndRefreeActivity.this);
        progress.setCancelable(false);
        // Clearing FLAG_DIM_BEHIND keeps the screen undimmed while the non-cancelable dialog is
        // up.
        progress.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        progress.setMessage("Loading...");
        progress.show();

        HttpRequestTask postTask = new HttpRequestTask(MarshalAndRefreeActivity.this, "http://service.example/api/show_marshal_details.php");
        postTask.setListener(new HttpRequestTask.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                // The raw body is cached before parsing, so even a response that later fails to
                // parse replaces the cached copy.
                preferences.setValueMarshal(result);
                try {
                    JSONObject responseJson = new JSONObject(result);
                    // optString yields an empty string when the flag is absent, which takes the
                    // "There is no result" branch rather than throwing.
                    if (responseJson.optString("process_sts").equalsIgnoreCase("yes"))
                    {
                        JSONObject marshalDetails = responseJson.getJSONObject("marshal_details");
                        Iterator<String> iterator = marshalDetails.keys();
                        // Clearing first stops a reload from appending new tabs after the old
                        // ones.
                        detailLists.clear();
                        tabTitles.clear();
                        while (iterator.hasNext())
                        {
                            // For example, {"Referees":[...],"Marshals":[...]} yields titles
                            // Referees and Marshals with their arrays, in whatever order keys()
                            // returns them.
                            marshalCount++;
                            String key = iterator.next();
                            tabTitles.add(key);
                            // A value that is not an array throws JSONException; the lists stay
                            // partly filled, but the pager is not rebuilt.
                            currentDetails = marshalDetails.getJSONArray(key);
                            detailLists.add(currentDetails);
                        }
                        List<Fragment> fragments = buildFragments(detailLists);
                        pagerAdapter = new TitledFragmentAdapter(fragmentManager(), fragments, tabTitles);
                        ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
                        pager.setAdapter(pagerAdapter);
                        TabLayout tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
                        tabLayout.setupWithViewPager(pager);
                        // Runs only after a successful parse, so the next launch reuses the cache;
                        // after a failed parse the versions still differ and the next launch
                        // downloads again.
                        preferences.setMarshalOldVersion(preferences.getMarshalNewVersion());
                    }
                    else
                    {
                        Toast.makeText(MarshalAndRefreeActivity.this, "There is no result", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(MarshalAndRefreeActivity.this, "There is no marshal result", Toast.LENGTH_LONG).show();
                }finally {
                    // The finally block dismisses the dialog after both a good parse and a JSON
                    // error.
                    if(progress!=null &&progress.isShowing())
                    {
                        progress.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(String result) {
                // On failure the dialog is only dismissed; no message is shown and the pager keeps
                // its previous contents.
                if(progress!=null &&progress.isShowing())
                {
                    progress.dismiss();
                }
            }
        });
        postTask.execute();
    }

    public void refresh_data(View view)
    {
        if (NetworkUtil.isNetworkAvailable(MarshalAndRefreeActivity.this)) {
            RequestTask postTask = new RequestTask(MarshalAndRefreeActivity.this, "http://service.example/api/sql_data_version_update.php");
            postTask.setListener(new RequestTask.ResultCallback() {
                @Override
                public void onSuccess(String result) {
                    // the eighth comma-separated field carries the marshal data version
                    String version = result.split(",")[7];
                    // Storing the new version first lets loadMarshalDetails copy it into the
                    // old-version slot once parsing succeeds.
                    preferences.setMarshalNewVersion(version);
                    preferences.setValueMarshal("");
                    // Unlike setupViews, this always downloads and does not compare the old and
                    // new versions.
                    loadMarshalDetails();
                }

                // A failed version request does nothing, so the pager keeps its current tabs.
                @Override
                public void onFailure(String result) {

                }
            });
            postTask.execute();
        }else{
            Toast.makeText(MarshalAndRefreeActivity.this, AppUtil.noInternetMessage, Toast.LENGTH_SHORT).show();
        }
    }
    public void setupViews()
    {
        Navigator navigator = new Navigator();
        navigator.setStatusBarColor(MarshalAndRefreeActivity.this, "#135841");
        preferences = new PrefStore(getApplicationContext());
        // The returned height is not used.
        preferences.getDeviceHeight();
        screenWidth = preferences.getDeviceWidth();
        regularTypeface = android.graphics.Typeface.createFromAsset(this.getAssets(), "fonts/regular.ttf");
        android.graphics.Typeface boldTypeface = android.graphics.Typeface.createFromAsset(this.getAssets(), "fonts/bold.ttf");
        TextView headerTitleView = (TextView) findViewById(R.id.tv_HeaderTitle);
        headerTitleView.setText("Referee and Marshall");
        headerTitleView.setTypeface(regularTypeface);
        ImageView headerBackImage = (ImageView) findViewById(R.id.img_HeaderBack);
        // Integer percentage of the width: for example, a width of 1080 gives 3240/100 = 32 pixels
        // of left padding.
        int backIconPadding = (3 * screenWidth)/100;
        headerBackImage.setPadding(backIconPadding, 0, 0, 0);
        headerBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MarshalAndRefreeActivity.this.onBackPressed();
                MarshalAndRefreeActivity.this.finish();
            }
        });
        // Replacing null with an empty string keeps the equals call below from failing, and an
        // empty old version will differ from any non-empty fetched version, so the first launch
        // downloads.
        if (preferences.getMarshalOldVersion() == null)
            preferences.setMarshalOldVersion("");

        if (NetworkUtil.isNetworkAvailable(MarshalAndRefreeActivity.this)) {
            RequestTask postTask = new RequestTask(MarshalAndRefreeActivity.this, "http://service.example/api/sql_data_version_update.php");
            postTask.setListener(new RequestTask.ResultCallback() {
                @Override
                public void onSuccess(String result) {
                    // Same rule as in refresh_data: a response with fewer than eight
                    // comma-separated fields makes this index throw.
                    String version = result.split(",")[7];
                    preferences.setMarshalNewVersion(version);
                    // A changed version forces a fresh download with the cache cleared; an
                    // unchanged one rebuilds the tabs from the stored JSON instead.
                    if (!preferences.getMarshalOldVersion().equals(preferences.getMarshalNewVersion())) {
                        preferences.setValueMarshal("");
                        loadMarshalDetails();
                    }
                    else
                    {
                        try
                        {
                            // An empty or malformed cached value throws JSONException here, which
                            // shows the "There is no marshal result" toast.
                            JSONObject responseJson = new JSONObject(preferences.getValueMarshal());
                            if (responseJson.optString("process_sts").equalsIgnoreCase("yes"))
                            {
                                JSONObject marshalDetails = responseJson.getJSONObject("marshal_details");
                                Iterator<String> iterator = marshalDetails.keys();

                                detailLists.clear();
                                tabTitles.clear();
                                while (iterator.hasNext())
                                {
                                    marshalCount++;
                                    String key = iterator.next();
                                    tabTitles.add(key);
                                    currentDetails = marshalDetails.getJSONArray(key);
                                    detailLists.add(currentDetails);
                                }
                                List<Fragment> fragments = buildFragments(detailLists);
                                pagerAdapter = new TitledFragmentAdapter(fragmentManager(), fragments, tabTitles);
                                ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
                                pager.setAdapter(pagerAdapter);
                                TabLayout tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
                                tabLayout.setupWithViewPager(pager);
                            }
                            else
                            {
                                Toast.makeText(MarshalAndRefreeActivity.this, "There is no result", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(MarshalAndRefreeActivity.this, "There is no marshal result", Toast.LENGTH_LONG).show();
                        }
                    }
                }

                // A failed version request leaves the pager empty, because the cache is only read
                // on the success path.
                @Override
                public void onFailure(String result) {

                }
            });
            postTask.execute();
        }
        else{
            // Offline, the cached JSON is used no matter which version it came from.
            try
            {
                JSONObject responseJson = new JSONObject(preferences.getValueMarshal());
                if (responseJson.optString("process_sts").equalsIgnoreCase("yes"))
                {
                    JSONObject marshalDetails = responseJson.getJSONObject("marshal_details");
                    Iterator<String> iterator = marshalDetails.keys();

                    detailLists.clear();
                    tabTitles.clear();
                    while (iterator.hasNext())
                    {
                        marshalCount++;
                        String key = iterator.next();
                        tabTitles.add(key);
                        currentDetails = marshalDetails.getJSONArray(key);
                        detailLists.add(currentDetails);
                    }
                    List<Fragment> fragments = buildFragments(detailLists);
                    pagerAdapter = new TitledFragmentAdapter(fragmentManager(), fragments, tabTitles);
                    ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
                    pager.setAdapter(pagerAdapter);
                    TabLayout tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
                    tabLayout.setupWithViewPager(pager);
                }
                else
                {
                    Toast.makeText(MarshalAndRefreeActivity.this, "There is no result", Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(MarshalAndRefreeActivity.this, "There is no marshal result", Toast.LENGTH_LONG).show();
            }
        }
    }

}
