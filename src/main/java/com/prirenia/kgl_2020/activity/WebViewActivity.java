/*
 * Shows one web page full screen, under a header with the title from AppUtil.pageTitle, a refresh
 * icon and a back icon. onCreate builds the header and enables JavaScript. reload then reads
 * AppUtil.baseUrl, wraps it in an external document-viewer address when the launching Intent has a
 * "pdf" extra, and loads it with a new WebViewClient. The client's callbacks share loadingFinished
 * and isRedirecting with shouldOverrideUrlLoading, which keeps the progress dialog up until the
 * last page of a redirect chain has loaded.
 */
package com.prirenia.kgl_2020.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.golf.AppUtil;
import app.golf.PrefStore;

import com.prirenia.kgl_2020.R;


public class WebViewActivity extends FragmentActivity {

    WebView web_content;
    Activity activity;
    ProgressDialog progress;
    /**
     * True while no page load is in progress; onPageStarted sets it false.
     */
    boolean loadingFinished = true;
    /**
     * Set when a URL is intercepted while a page is still loading, and cleared by the next
     * onPageFinished.
     */
    boolean isRedirecting = false;
    PrefStore prefStore;
    public int screenWidth;
    Typeface tfRegular;

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first, and only with no history left is the WebView
        // destroyed and the screen closed.
        if (web_content.canGoBack()) {
            web_content.goBack();
        } else {
            web_content.destroy();
            finish();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_copd);
        try {
            activity = this;
            progress = new ProgressDialog(activity);
            prefStore = new PrefStore(getApplicationContext());
            prefStore.getDeviceHeight();
            screenWidth = prefStore.getDeviceWidth();
            tfRegular = Typeface.createFromAsset(getAssets(), "fonts/regular.ttf");
            Typeface.createFromAsset(getAssets(), "fonts/bold.ttf");

            TextView tv_HeaderTitle = (TextView) findViewById(R.id.tv_HeaderTitle);
            tv_HeaderTitle.setText(AppUtil.pageTitle);
            tv_HeaderTitle.setTypeface(tfRegular);
            ImageView img_arrow = (ImageView) findViewById(R.id.img_arrow);
            // Right padding is 3% of the stored device width, in integer math, so a width of 1080
            // gives 1080*3/100 = 32.
            img_arrow.setPadding(0, 0, screenWidth * 3 / 100, 0);
            img_arrow.setImageResource(R.drawable.refresh);
            img_arrow.setVisibility(View.VISIBLE);
            img_arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reload(null);
                }
            });
            web_content = (WebView) findViewById(R.id.web_content);
            web_content.getSettings().setJavaScriptEnabled(true);
            reload(null);
            ImageView img_HeaderBack = (ImageView) findViewById(R.id.img_HeaderBack);
            img_HeaderBack.setPadding(screenWidth * 3 / 100, 0, 0, 0);
            img_HeaderBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reload(View v) {

        try {
            // Without a connection nothing is loaded and only a toast is shown, so the current
            // page stays as it was.
            if (AppUtil.isNetworkConnected(activity)) {
                String baseUrl = AppUtil.baseUrl;
                if (getIntent().hasExtra("pdf")) {
                    baseUrl = "https://docs.google.com/gview?embedded=true&url=" + AppUtil.baseUrl;
                }
                // History is cleared before the load, so the refreshed page is the first entry and
                // Back from it closes the screen instead of returning to earlier pages.
                web_content.clearHistory();
                web_content.clearCache(true);
                web_content.getSettings().setLoadsImagesAutomatically(true);
                web_content.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
                web_content.getSettings().setLoadsImagesAutomatically(true);
                web_content.loadUrl(baseUrl + "");
                // Each reload installs a new client that replaces the previous one, and its
                // callbacks read and write the activity's fields, so the state carries across
                // reloads.
                web_content.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        // Only dismiss the progress dialog once no redirect is pending
                        if (!isRedirecting) {
                            loadingFinished = true;
                        }
                        // Example: a link requested mid-load sets isRedirecting, so the next
                        // finish leaves loadingFinished false and only clears the flag, and the
                        // finish after that dismisses the dialog.
                        if (loadingFinished && !isRedirecting) {
                            if (progress != null) {
                                progress.dismiss();
                            }
                        } else {
                            isRedirecting = false;
                        }
                        AppUtil.logMessage("star_payment ", url + "");
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        loadingFinished = false;
                        progress.show();
                    }

                    @Override
                    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                        super.onReceivedError(view, request, error);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // The URL is loaded here and true is returned so the WebView does not
                        // handle it as well; every tap or redirect stays in this WebView.
                        if (!loadingFinished) {
                            isRedirecting = true;
                        }
                        loadingFinished = false;
                        view.loadUrl(url);
                        return true;
                    }
                });
            } else {
                Toast.makeText(activity, AppUtil.noInternetMessage, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
