/*
 * Shows the web page named by the "Web_link" extra under a "Score Card" header, reusing the
 * activity_about layout. setUp checks connectivity first. Only when a network is connected does it
 * enable JavaScript, clear the WebView's history and cache, and load the link; otherwise it shows
 * a toast. ChartWebViewClient keeps links tapped inside the page in the same WebView.
 */
package com.prirenia.kgl_2020.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.golf.Navigator;
import app.golf.PrefStore;

import com.prirenia.kgl_2020.R;

public class ShowChartActivity extends FragmentActivity {

	public int screenWidth;
	Activity activity;
	String webLink;
	Typeface regularFont;
	PrefStore prefs;

	/**
	 * Returning true after loadUrl keeps every link followed inside this WebView instead of
	 * passing it to another app.
	 */
	private class ChartWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView webView, String url) {
			webView.loadUrl(url);
			return true;
		}
	}

	/**
	 * Connected only when an active network exists and reports itself connected; no active network
	 * counts as offline.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager
				= (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		activity = ShowChartActivity.this;

		Intent intent = getIntent();
		// With no extras, webLink stays null.
		if (intent.getExtras() != null) {
			webLink = intent.getStringExtra("Web_link");
		}

		setUp();
	}

	public void setUp() {

		Navigator navigator = new Navigator();
		navigator.setStatusBarColor(activity, "#135841");

		prefs = new PrefStore(getApplicationContext());
		prefs.getDeviceHeight();
		screenWidth = prefs.getDeviceWidth();

		regularFont = Typeface.createFromAsset(activity.getAssets(), "fonts/regular.ttf");
		Typeface boldFont = Typeface.createFromAsset(activity.getAssets(), "fonts/bold.ttf");

		TextView tvHeaderTitle = (TextView) findViewById(R.id.tv_HeaderTitle);
		tvHeaderTitle.setText("Score Card");
		tvHeaderTitle.setTypeface(regularFont);

		ImageView imgHeaderBack = (ImageView) findViewById(R.id.img_HeaderBack);
		imgHeaderBack.setPadding(screenWidth * 3 / 100, 0, 0, 0);

		imgHeaderBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
				finish();
			}
		});


		// calling check method
		boolean internetcheck = isNetworkAvailable();
		if (internetcheck == true)
		{
			WebView webScore = (WebView) findViewById(R.id.web_content);
			webScore.setWebViewClient(new ChartWebViewClient());
			WebSettings settings = webScore.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setDisplayZoomControls(true);
			webScore.getSettings().setJavaScriptEnabled(true);
			// History and cache are cleared before loading, so a page from an earlier visit is not
			// shown.
			webScore.clearHistory();
			webScore.clearCache(true);
			webScore.loadUrl(webLink);
		}
		else // no internet
		{
			Toast.makeText(activity , "No internet connection", Toast.LENGTH_LONG).show();
		}
	}
}
