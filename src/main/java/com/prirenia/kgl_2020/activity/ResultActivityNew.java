/*
 * Shows results as swipeable tabs, one tab per key of the server's schedule_and_results_details
 * object, each page a ResultFragment built from that key's JSON array. On start it asks a version
 * endpoint for the current results version and stores it in PrefStore as the "new" version. It
 * downloads fresh results only when that differs from the "old" version, which is recorded after
 * the last successful build; otherwise, or when offline, it rebuilds the tabs from the response
 * cached in PrefStore. Each parse clears and refills sectionTitles and sectionArrays, then gives
 * the pager a new adapter. When no titles come out, an empty-state panel appears whose link closes
 * the screen.
 */
package com.prirenia.kgl_2020.activity;

import app.golf.NetworkUtil;
import app.golf.Navigator;
import app.golf.PrefStore;
import app.golf.RequestTask;
import app.database.DatabaseHelper;
import app.adapter.TitledFragmentAdapter;
import app.fragment.ResultFragment;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.prirenia.kgl_2020.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultActivityNew extends FragmentActivity {
    private DatabaseHelper database;
    /**
     * Device width read from PrefStore in setupViews; it scales the header back button's padding.
     */
    public int screenWidth;
    Typeface typeface;
    PrefStore prefs;

    ProgressDialog progressDialog;
    /**
     * Holds the array of the section read last; every parse overwrites it.
     */
    JSONArray currentArray;
    /**
     * Incremented once per section key on every parse and never reset in this class, so after
     * repeated loads it can exceed the tab count.
     */
    int sectionCount=0;
    /**
     * Parallel to sectionArrays: the title at index i labels the tab built from the array at index
     * i.
     */
    ArrayList<String> sectionTitles=new ArrayList<>();
    ArrayList<JSONArray> sectionArrays=new ArrayList<>();

    TitledFragmentAdapter pagerAdapter;

    /**
     * Only closes the shared dialog made by showProgress; the dialog that loadResults creates is a
     * separate object this cannot reach.
     */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    /**
     * Calls database.clearResults() before building pages, then makes one ResultFragment per array
     * in list order; an empty list yields no fragments and so no tabs.
     */
    private List<Fragment> createFragments(ArrayList<JSONArray> secArray) {
        List<Fragment> fragments = new ArrayList<Fragment>();
        database.clearResults();
        for (int i = 0; i < secArray.size(); i++) {
            fragments.add(ResultFragment.newInstance("Fragment " + i,secArray.get(i)));
        }
        return fragments;
    }
    /**
     * Creates the dialog lazily on first call and reuses the same instance afterwards.
     */
    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Loading...");
            progressDialog.setIndeterminate(true);
        }
        progressDialog.show();
    }


    public void loadResults() {
        // This local dialog shadows the field, so dismissProgress never closes it; only the
        // finally block or onFailure below does, and it cannot be cancelled by the user.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        // Removing the dim flag leaves the screen behind the dialog undimmed.
        progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        progressDialog.setMessage("Loading...");
        progressDialog.show();

        HttpRequestTask resultTask = new HttpRequestTask(ResultActivityNew.this,"http://api.example/KGPL/show_results_details_new.php");
        resultTask.setListener(new HttpRequestTask.ResultCallback() {
            @Override
            public void onSuccess(final String response) {
                // Cache the response; it is marked current once it holds results
                prefs.setValueResult(response);
                try {
                    JSONObject obj = new JSONObject(response);
                    String process_sts = obj.optString("process_sts");
                    String process_msg = obj.optString("process_msg");
                    // optString returns an empty string for a missing key, so a response without
                    // process_sts skips building and falls through to the empty-state check.
                    if(process_sts.equalsIgnoreCase("yes")){
                        // getJSONObject throws when the key is absent; the catch logs it and the
                        // finally decides whether to show the empty panel.
                        JSONObject scheduleObj = obj.getJSONObject("schedule_and_results_details");
                        Iterator<String> iterator = scheduleObj.keys();

                        // Clearing both lists before refilling keeps their indexes aligned and
                        // stops a refresh from appending duplicate tabs.
                        sectionTitles.clear();
                        sectionArrays.clear();
                        while(iterator.hasNext()){

                            // Example: {"day1":[..],"day2":[..]} gives titles [day1, day2] and two
                            // arrays, so the pager gets two tabs in the order keys() returns them.
                            sectionCount++;
                            String resultDate = iterator.next();
                            sectionTitles.add(resultDate);
                            currentArray = scheduleObj.getJSONArray(resultDate);
                            sectionArrays.add(currentArray);
                        }


                        List<Fragment> fragments = createFragments(sectionArrays);
                        // A new adapter is built on every load and replaces the pages the pager
                        // held before.
                        pagerAdapter = new TitledFragmentAdapter(getSupportFragmentManager(), fragments,sectionTitles);

                        ViewPager pager = (ViewPager)findViewById(R.id.viewpager);
                        pager.setAdapter(pagerAdapter);
                        TabLayout tabLayout = (TabLayout)findViewById(R.id.sliding_tabs);
                        tabLayout.setupWithViewPager(pager);

                        // The version is recorded only after the tabs are built, so a failed or
                        // non-"yes" response leaves the two versions different and the next open
                        // downloads again.
                        prefs.setResultOldVersion(prefs.getResultNewVersion());
                    }

                } catch (Exception e) {
                    // Any exception, such as a section value that is not an array, is only logged;
                    // control then goes to the finally block.
                    e.printStackTrace();
                }
                finally {
                    progressDialog.dismiss();
                    // Runs on both success and error; if this parse failed before the lists were
                    // cleared, titles from an earlier parse remain and the empty panel stays
                    // hidden.
                    if(sectionTitles.isEmpty()) {
                        View empty_layout = findViewById(R.id.view_empty);
                        empty_layout.setVisibility(View.VISIBLE);
                        ((ImageView) empty_layout.findViewById(R.id.iv_empty_section)).setImageResource(R.drawable.noresult);
                        ((TextView) empty_layout.findViewById(R.id.tv_empty_title)).setText("Results yet to posted !!");
                        ((TextView) empty_layout.findViewById(R.id.tv_empty_details)).setText("Lookout for this space for result details");
                        ((TextView) empty_layout.findViewById(R.id.tv_empty_redirect)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finish();
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                // A network failure only closes the dialog; any tabs already shown stay as they
                // were.
                progressDialog.dismiss();
            }
        });
        resultTask.execute();
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Unlike setupViews, this calls loadResults after any successful version reply, whether or not
     * the version changed; if the version request fails, nothing happens and no dialog is shown.
     */
    public void game_Refresh(View v) {
        if (NetworkUtil.isNetworkAvailable(this)) {
            RequestTask versionTask = new RequestTask(this, "http://api.example/KGPL/sql_data_version_update.php");
            versionTask.setListener(new RequestTask.ResultCallback() {
                @Override
                public void onSuccess(final String response) {
                    // The seventh comma-separated field holds the results data version; without it the last one known stands
                    String resultArray[] = response.split(",");
                    String version = resultArray.length > 6 ? resultArray[6] : prefs.getResultNewVersion();
                    prefs.setResultNewVersion(version);
                    loadResults();

                }



                @Override
                public void onFailure(String message) {
                }
            });
            versionTask.execute();
        } else {
            showToast("No Internet Connection");
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before setupViews, which looks up views by id.
        setContentView(R.layout.activity_result_new);
        setupViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing after super drops everything it saved, fragment state included, so a recreated
        // activity builds its pages again through setupViews instead of restoring them.
        outState.clear();
    }
    public void setupViews(){
        new Navigator().setStatusBarColor(this,"#135841");
        database=new DatabaseHelper(this);
        prefs = new PrefStore(getApplicationContext());
        int deviceHeight = prefs.getDeviceHeight();
        screenWidth = prefs.getDeviceWidth();
        typeface = Typeface.createFromAsset(getAssets(),"fonts/regular.ttf");
        Typeface bold_font = Typeface.createFromAsset(getAssets(), "fonts/bold.ttf");

        TextView tv_HeaderTitle = (TextView) findViewById(R.id.tv_HeaderTitle);
        tv_HeaderTitle.setText(getResources().getText(R.string.result));
        tv_HeaderTitle.setTypeface(typeface);
        ImageView img_HeaderBack = (ImageView) findViewById(R.id.img_HeaderBack);
        // Left padding is 3% of the stored width, e.g. 1080 gives 3240 / 100 = 32 px in integer
        // arithmetic.
        img_HeaderBack.setPadding((screenWidth * 3) / 100, 0, 0, 0);
        img_HeaderBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });

        // Online path: check the version first and decide between downloading and using the cache.
        if (NetworkUtil.isNetworkAvailable(this)) {
            // The shared dialog covers the version request; the finally block below or onFailure
            // dismisses it.
            showProgress();
            RequestTask versionTask = new RequestTask(this, "http://api.example/KGPL/sql_data_version_update.php");
            versionTask.setListener(new RequestTask.ResultCallback() {
                @Override
                public void onSuccess(final String response) {
                    try {
                        String resultArray[] = response.split(",");
                        // Example: "a,b,c,d,e,f,7" splits into 7 fields and gives "7"; "a,b" has
                        // only 2 fields, so the stored new version is written back unchanged.
                        String version = resultArray.length > 6 ? resultArray[6] : prefs.getResultNewVersion();
                        prefs.setResultNewVersion(version);
                        // Download again only when the server's version differs from the cached one
                        if (!prefs.getResultOldVersion().equals(prefs.getResultNewVersion())) {
                            // The cache is blanked before downloading, so if the download then
                            // fails, a later offline open cannot parse it and shows the empty
                            // panel.
                            prefs.setValueResult("");
                            loadResults();
                        } else {
                            try {
                                // Versions match: the tabs are rebuilt from the cached response
                                // with no download.
                                JSONObject obj = new JSONObject(prefs.getValueResult());
                                String process_sts = obj.optString("process_sts");
                                String process_msg = obj.optString("process_msg");
                                if(process_sts.equalsIgnoreCase("yes")){
                                    JSONObject scheduleObj = obj.getJSONObject("schedule_and_results_details");
                                    Iterator<String> iterator = scheduleObj.keys();

                                    sectionArrays.clear();
                                    sectionTitles.clear();
                                    while(iterator.hasNext()){

                                        sectionCount++;
                                        String resultDate = iterator.next();
                                        sectionTitles.add(resultDate);
                                        currentArray = scheduleObj.getJSONArray(resultDate);
                                        sectionArrays.add(currentArray);
                                    }


                                    List<Fragment> fragments = createFragments(sectionArrays);
                                    pagerAdapter = new TitledFragmentAdapter(getSupportFragmentManager(), fragments,sectionTitles);

                                    ViewPager pager = (ViewPager)findViewById(R.id.viewpager);
                                    pager.setAdapter(pagerAdapter);
                                    TabLayout tabLayout = (TabLayout)findViewById(R.id.sliding_tabs);
                                    tabLayout.setupWithViewPager(pager);

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            finally {
                                if(sectionTitles.isEmpty()) {
                                    View empty_layout = findViewById(R.id.view_empty);
                                    empty_layout.setVisibility(View.VISIBLE);
                                    ((ImageView) empty_layout.findViewById(R.id.iv_empty_section)).setImageResource(R.drawable.noresult);
                                    ((TextView) empty_layout.findViewById(R.id.tv_empty_title)).setText("Results yet to posted !!");
                                    ((TextView) empty_layout.findViewById(R.id.tv_empty_details)).setText("Lookout for this space for result details");
                                    ((TextView) empty_layout.findViewById(R.id.tv_empty_redirect)).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            finish();
                                        }
                                    });
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // When loadResults was called, it has only started its request by this
                        // point, so this shared dialog closes at once while loadResults keeps its
                        // own dialog up until the download ends.
                        dismissProgress();
                    }
                }



                @Override
                public void onFailure(String message) {
                    // If the version request fails, the dialog closes and nothing else runs: no
                    // tabs are built from the cache and no empty panel is shown.
                    dismissProgress();
                }
            });
            versionTask.execute();
        } else {
            // Offline: show the cached results
            try {
                // Offline path: the same parse as above, run against the cache, with no progress
                // dialog.
                JSONObject obj = new JSONObject(prefs.getValueResult());
                String process_sts = obj.optString("process_sts");
                String process_msg = obj.optString("process_msg");
                if(process_sts.equalsIgnoreCase("yes")){
                    JSONObject scheduleObj = obj.getJSONObject("schedule_and_results_details");
                    Iterator<String> iterator = scheduleObj.keys();

                    sectionArrays.clear();
                    sectionTitles.clear();

                    while(iterator.hasNext()){

                        sectionCount++;
                        String resultDate = iterator.next();
                        sectionTitles.add(resultDate);
                        currentArray = scheduleObj.getJSONArray(resultDate);
                        sectionArrays.add(currentArray);
                    }


                    List<Fragment> fragments = createFragments(sectionArrays);
                    pagerAdapter = new TitledFragmentAdapter(getSupportFragmentManager(), fragments,sectionTitles);

                    ViewPager pager = (ViewPager)findViewById(R.id.viewpager);
                    pager.setAdapter(pagerAdapter);
                    TabLayout tabLayout = (TabLayout)findViewById(R.id.sliding_tabs);
                    tabLayout.setupWithViewPager(pager);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                // No titles were parsed, for example on a first offline open with no usable cache,
                // so the empty panel with the no-result image is shown.
                if(sectionTitles.isEmpty()) {
                    View empty_layout = findViewById(R.id.view_empty);
                    empty_layout.setVisibility(View.VISIBLE);
                    ((ImageView) empty_layout.findViewById(R.id.iv_empty_section)).setImageResource(R.drawable.noresult);
                    ((TextView) empty_layout.findViewById(R.id.tv_empty_title)).setText("Results yet to posted !!");
                    ((TextView) empty_layout.findViewById(R.id.tv_empty_details)).setText("Lookout for this space for result details");
                    ((TextView) empty_layout.findViewById(R.id.tv_empty_redirect)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    });
                }
            }

        }

    }

}
