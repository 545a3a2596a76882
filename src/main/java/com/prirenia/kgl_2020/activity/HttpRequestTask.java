/*
 * Runs one HTTP request off the UI thread and hands the response text back through a
 * ResultCallback on the UI thread. The constructor that takes a parameter list makes
 * doInBackground send a POST through NetworkUtil, and the other constructor makes it send a GET.
 * Call setListener before execute, because onPostExecute calls the listener with no null check.
 */
package com.prirenia.kgl_2020.activity;

import app.golf.NetworkUtil;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

import org.apache.http.NameValuePair;

public class HttpRequestTask extends AsyncTask<String, Void, String> {

    private ProgressDialog progressDialog;
    private ResultCallback listener;
    private Context context;
    private String message = "";
    private String url = "";
    private List<NameValuePair> params = null;

    public HttpRequestTask(Context context, String url) {
        this.context = context;
        this.url = url;

    }

    public HttpRequestTask(Context context, String url, List<NameValuePair> params) {
        this.context = context;
        this.url = url;
        this.params = params;
    }

    @Override
    protected String doInBackground(String... data) {
        // The execute arguments are ignored, and any non-null params list, even an empty one,
        // selects POST.
        if (params != null)
            return NetworkUtil.httpPost(url, params);
        else
            return NetworkUtil.httpGet(url);
    }

    @Override
    protected void onPostExecute(String data) {
        // A null or empty response goes to onFailure with that same value, and any other text,
        // even an error page, counts as success.
        if (data == null || data.equals("")) {
            listener.onFailure(data);
        } else {
            listener.onSuccess(data);
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        if (message != null && !message.equals(""))
            progressDialog = ProgressDialog.show(context, "", message);
        super.onPreExecute();
    }

    public interface ResultCallback {
        void onSuccess(String result);

        void onFailure(String result);
    }
}
