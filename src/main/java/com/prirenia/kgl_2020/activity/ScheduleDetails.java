/*
 * Shows one scheduled match from values passed in the launching Intent: date and time, an
 * auto-scrolling image slider, team names and two optional texts. Views are sized as percentages
 * of the screen size stored in PrefStore. setUp copies every extra into fields before it installs
 * its click listeners, because those listeners read the fields when tapped. Team member links open
 * TeamDetails, and the result link opens ResultDetailsFromSchedule with most extras forwarded. The
 * tie-breaker link, shown only to an admin of a playing team during a live match, calls
 * openTieBreaker, which fetches the captain's login data and opens CaptainRoomTieActivity.
 */
package com.prirenia.kgl_2020.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.adapter.FragmentStateAdapter;
import app.fragment.ImageSliderFragment;
import app.golf.AppUtil;
import app.golf.Navigator;
import app.golf.PrefStore;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.prirenia.kgl_2020.R;
import com.prirenia.kgl_2020.common.AutoScrollViewPager;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ScheduleDetails extends FragmentActivity {

	/**
	 * Screen pixel sizes from PrefStore, used as percentage bases; on a 1080 px wide screen the
	 * back icon gets 1080 * 3 / 100 = 32 px of left padding.
	 */
	public int screenHeight, screenWidth;
	Typeface regularFont, boldFont;
	/**
	 * Filled from Intent extras in setUp and read again later by the click listeners and
	 * openTieBreaker. A field is null when its extra was not passed, and setUp dereferences date,
	 * imageLinks, text1, text2 and buttonStatus, so the caller must supply those extras.
	 */
	String time, date, imageLinks, result, team1Name, team2Name, text1, text2, winnerName, scoreBoard,
			team1Id, team2Id, resultData, group, buttonStatus, teams, scheduleId;
	PrefStore prefs;
	AutoScrollViewPager sliderViewPager;
	FragmentStateAdapter sliderAdapter;
	CirclePageIndicator sliderIndicator;
	/**
	 * One ImageSliderFragment per image link, in the order the links appear; the list is handed to
	 * the slider adapter in setUp.
	 */
	private List<Fragment> sliderFragments = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_schedule_details);
		setUp();
	}

	/**
	 * Sent with both team-details intents; no code in this class reassigns it, so it keeps its
	 * initial value.
	 */
	String teamPopupImageLink = "";

	/**
	 * Runs once from onCreate after setContentView, because every findViewById here needs the
	 * inflated layout.
	 */
	public void setUp() {

		Navigator navigator = new Navigator();
		navigator.setStatusBarColor(ScheduleDetails.this, "#135841");

		prefs = new PrefStore(getApplicationContext());
		screenHeight = prefs.getDeviceHeight();
		screenWidth = prefs.getDeviceWidth();

		time = getIntent().getStringExtra("time");
		date = getIntent().getStringExtra("date");
		imageLinks = getIntent().getStringExtra("image");
		result = getIntent().getStringExtra("result");

		team1Name = getIntent().getStringExtra("team1");
		team2Name = getIntent().getStringExtra("team2");

		text1 = getIntent().getStringExtra("text1");
		text2 = getIntent().getStringExtra("text2");

		buttonStatus = getIntent().getStringExtra("button_status");
		teams = getIntent().getStringExtra("team");
		scheduleId = getIntent().getStringExtra("schedule_id");
		winnerName = getIntent().getStringExtra("winner_name");
		scoreBoard = getIntent().getStringExtra("score_board");

		group = getIntent().getStringExtra("group");
		resultData = getIntent().getStringExtra("result_data");

		team1Id = getIntent().getStringExtra("team1_id");
		team2Id = getIntent().getStringExtra("team2_id");

		regularFont = Typeface.createFromAsset(getAssets(), "fonts/regular.ttf");
		boldFont = Typeface.createFromAsset(getAssets(), "fonts/bold.ttf");

		TextView tvHeader = (TextView) findViewById(R.id.tv_HeaderTitle);
		tvHeader.setText(getResources().getText(R.string.details));
		tvHeader.setTypeface(regularFont);

		ImageView imgBack = (ImageView) findViewById(R.id.img_HeaderBack);
		imgBack.setPadding(screenWidth * 3 / 100, 0, 0, 0);

		imgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
				finish();
			}
		});

// Match Date Time
		TextView txtDate = (TextView) findViewById(R.id.txt_date_time);
		// The date is expected as year-month-day joined by hyphens; "2020-03-07" gives day "07",
		// month 3 for getMonthAbbreviation and year "2020", and is shown as "07 <abbr> 2020 -
		// <time>". A date with fewer than three parts, or a non-numeric month, throws here,
		// outside the try below.
		String[] date_arr = date.split("-");
		String year = date_arr[0];
		String month = date_arr[1];
		String day = date_arr[2];
		String monthAbbr = AppUtil.getMonthAbbreviation(Integer.parseInt(month));

		// Only the setText call is guarded; the split and parse above are not.
		try {
			txtDate.setText(day+" "+monthAbbr+" "+year+" - "+time);
		} catch (Exception e) {
			e.printStackTrace();
		}
		txtDate.setTypeface(boldFont);
		txtDate.setPadding(screenWidth * 2 / 100, screenWidth * 2 / 100, 0, 0);

// Result
		ImageView imgResult = (ImageView) findViewById(R.id.img_Result);
		// The result image takes 35% of the screen height, and the slider block below takes 30%.
		imgResult.getLayoutParams().height = screenHeight * 35 / 100;

// Image Slider
		RelativeLayout rlSliderOne = (RelativeLayout) findViewById(R.id.rl_sliderOne);
		rlSliderOne.getLayoutParams().height = screenHeight * 30 / 100;

		sliderViewPager = (AutoScrollViewPager) findViewById(R.id.sliderOne_Viewpager);
		sliderViewPager.getLayoutParams().height = screenHeight * 30 / 100;
		sliderIndicator = (CirclePageIndicator) findViewById(R.id.slideOne_indicator);

		// Links are separated by semicolons, so "a.jpg;b.jpg" gives two slides. An empty string
		// still splits into one empty element and gives one slide.
		String[] images = imageLinks.split(";");
		int imageCount = images.length;
		for (int i = 0; i < imageCount; i++) {
			sliderFragments.add(ImageSliderFragment.newInstance(images[i]));
		}

// Fragment Adapter
		sliderAdapter = new FragmentStateAdapter(getSupportFragmentManager(), sliderFragments);
		sliderViewPager.setAdapter(sliderAdapter);
		sliderIndicator.setViewPager(sliderViewPager);
		sliderIndicator.setCurrentItem(0);
		sliderViewPager.setInterval(3000);
		sliderViewPager.startAutoScroll();

// Team Name
		TextView txtTeam1Name = (TextView) findViewById(R.id.txt_team1);
		txtTeam1Name.setText(team1Name);
		txtTeam1Name.setTypeface(boldFont);

		TextView txtTeam2Name = (TextView) findViewById(R.id.txt_team2);
		txtTeam2Name.setText(team2Name);
		txtTeam2Name.setTypeface(boldFont);

// Team Members
		TextView txtTeam1Members = (TextView) findViewById(R.id.txt_show_member_team1);
		TextView txtTeam2Members = (TextView) findViewById(R.id.txt_show_member_team2);

// Match Detail Text1
		TextView txtMatchText1 = (TextView) findViewById(R.id.txt_text1);
		txtMatchText1.setTypeface(regularFont);
		txtMatchText1.setPadding(screenWidth * 2 / 100, 0, 0, screenWidth * 1 / 100);

// Match Result
		TextView txtShowResult = (TextView) findViewById(R.id.txt_show_result);
		txtShowResult.setTypeface(regularFont);

// Match Detail Text2
		TextView txtMatchText2 = (TextView) findViewById(R.id.txt_text2);
		txtMatchText2.setTypeface(regularFont);
		txtMatchText2.setPadding(screenWidth * 2 / 100, 0, 0, screenWidth * 1 / 100);

// Overall Details Section
		if (text1.equalsIgnoreCase("")) {
			txtMatchText1.setVisibility(View.GONE);
		} else {
			txtMatchText1.setVisibility(View.VISIBLE);
		}

		if (text2.equalsIgnoreCase("")) {
			txtMatchText2.setVisibility(View.GONE);
		} else {
			txtMatchText2.setVisibility(View.VISIBLE);
		}

		// The result link is shown in every case, whatever the two texts contain.
		txtShowResult.setVisibility(View.VISIBLE);
		txtMatchText1.setText(text1);
		txtMatchText2.setText(text2);

// Click Event
		txtTeam1Members.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The team name and id are read from the fields at tap time, not when the listener
				// is created.
				Intent intent = new Intent(ScheduleDetails.this, TeamDetails.class);
				intent.putExtra("team_name", team1Name);
				intent.putExtra("team_id", team1Id);
				intent.putExtra("team_popup_image_link", teamPopupImageLink);
				startActivity(intent);
			}
		});

		txtTeam2Members.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ScheduleDetails.this, TeamDetails.class);
				intent.putExtra("team_name", team2Name);
				intent.putExtra("team_id", team2Id);
				intent.putExtra("team_popup_image_link", teamPopupImageLink);
				startActivity(intent);
			}
		});

// Tie breaker: an admin of a team playing this live match names the team's game 4 pair
		TextView txtTieBreaker = (TextView) findViewById(R.id.txt_tie_breaker);
		// The tie-breaker link becomes visible only if all three hold: status is "live" (any
		// case), the stored admin flag is "Y" (any case), and the stored captain team id equals
		// one of the two team ids. Otherwise it keeps its visibility from the layout; its click
		// listener is attached in every case.
		String captainTeamId = prefs.getCaptainTeamId();
		if (buttonStatus.equalsIgnoreCase("live") && prefs.getIsAdmin().equalsIgnoreCase("Y")
				&& (captainTeamId.equals(team1Id) || captainTeamId.equals(team2Id))) {
			txtTieBreaker.setVisibility(View.VISIBLE);
		}
		txtTieBreaker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openTieBreaker();
			}
		});

		txtShowResult.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Forwards the match extras to the result screen, with "team" and "ID" always sent
				// empty.
				Intent intent = new Intent(ScheduleDetails.this, ResultDetailsFromSchedule.class);
				Bundle bundle = new Bundle();
				bundle.putString("time", time);
				bundle.putString("date", date);
				bundle.putString("team", "");
				bundle.putString("image", imageLinks);
				bundle.putString("winner_name", winnerName);
				bundle.putString("score_board", scoreBoard);
				bundle.putString("result", result);
				bundle.putString("team1", team1Name);
				bundle.putString("team2", team2Name);
				bundle.putString("text1", text1);
				bundle.putString("text2", text2);
				bundle.putString("ID", "");
				bundle.putString("group", group);
				bundle.putString("result_data", resultData);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	// The captain's login data holds the team's players and the pair named for today's (the live) match
	public void openTieBreaker() {
		// Posts the stored phone number and device identifiers to the login service through
		// AppUtil.addRequest. The listener then pulls the captain's team, players and chosen pair
		// out of the reply.
		AppUtil.addRequest(this, new StringRequest(Request.Method.POST, "https://league.example/app/ws_main_login_v2.php", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					// A reply that does not parse, or that lacks "captain_data" or the chosen
					// day's participants object, lands in the catch, which shows a toast and opens
					// nothing.
					JSONObject captainData = new JSONObject(response).getJSONObject("captain_data");
					Intent intent = new Intent(ScheduleDetails.this, CaptainRoomTieActivity.class);
					intent.putExtra("teams", teams);
					intent.putExtra("date", date);
					intent.putExtra("time", time);
					intent.putExtra("schedule_id", scheduleId);
					intent.putExtra("team_id", captainData.optString("team_id"));
					intent.putExtra("participentListItem", captainData.optString("participants_list"));
					// the live match is one of the captain's two match days: its pair is that day's
					String day = captainData.optString("day2_match_id").equals(scheduleId) ? "day2" : "day1";
					intent.putExtra("game_4_participents", captainData.getJSONObject(day + "_match_selected_participants_data").optString("game_4_participents"));
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(ScheduleDetails.this, "There is no result", Toast.LENGTH_LONG).show();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A network or HTTP error only shows the app's no-internet message.
				Toast.makeText(ScheduleDetails.this, AppUtil.noInternetMessage, Toast.LENGTH_LONG).show();
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				// Volley sends these as form fields of the POST body.
				Map<String, String> params = new HashMap<>();
				params.put("username", prefs.getPlayerPhoneNo());
				params.put("first_time_login", "NO");
				params.put("device_id", prefs.getDeviceId());
				params.put("reg_id", prefs.getRegistrationId());
				params.put("device_type", "ANDROID");
				return params;
			}
		});
	}
}
