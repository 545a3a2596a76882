/*
 * Lists sponsors and partners, taking them either from the local DatabaseHelper copy or from a
 * fresh download. setupViews builds the header, makes sure a stored "old" sponsor version exists,
 * then calls loadSponsors. loadSponsors asks a version endpoint for a comma-separated list and
 * compares its fifth field with the version saved after the last full download. When the versions
 * match and the database holds rows, the list is filled from the database. Otherwise
 * fetchSponsorsFromServer downloads every sponsor with its Base64 image, replaces both database
 * tables and records the new version as old. Both paths fill the shared sponsors list and give it
 * to a SponsorAdapter along with the string "LOCAL" or "API".
 */
package com.prirenia.kgl_2020.activity;

import app.database.DatabaseHelper;
import app.golf.NetworkUtil;
import app.golf.Navigator;
import app.golf.PrefStore;
import app.golf.RequestTask;
import app.adapter.SponsorAdapter;
import model.Sponsor;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.prirenia.kgl_2020.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SponsorsActivity extends FragmentActivity
{
    public  int screenWidth;
    Typeface regularFont;
    PrefStore prefs;
    DatabaseHelper sponsorDb;
    /**
     * The rows the adapter shows. It is filled by the database path in loadSponsors or by the
     * download path in fetchSponsorsFromServer.
     */
    ArrayList<Sponsor> sponsors = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sponsors);
        setupViews();
    }

    public void setupViews()
    {
        new Navigator().setStatusBarColor(this, "#135841");
        prefs = new PrefStore(getApplicationContext());
        prefs.getDeviceHeight();
        screenWidth = prefs.getDeviceWidth();
        sponsorDb = new DatabaseHelper(this);

        regularFont = Typeface.createFromAsset(getAssets(), "fonts/regular.ttf");
        Typeface boldFont = Typeface.createFromAsset(getAssets(), "fonts/bold.ttf");

        TextView tvTitle = (TextView) findViewById(R.id.tv_HeaderTitle);
        tvTitle.setText("Sponsors & Partners");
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

        // Gives the old version a non-null value, so the equals call in loadSponsors always has a
        // receiver.
        if (prefs.getSponsorOldVersion() == null)
            prefs.setSponsorOldVersion("");
        loadSponsors();
    }

    /**
     * Runs only when NetworkUtil reports a connection; without one, nothing is loaded and the list
     * stays empty.
     */
    public void loadSponsors()
    {
        if (NetworkUtil.isNetworkAvailable(this))
        {
            RequestTask task = new RequestTask(this, "http://api.tournament.example/app/sql_data_version_update.php");
            task.setListener(new RequestTask.ResultCallback()
            {
                @Override
                public void onSuccess(String result)
                {
                    ListView listSponsors = (ListView) findViewById(R.id.list_Sponsors);
                    // the fifth comma-separated value is the sponsors data version
                    String[] versions = result.split(",");
                    // The response must hold at least five fields, or this index throws. For
                    // example, "3,5,2,9,14" yields "14".
                    String sponsor_version = versions[4];
                    // The new version is stored before the comparison. fetchSponsorsFromServer
                    // copies it into the old version only after a "YES" response.
                    prefs.setSponsorNewVersion(sponsor_version);
                    // Both conditions must hold: a matching version over an empty table still goes
                    // to the download path.
                    if (prefs.getSponsorOldVersion().equals(prefs.getSponsorNewVersion()) && sponsorDb.getSponsorCount() > 0)
                    {
                        List<Sponsor> sponsorsList = sponsorDb.getSponsors();
                        for (Sponsor savedSponsor : sponsorsList)
                        {
                            // Each saved sponsor is copied field by field into a new Sponsor and
                            // added to the shared list.
                            sponsors.add(new Sponsor(savedSponsor.getId(), savedSponsor.getOrderName(), savedSponsor.getSponsor(), savedSponsor.getImage(), savedSponsor.getThumbnail(), savedSponsor.getWebsite(), savedSponsor.getContactNo(), savedSponsor.getDescription(), savedSponsor.getContactName(), savedSponsor.getType(), savedSponsor.getType1(), savedSponsor.getCompanyName(), savedSponsor.getPhone(), savedSponsor.getCompanyProfile(), savedSponsor.getDesignation()));
                        }
                        SponsorAdapter adapter = new SponsorAdapter(SponsorsActivity.this, sponsors, "LOCAL");
                        listSponsors.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        // The database is closed once its rows have been copied into memory.
                        sponsorDb.close();
                    } else
                    {
                        fetchSponsorsFromServer(listSponsors);
                    }
                }

                // For example, if the old version is "12", the built string splits into eight
                // fields whose fifth is "12". The new version then equals the old one, and the
                // database branch runs whenever rows exist.
                @Override
                public void onFailure(String error)
                {
                    // no version to compare: go on as if it held, showing the sponsors kept from the last fetch
                    onSuccess("0,0,0,0," + prefs.getSponsorOldVersion() + ",0,0,0");
                }
            });
            task.execute();
        }
    }

    public void showToast(String message)
    {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onBackPressed()
    {
        finish();
    }

    /**
     * Downloads the full sponsor list, rebuilds both database tables and the in-memory list, binds
     * the adapter, and then records the version. A progress dialog covers the request.
     */
    public void fetchSponsorsFromServer(final ListView listSponsors)
    {
        if (NetworkUtil.isNetworkAvailable(this))
        {
            final ProgressDialog progress = new ProgressDialog(this);
            progress.setCancelable(false);
            // Clearing the dim flag leaves the activity behind the dialog undimmed.
            progress.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progress.setMessage("Loading...");
            progress.show();
            // On SDK levels above 19, this installs a permit-all thread policy for the calling
            // thread, so StrictMode no longer flags disk or network work done on it.
            if (android.os.Build.VERSION.SDK_INT > 19)
            {
                StrictMode.ThreadPolicy policy = new
                        StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }

            RequestTask task = new RequestTask(this, "http://api.tournament.example/app/show_sponsors_details.php");
            task.setListener(new RequestTask.ResultCallback()
            {
                @Override
                public void onSuccess(String result)
                {
                    try
                    {
                        JSONObject jsonMainObject = new JSONObject(result);
                        // getString throws when "process_sts" is absent. The outer catch logs it,
                        // and the finally block still dismisses the dialog.
                        String process_sts = jsonMainObject.getString("process_sts");

                        if (process_sts.equals("YES"))
                        {
                            JSONArray jResultSet = jsonMainObject.getJSONArray("sponsors_details");
                            // Both tables and the in-memory list are emptied before the loop, so
                            // afterward they hold only this response's sponsors.
                            sponsorDb.clearSponsors();
                            sponsorDb.clearSponsorImages();
                            sponsors.clear();

                            // Each entry has its own try block, so a malformed entry is logged and
                            // skipped while the rest continue. If "encoded_image_data" is the
                            // missing key, the sponsor row has already been inserted and stays
                            // without an image row.
                            for (int i = 0; i < jResultSet.length(); i++)
                            {
                                JSONObject sponsorData = null;
                                Sponsor sponsor;
                                try
                                {
                                    sponsorData = jResultSet.getJSONObject(i);
                                    // The id arrives as a string and is parsed to an int. The same
                                    // id also keys the separate image row below.
                                    sponsor = new Sponsor(Integer.parseInt(sponsorData.getString("id")),
                                            sponsorData.getString("ordering"),
                                            sponsorData.getString("sponsor"),
                                            sponsorData.getString("image"),
                                            sponsorData.getString("thumbnail"),
                                            sponsorData.getString("website"),
                                            sponsorData.getString("contact_no"),
                                            sponsorData.getString("description"),
                                            sponsorData.getString("contact_name"),
                                            sponsorData.getString("contact_no"),
                                            sponsorData.getString("description"),
                                            sponsorData.getString("company_profile"),
                                            sponsorData.getString("phone"),
                                            sponsorData.getString("company_profile"),
                                            sponsorData.getString("designation"));

                                    // Adding Sponsor to the list and the table
                                    sponsors.add(sponsor);
                                    sponsorDb.insertSponsor(sponsor);

                                    // Getting Image & inserting Image in Sponsors Database
                                    String img_str = sponsorData.getString("encoded_image_data");

                                    // Base64.DEFAULT decodes standard Base64 and tolerates line
                                    // breaks in the encoded text.
                                    byte[] imageToDB = Base64.decode(img_str, Base64.DEFAULT);

                                    sponsorDb.insertSponsorImage(new Sponsor(Integer.parseInt(sponsorData.getString("id")), imageToDB));
                                    sponsorDb.close();

                                } catch (JSONException e)
                                {
                                    e.printStackTrace();
                                }
                            }
                            SponsorAdapter adapter = new SponsorAdapter(SponsorsActivity.this, sponsors, "API");
                            listSponsors.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            // The version is recorded only after a "YES" response, so a failed or
                            // rejected download makes the next visit try again.
                            prefs.setSponsorOldVersion(prefs.getSponsorNewVersion());
                        } else
                        {
                            // optString gives an empty string when "process_msg" is missing, so
                            // the toast may be blank.
                            showToast(jsonMainObject.optString("process_msg"));
                        }
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    } finally
                    {
                        // Runs for every outcome of the parse, so the non-cancelable dialog cannot
                        // be left on screen.
                        if (progress != null && progress.isShowing())
                        {
                            progress.dismiss();
                        }
                    }

                }

                @Override
                public void onFailure(String error)
                {
                    // On a request failure, the dialog is closed and the list and tables are left
                    // as they were.
                    if (progress != null && progress.isShowing())
                    {
                        progress.dismiss();
                    }
                }
            });
            task.execute();
        } else
        {
            showToast("No Internet Connection");
        }
    }
}
