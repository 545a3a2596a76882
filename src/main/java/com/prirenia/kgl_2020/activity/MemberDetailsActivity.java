/*
 * Shows one league member's profile: name, a handicap badge coloured by tee-off colour, photo, and
 * a two-tab pager of current-year and previous-year played data. onCreate binds the views through
 * initViews and reads the member_name, team_name and member_id extras. It then posts one request
 * whose JSON response fills the views, builds the fragments and colours the badge. The fields
 * memberRank, teeOffColour, mobile and otp are shared between the network responses and the click
 * handlers, which read them only when clicked. When opened with redirect captain_room, captain
 * controls appear: rank and tee-off changes post updates that touch local state only on a YES
 * status, and the member's credentials are fetched for a dialog.
 */
package com.prirenia.kgl_2020.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.Glide;
import com.prirenia.kgl_2020.R;
import com.google.android.material.tabs.TabLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import app.adapter.TitledFragmentAdapter;

import app.golf.AppUtil;
import app.golf.Navigator;
import app.golf.PrefStore;
import app.fragment.MemberWonFragment;

/**
 * Extends FragmentActivity so getSupportFragmentManager is available to the pager adapter built
 * from the details response.
 */
public class MemberDetailsActivity extends FragmentActivity {

    /**
     * Set to this in onCreate before initViews runs; dialogs, toasts, the request queue and asset
     * lookups all use it as their context, so it must be assigned first.
     */
    Activity activity;
    TextView totalPlayedText, nameText, teeOffButton, credentialsButton, captainButton;
    private TextView teamNameView;
    Typeface typeface;
    public int screenWidth;
    TabLayout tabLayout;
    /**
     * memberRank holds "C" for captain and "M" otherwise, matching the mapping in the rank dialog.
     * teeOffColour holds the tee name used to bold the current choice. mobile and otp stay empty
     * until a credentials response with status YES arrives, and the credentials button treats an
     * empty mobile as not yet fetched. colourCode comes from the details response and colours the
     * badge.
     */
    String memberName, teamName, memberRank = "M", teeOffColour = "White", mobile = "", otp = "", colourCode = "#000000";
    CircleImageView profileImage;
    TitledFragmentAdapter pagerAdapter;
    ArrayList<String> tabTitles = new ArrayList<>();
    /**
     * Parallel to tabTitles: index 0 holds current-year played data and index 1 previous-year
     * data, and createFragments passes the index as the fragment position.
     */
    ArrayList<JSONArray> playedDataLists = new ArrayList<>();
    /**
     * Rebuilt each time a dialog opens so the current value is shown in bold; the item click
     * handlers read the same array to turn the tapped position back into a value.
     */
    CharSequence[] colourOptions, rankOptions;
    private ProgressDialog progressDialog;
    /**
     * Only the message of the first showProgress call is ever displayed, because the dialog is
     * created once and reused.
     */
    private String loadingMessage = "Loading...";
    private String memberId = "";
    PrefStore preferenceHelper;
    /**
     * True only when the launching intent's redirect extra is captain_room; it gates the refresh
     * icon, the automatic credentials fetch and the option row.
     */
    boolean openedFromCaptainRoom = false;

    /**
     * Posts memberId as the_player_id and, when process_status is YES, stores the returned mobile
     * and otp. Nothing is displayed here; the user sees the values on the next tap of the
     * credentials button. A network error leaves the previous values in place and shows the
     * no-internet toast.
     */
    public void fetchCredentials() {
        try {
            if (isNetworkAvailable()) {
                showProgress(loadingMessage);
                StringRequest credentialsRequest = new StringRequest(Request.Method.POST, "https://api.backend.example/league/ws_show_user_credentials.php",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    JSONObject responseJson = new JSONObject(response);

                                    String processStatus = responseJson.optString("process_status");
                                    if (processStatus.equalsIgnoreCase("YES")) {
                                        mobile = responseJson.optString("mobile");
                                        otp = responseJson.optString("otp");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // hideProgress checks isShowing, so calling it here and again
                                    // after the catch does nothing extra, and a malformed response
                                    // still clears the spinner.
                                    hideProgress();
                                }
                                hideProgress();
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideProgress();
                        Toast.makeText(MemberDetailsActivity.this.activity, AppUtil.noInternetMessage, Toast.LENGTH_LONG).show();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        params.put("the_player_id", memberId);
                        return params;
                    }
                };
                AppUtil.addRequest(activity, credentialsRequest);

            } else {
                Toast.makeText(activity, "No internet", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Paints the view with an oval whose fill is innerColor; both gradient stops are the same
     * colour, so the fill is flat. Only mode "solid", in any case, gives a 2-pixel outerColor
     * ring. Any other mode gives stroke width 0, so outerColor does not show.
     */
    public void applyBorderStyle(TextView view, int innerColor, int outerColor, String mode) {
        try {
            GradientDrawable gdDefault
                    = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{innerColor, innerColor});

            gdDefault.setShape(GradientDrawable.OVAL);

            int borderWidth = 0;
            if (mode.equalsIgnoreCase("solid")) {
                borderWidth = 2;
            }
            gdDefault.setStroke(borderWidth, outerColor);
            view.setBackground(gdDefault);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when there is no active network or it is not connected. Each request path
     * checks this first, so no request is queued while offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Creates the dialog lazily on the first call and reuses it, so later calls only show it again
     * with the first message.
     */
    private void showProgress(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(message);
            progressDialog.setIndeterminate(true);
        }
        progressDialog.show();
    }

    /**
     * Dismisses only when the dialog exists and is showing, so repeated calls after the first do
     * nothing.
     */
    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Makes one MemberWonFragment per JSONArray and passes its index as the position, so the
     * fragment order matches tabTitles.
     */
    private List<Fragment> createFragments(ArrayList<JSONArray> playedDataLists) {
        final List<Fragment> fList = new ArrayList<Fragment>();
        for (int i = 0; i < playedDataLists.size(); i++) {
            fList.add(MemberWonFragment.newInstance("Member Details", i, playedDataLists.get(i)));
        }
        return fList;
    }

    /**
     * Accepts whatever Color.parseColor accepts. That covers the #RRGGBB colour_code from the
     * details response and colour names such as the upper-case RED, WHITE or YELLOW passed after a
     * tee-off update. Example: "#FF0000" gives a red disc with no visible border and white text,
     * while white gets a 2-pixel black ring and black text. An unparseable string throws, is
     * caught, and leaves the badge as it was.
     */
    private void applyTeeOffColour(String colourCode) {
        try {
            int colour = Color.parseColor(colourCode);

            if (colour != Color.WHITE) {
                applyBorderStyle(
                        totalPlayedText,
                        colour,
                        colour,
                        "not_solid"
                );
                totalPlayedText.setTextColor(Color.WHITE);
            } else {
                applyBorderStyle(
                        totalPlayedText,
                        colour,
                        Color.BLACK,
                        "solid"
                );
                totalPlayedText.setTextColor(Color.BLACK);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after setContentView and after activity is set, since it looks up views and loads
     * fonts through activity. The listeners installed here read memberRank, teeOffColour, mobile
     * and otp at click time, so they see values filled in later by network responses.
     */
    public void initViews() {
        this.teamNameView = (TextView) findViewById(R.id.tv_team_name);
        this.profileImage = (CircleImageView) findViewById(R.id.profileImg);
        this.totalPlayedText = (TextView) findViewById(R.id.tv_total_played);
        this.nameText = (TextView) findViewById(R.id.tv_name);
        RecyclerView myList = (RecyclerView) findViewById(R.id.rv_member_wonlist);

        Navigator themeHelper = new Navigator();
        themeHelper.setStatusBarColor(activity, "#135841");

        preferenceHelper = new PrefStore(getApplicationContext());
        preferenceHelper.getDeviceHeight();
        screenWidth = preferenceHelper.getDeviceWidth();
        typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/regular.ttf");
        Typeface typefaceBold = Typeface.createFromAsset(activity.getAssets(), "fonts/bold.ttf");
        TextView headerTitle = (TextView) findViewById(R.id.tv_HeaderTitle);
        headerTitle.setText("Member Details");
        headerTitle.setTypeface(typeface);
        ImageView backButton = (ImageView) findViewById(R.id.img_HeaderBack);
        // Left padding is 3% of the stored device width, using integer division: a width of 1080
        // gives 3240 / 100 = 32 pixels.
        backButton.setPadding((screenWidth * 3) / 100, 0, 0, 0);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        this.tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        this.captainButton = (TextView) findViewById(R.id.tv_assign_as_captain);
        captainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // matches with the literal pattern "C" is true only for exactly "C"; any other
                    // rank, including the default "M", bolds Player instead.
                    if (memberRank.matches("C")) {
                        rankOptions = new CharSequence[]{Html.fromHtml("<b>Captain</b>"), "Player"};
                    } else {
                        rankOptions = new CharSequence[]{"Captain", Html.fromHtml("<b>Player</b>")};
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("");
                    builder.setItems(rankOptions, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String rankValue = "M";
                            // toString drops the bold markup from a Spanned item, so both the
                            // plain and the bolded Captain compare equal here; Player sends "M".
                            if (rankOptions[which].toString().equals("Captain")) {
                                rankValue = "C";
                            }
                            // The rank changes locally only after the server answers YES inside
                            // updateRank.
                            updateRank(rankValue);
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // dismiss dialog
                        }
                    });
                    builder.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        this.teeOffButton = (TextView) findViewById(R.id.tv_change_tee_off);
        this.credentialsButton = (TextView) findViewById(R.id.tv_show_credentials);
        credentialsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // An empty mobile means no successful credentials response has arrived yet.
                    // With a network this starts a fetch, and the user must tap again to see the
                    // result; without one it only shows the no-internet toast.
                    if (mobile.matches("")) {
                        if (isNetworkAvailable()) {
                            Toast.makeText(activity, "Try again...", Toast.LENGTH_SHORT).show();
                            fetchCredentials();
                        } else {
                            Toast.makeText(activity, AppUtil.noInternetMessage, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Shows the stored mobile as the title and otp as the message, both from
                        // the last successful fetchCredentials response.
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle("Mobile - " + mobile);
                        builder.setMessage("OTP - " + otp);
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        builder.setCancelable(true);
                        builder.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        teeOffButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // The current colour is bolded; an unrecognised teeOffColour shows all three
                    // options plain.
                    if(teeOffColour.equalsIgnoreCase("WHITE")) {
                        colourOptions = new CharSequence[]{"Red", Html.fromHtml("<b>White</b>"), "Yellow"};
                    }else if(teeOffColour.equalsIgnoreCase("RED")) {
                        colourOptions = new CharSequence[]{Html.fromHtml("<b>Red</b>"), "White", "Yellow"};
                    }else if(teeOffColour.equalsIgnoreCase("YELLOW")) {
                        colourOptions = new CharSequence[]{"Red", "White", Html.fromHtml("<b>Yellow")};
                    }else{
                        colourOptions = new CharSequence[]{"Red", "White", "Yellow"};
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("");
                    builder.setItems(colourOptions, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Upper-cases the item text, so the bolded White becomes "WHITE". The
                            // same string is sent to the server and later passed to
                            // applyTeeOffColour as a colour name.
                            updateTeeOff(colourOptions[which].toString().toUpperCase());
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // dismiss dialog
                        }
                    });
                    builder.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts member_id and teeoff_type, and toasts the server's process_message for every parsed
     * response. Only on a YES status does it recolour the badge with that name and store it in
     * teeOffColour, so the next dialog bolds the new choice.
     */
    public void updateTeeOff(String teeOffType) {
        try {
            if (isNetworkAvailable()) {
                showProgress(loadingMessage);
                StringRequest teeOffUpdate = new StringRequest(Request.Method.POST, "http://api.backend.example/league/ws_update_participant_tee_off.php",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    JSONObject responseJson = new JSONObject(response);

                                    Toast.makeText(activity, responseJson.optString("process_message"), Toast.LENGTH_SHORT).show();
                                    String processStatus = responseJson.optString("process_status");
                                    if (processStatus.equalsIgnoreCase("YES")) {
                                        applyTeeOffColour(teeOffType);
                                        teeOffColour = teeOffType;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    hideProgress();
                                }
                                hideProgress();
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideProgress();
                        Toast.makeText(MemberDetailsActivity.this.activity, AppUtil.noInternetMessage, Toast.LENGTH_LONG).show();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        params.put("member_id", memberId);
                        params.put("teeoff_type", teeOffType);
                        return params;
                    }
                };
                AppUtil.addRequest(activity, teeOffUpdate);

            } else {
                Toast.makeText(activity, "No internet", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts member_id and member_rank ("C" or "M"). memberRank changes only on a YES status, so a
     * refused or failed update keeps the old value bolded in the next dialog. Unlike the tee-off
     * update, no view changes here.
     */
    public void updateRank(String rankValue) {
        try {
            if (isNetworkAvailable()) {
                showProgress(loadingMessage);
                StringRequest setRankUpdate = new StringRequest(Request.Method.POST, "http://api.backend.example/league/ws_update_participant_rank.php",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    JSONObject responseJson = new JSONObject(response);

                                    Toast.makeText(activity, responseJson.optString("process_message"), Toast.LENGTH_SHORT).show();
                                    String processStatus = responseJson.optString("process_status");
                                    if (processStatus.equalsIgnoreCase("YES")) {
                                        memberRank = rankValue;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    hideProgress();
                                }
                                hideProgress();
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideProgress();
                        Toast.makeText(MemberDetailsActivity.this.activity, AppUtil.noInternetMessage, Toast.LENGTH_LONG).show();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        params.put("member_id", memberId);
                        params.put("member_rank", rankValue);
                        return params;
                    }
                };
                AppUtil.addRequest(activity, setRankUpdate);

            } else {
                Toast.makeText(activity, "No internet", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_details);

        // Assigned before initViews because initViews and every later helper use activity as their
        // context.
        activity = this;
        try {
            initViews();
            // Extras are read after initViews; view setup does not depend on them, but the details
            // request below does. Without extras, memberName, teamName and memberId keep their
            // initial values.
            Bundle extras = this.getIntent().getExtras();

            if (extras != null) {
                this.memberName = extras.getString("member_name");
                this.teamName = extras.getString("team_name");
                this.memberId = extras.getString("member_id");
                Intent mIntent = getIntent();
                String from = "";
                if (mIntent.hasExtra("redirect")) {
                    from = mIntent.getStringExtra("redirect");

                    // matches with a literal pattern requires the whole extra to be exactly
                    // captain_room.
                    if (from.matches("captain_room")) {
                        this.openedFromCaptainRoom = true;
                    }
                }
            }

            // The flag is stored as text, and only "true" in any case shows the tour. It is set to
            // "false" right after the sequence starts, so later visits skip the tour.
            if (this.preferenceHelper.getFirstvisitMemberDetailsPage().equalsIgnoreCase("true")) {
                ShowcaseConfig config = new ShowcaseConfig();
                config.setDelay(500);

                MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(this);

                sequence.setConfig(config);

                // The first step highlights the handicap badge and the second the tab strip, with
                // the config's 500 ms delay applied to the sequence.
                sequence.addSequenceItem(totalPlayedText,
                        "Tee off colours", "GOT IT");

                sequence.addSequenceItem(new MaterialShowcaseView.Builder(this)
                        .setTarget(tabLayout)
                        .setDismissText("GOT IT")
                        .withRectangleShape()
                        .setContentText("Details of matches played")
                        .build());

                sequence.start();

                preferenceHelper.setFirstvisitMemberDetailsPage("false");
            }

            this.teamNameView.setText(this.teamName);
            if (isNetworkAvailable()) {
                showProgress(loadingMessage);
                // Posts member_name, team_name and member_id, and fills the whole screen from a
                // single response.
                StringRequest memberDetailsRequest = new StringRequest(Request.Method.POST, "http://api.backend.example/league/sql_show_member_details.php",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    JSONObject responseJson = new JSONObject(response);

                                    // getString and getJSONArray throw when a key is missing. A
                                    // response lacking any of these fields therefore skips every
                                    // view update below and only hides the spinner.
                                    String status = responseJson.getString("process_status");
                                    String message = responseJson.getString("process_message");
                                    String participantName = responseJson.getString("the_participant_name");
                                    String theHandicap = responseJson.getString("the_handicap");
                                    teeOffColour = responseJson.getString("colour");
                                    memberRank = responseJson.getString("member_rank");
                                    colourCode = responseJson.getString("colour_code");
                                    String participantImage = responseJson.getString("participant_image");
                                    JSONArray playedData = responseJson.getJSONArray("played_data");
                                    JSONArray previousYearPlayedData = responseJson.getJSONArray("previous_year_played_data");

                                    // Titles and data arrays are appended, not replaced. This
                                    // request runs once per onCreate, so each list ends with two
                                    // entries in matching order.
                                    tabTitles.add("Current Year");
                                    tabTitles.add("Previous Year");

                                    playedDataLists.add(playedData);
                                    playedDataLists.add(previousYearPlayedData);

                                    final List<Fragment> fragments = createFragments(playedDataLists);
                                    pagerAdapter = new TitledFragmentAdapter(MemberDetailsActivity.this.getSupportFragmentManager(), fragments, tabTitles);
                                    final ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
                                    viewPager.setAdapter(pagerAdapter);
                                    // Looked up again and attached to the pager so the tabs take
                                    // their titles from the adapter.
                                    tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
                                    tabLayout.setupWithViewPager(viewPager);

                                    // Colours by colour_code here, whereas later tee-off changes
                                    // recolour by the colour name.
                                    applyTeeOffColour(colourCode);

                                    // The default drawable shows while the photo loads and also
                                    // when loading fails.
                                    Glide.with(MemberDetailsActivity.this.activity)
                                            .load(participantImage)
                                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                            .placeholder(R.drawable.default_)
                                            .error(R.drawable.default_)
                                            .dontAnimate()
                                            .into(profileImage);
                                    // The badge shows the handicap rather than a played count.
                                    totalPlayedText.setText(theHandicap);
                                    nameText.setText(participantName);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    hideProgress();
                                }
                                hideProgress();
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideProgress();
                        Toast.makeText(MemberDetailsActivity.this.activity, AppUtil.noInternetMessage, Toast.LENGTH_LONG).show();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        params.put("member_name", memberName);
                        params.put("team_name", teamName);
                        params.put("member_id", memberId);
                        return params;
                    }
                };
                AppUtil.addRequest(activity, memberDetailsRequest);

            } else {
                Toast.makeText(activity, "No internet", Toast.LENGTH_LONG).show();
            }

            ImageView refresh = (ImageView) findViewById(R.id.img_Refresh);
            // Hidden and not clickable by default; only the captain-room branch below enables it.
            refresh.setVisibility(View.INVISIBLE);
            refresh.setClickable(false);

            if (this.openedFromCaptainRoom) {
                refresh.setVisibility(View.VISIBLE);
                findViewById(R.id.tv_refresh).setVisibility(View.VISIBLE);
                refresh.setClickable(true);
                refresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fetchCredentials();
                    }
                });
                // Fetched right away so the credentials button has data without a first empty tap;
                // the refresh icon repeats the same fetch.
                fetchCredentials();

                LinearLayout threeOption = (LinearLayout) findViewById(R.id.ll_3_option);
                threeOption.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
