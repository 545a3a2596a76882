/*
 * Shows a sponsor's name, company profile and logo, with a button that leads to the sponsor's
 * website. The texts come from PrefStore, so they must already be stored when this screen opens,
 * while the logo arrives as encoded image bytes in the "sponsor_image" extra. setUp sizes views
 * from the stored screen dimensions. open_Website has the signature of a View click handler; it
 * opens SponsorWebsite only when a website is stored and a network is available.
 */
package com.prirenia.kgl_2020.activity;

import app.golf.NetworkUtil;
import app.golf.Navigator;
import app.golf.PrefStore;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.prirenia.kgl_2020.R;

public class SponsorDetails extends FragmentActivity {

	public int screenHeight, screenWidth;
	PrefStore prefs;
	Typeface regularFont, boldFont;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sponsor_details);
		setUp();
	}


	public void setUp() {

		Navigator navigator = new Navigator();
		navigator.setStatusBarColor(SponsorDetails.this, "#135841");

		// Screen sizes read here are the values stored by SplashActivity; the margins and heights
		// below are percentages of them.
		prefs = new PrefStore(SponsorDetails.this);
		screenHeight = prefs.getDeviceHeight();
		screenWidth = prefs.getDeviceWidth();

		regularFont = Typeface.createFromAsset(getAssets(), "fonts/regular.ttf");
		boldFont = Typeface.createFromAsset(getAssets(), "fonts/bold.ttf");

// Header
		TextView tvHeader = (TextView) findViewById(R.id.tv_HeaderTitle);
		tvHeader.setText(prefs.getSponsor());
		tvHeader.setTypeface(regularFont);

		ImageView imgBack = (ImageView) findViewById(R.id.img_HeaderBack);
		imgBack.setPadding(screenWidth * 3 / 100, 0, 0, 0);

		imgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
				finish();
			}
		});

// Logo Image
		loadSponsorImage();

// Inner Layout Design
		ScrollView scrollRoot = (ScrollView) findViewById(R.id.scrollRoot);
		// Horizontal padding is 5% of the width on each side, so a 1080 px screen gets 54 px.
		scrollRoot.setPadding(screenWidth * 5 / 100, screenWidth * 1 / 100, screenWidth * 5 / 100, 0);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, screenWidth * 5 / 100, 0, 0);
		scrollRoot.setLayoutParams(params);

// Sponsor Name
		TextView txtSponsorName = (TextView) findViewById(R.id.txt_sponsor_name);
		txtSponsorName.setTypeface(regularFont);
		txtSponsorName.setText(prefs.getSponsor());

// Company Profile
		TextView txtCompanyProfile = (TextView) findViewById(R.id.tv_company_profile);
		txtCompanyProfile.setTypeface(regularFont);
		txtCompanyProfile.setText(prefs.getCompanyProfile());

		final Button btnWebsite = (Button) findViewById(R.id.btn_view_website);
		btnWebsite.setTypeface(boldFont);
		btnWebsite.getLayoutParams().width = screenWidth * 70 / 100;

		LinearLayout.LayoutParams blParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The button's vertical margins come from the height, not the width: 5% above and 2%
		// below.
		blParams.setMargins(0, screenHeight * 5 / 100, 0, screenHeight * 2 / 100);
		btnWebsite.setLayoutParams(blParams);

	}

	public void loadSponsorImage() {

		// Requires the extras bundle and the "sponsor_image" array, since both are dereferenced
		// here. decodeByteArray returns null for bytes it cannot decode, which leaves the
		// ImageView empty.
		Bundle bundle = getIntent().getExtras();
		byte[] byteArray = bundle.getByteArray("sponsor_image");
		Bitmap logoBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
		ImageView imgLogo = (ImageView) findViewById(R.id.image_sponsor_header);
		// The logo takes 18% of the screen height.
		imgLogo.getLayoutParams().height = screenHeight * 18 / 100;
		imgLogo.setImageBitmap(logoBitmap);

	}

	public void open_Website(View v) {
		// An absent or empty stored website gives the "Didn't found" toast before connectivity is
		// checked.
		if (prefs.getWebsite() != null && !prefs.getWebsite().isEmpty()) {
			boolean isInternetAvailable = NetworkUtil.isNetworkAvailable(SponsorDetails.this);
			if (isInternetAvailable) {
				Intent intent = new Intent(SponsorDetails.this, SponsorWebsite.class);
				startActivity(intent);
			} else {
				showToast("No Internet Connection");
			}
		} else {
			showToast("Didn't found");
		}
	}


	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
}
