/*
 * Runs one HTTP request off the UI thread through NetworkUtil and hands the text result back on
 * the UI thread to a ResultCallback. onPreExecute may show a progress dialog. doInBackground uses
 * POST when a parameter list is present and GET otherwise. onPostExecute sends non-empty results
 * to onSuccess and null or empty ones to onFailure, then dismisses the dialog.
 */
package app.golf;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

import org.apache.http.NameValuePair;

public class RequestTask extends AsyncTask<String, Void, String> {

    public interface ResultCallback{
        void onSuccess(String result);
        void onFailure(String result);
    }

    private Context context;

    private ProgressDialog progressDialog;
    private String loadingMessage = "";
    private String url = "";
    private List<NameValuePair> params = null;

    private ResultCallback listener;

    public RequestTask(Context context){
        this.context = context;
    }

    public RequestTask(Context context, String url){
        this.context = context;
        this.url = url;
    }

    /**
     * The arguments passed to execute are ignored; the URL comes from the constructor.
     */
    @Override
    protected String doInBackground(String... args) {

        if (params != null){

            return NetworkUtil.httpPost(url, params);
        } else {

            return NetworkUtil.httpGet(url);
        }
    }

    @Override
    protected void onPostExecute(String result) {
        AppUtil.logMessage("result----", result + ">>>");
        // setListener must be called before execute, because a null listener throws here.
        if (result != null && !result.equals("")) {
            listener.onSuccess(result);
        } else {
            listener.onFailure(result);
        }

        if (progressDialog != null){
            progressDialog.dismiss();
        }
    }

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        // The dialog is shown only when the message is non-empty.
        if (loadingMessage != null && !loadingMessage.equals("")) {
            progressDialog = ProgressDialog.show(context, "", loadingMessage);
        }
        super.onPreExecute();
    }
}
