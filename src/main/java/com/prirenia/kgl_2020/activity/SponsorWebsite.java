/*
 * Shows the current sponsor's website inside the app, under a header titled with the sponsor name;
 * both the name and the address are read from PrefStore. onCreate inflates the layout and hands
 * off to setupViews. setupViews styles the status bar and header, wires the back arrow, configures
 * and loads the WebView, then shows a loading dialog that closes on a fixed timer. Links tapped in
 * the page open in the same WebView rather than leaving the app.
 */
package com.prirenia.kgl_2020.activity;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.golf.Navigator;
import app.golf.PrefStore;

import com.prirenia.kgl_2020.R;

public class SponsorWebsite extends FragmentActivity
{

    ProgressDialog loadingDialog;
    Typeface regularFont;
    public int screenWidth;
    PrefStore prefs;

    /**
     * Shows a non-cancelable dialog that closes after 5000 ms whether or not the page has
     * finished. It is kept in a field so the delayed Runnable can reach it.
     */
    public void showLoadingDialog()
    {
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("Loading..");
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                loadingDialog.dismiss();
            }
        }, 5000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sponsor_website);
        setupViews();
    }

    public void setupViews()
    {
        new Navigator().setStatusBarColor(this, "#135841");
        prefs = new PrefStore(this);
        // The height is read but the returned value is not kept.
        prefs.getDeviceHeight();
        screenWidth = prefs.getDeviceWidth();

        regularFont = Typeface.createFromAsset(getAssets(), "fonts/regular.ttf");
        Typeface boldFont = Typeface.createFromAsset(getAssets(), "fonts/bold.ttf");

        TextView tvTitle = (TextView) findViewById(R.id.tv_HeaderTitle);
        tvTitle.setText(prefs.getSponsor());
        tvTitle.setTypeface(regularFont);

        ImageView imgBack = (ImageView) findViewById(R.id.img_HeaderBack);
        // The left padding is 3% of the screen width using integer division; for example, 1080 * 3
        // = 3240, and 3240 / 100 gives 32 px.
        imgBack.setPadding(screenWidth * 3 / 100, 0, 0, 0);
        imgBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
                finish();
            }
        });

        final WebView wb = (WebView) findViewById(R.id.wb_load);
        wb.getSettings().setJavaScriptEnabled(false);
        wb.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // The load is requested while JavaScript is still off. The JavaScript, zoom and
        // cache-clearing calls below all run after the request, on the same WebView.
        wb.loadUrl(prefs.getWebsite());
        wb.getSettings().setJavaScriptEnabled(true);
        wb.clearHistory();
        wb.clearCache(true);
        wb.getSettings().setSupportZoom(true);
        wb.getSettings().setBuiltInZoomControls(true);
        showLoadingDialog();
        wb.setWebViewClient(new WebViewClient()
        {
            public void onPageFinished(WebView view, String url)
            {
            }

            // Loading the URL into this WebView and returning true keeps every followed link
            // inside the activity instead of handing it to another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                wb.loadUrl(url);
                return true;
            }
        });
    }
}
