/*
 * Shows the user's notifications in a list fetched from the server. When there are none, or the
 * device is offline, an empty-state panel appears instead. onCreate calls setUpViews, which styles
 * the header and either starts loadNotifications or goes straight to showEmptyState.
 * loadNotifications runs a RequestTask behind a progress dialog, fills the notifications field
 * from the response and binds it to the list. showEmptyState checks that same field to decide
 * whether to reveal the panel.
 */
package com.prirenia.kgl_2020.activity;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.NotificationAdapter;
import app.golf.Navigator;
import app.golf.NetworkUtil;
import app.golf.PrefStore;
import app.golf.RequestTask;

import model.Notification;

import androidx.fragment.app.FragmentActivity;

import com.prirenia.kgl_2020.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationList extends FragmentActivity {

    Typeface typeface;
    PrefStore session;
    public int screenWidth;
    /**
     * Starts empty and is replaced only by a response holding at least one notification, so
     * showEmptyState sees size 0 until then.
     */
    ArrayList<Notification> notifications = new ArrayList<>();

    public void loadNotifications(final ListView listview) {
        // The dialog cannot be dismissed with back or an outside tap, and background dimming is
        // cleared. It is dismissed in both callbacks.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setCancelable(false);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setMessage("Loading...");
        dialog.show();
        String GET_URL = "https://league.example/api/show_notification_details.php";

        // On API levels above 19 this installs a thread policy that permits everything, so
        // StrictMode flags no disk or network work on the calling thread.
        if (Build.VERSION.SDK_INT > 19) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        RequestTask executeRequest = new RequestTask(this, GET_URL);
        // The listener is set before execute, so both result callbacks are in place when the task
        // reports back.
        executeRequest.setListener(new RequestTask.ResultCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject responseJson = new JSONObject(response);
                    String process_sts = responseJson.getString("process_sts");
                    JSONArray notification_details = responseJson.getJSONArray("notification_details");
                    // An empty notification_details array leaves the current list and adapter
                    // untouched. A missing array key throws JSONException, which is caught below.
                    if (notification_details.length() > 0) {
                        notifications.clear();
                        for (int i = 0; i < notification_details.length(); i++) {
                            JSONObject notification_data = notification_details.getJSONObject(i);
                            Notification info = new Notification();
                            // optString returns an empty string for a missing field, so an
                            // incomplete entry still yields a Notification instead of ending the
                            // loop.
                            info.setId(notification_data.optString("id"));
                            info.setDateTimeText(notification_data.optString("date_time_text"));
                            info.setDateTime(notification_data.optString("date_time"));
                            info.setMessage(notification_data.optString("message"));
                            info.setTitle(notification_data.optString("title"));
                            notifications.add(info);
                        }

                        //set Adapter
                        NotificationAdapter notificationAdapter = new NotificationAdapter(NotificationList.this, notifications);
                        listview.setAdapter(notificationAdapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs after success and after a JSON error alike. The panel appears only if
                    // nothing has been loaded, for example when the first response has an empty
                    // array.
                    showEmptyState();
                }
                dialog.dismiss();
            }

            @Override
            public void onFailure(String error) {
                showEmptyState();
                dialog.dismiss();
            }
        });
        executeRequest.execute();
    }

    /**
     * Reveals the empty-state panel with notification wording when the list holds nothing. It
     * never hides the panel again, and its redirect text closes the screen. Any lookup failure is
     * caught and logged.
     */
    public void showEmptyState() {
        try {
            if (notifications.size() == 0) {
                View viewEmpty = findViewById(R.id.view_empty);
                viewEmpty.setVisibility(View.VISIBLE);
                ImageView emptyImg = (ImageView) viewEmpty.findViewById(R.id.iv_empty_section);
                emptyImg.setImageResource(R.drawable.nonotification);
                TextView emptyTitle = (TextView) viewEmpty.findViewById(R.id.tv_empty_title);
                emptyTitle.setText("No New Notifications !!");
                TextView emptyDetails = (TextView) viewEmpty.findViewById(R.id.tv_empty_details);
                emptyDetails.setText("We will let you know when there is something new for you");
                TextView emptyRedirect = (TextView) viewEmpty.findViewById(R.id.tv_empty_redirect);
                emptyRedirect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_list);
        setUpViews();
    }

    public void setUpViews() {
        Navigator navigator = new Navigator();
        navigator.setStatusBarColor(NotificationList.this, "#135841");
        session = new PrefStore(getApplicationContext());
        session.getDeviceHeight();
        screenWidth = session.getDeviceWidth();
        // Loaded from the app's assets and applied only to the header title.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/regular.ttf");

        //mHeader Title
        TextView heading = (TextView) findViewById(R.id.tv_HeaderTitle);
        heading.setText(getResources().getText(R.string.notifications));
        heading.setTypeface(typeface);
        //mHeader Back
        ImageView headerBack = (ImageView) findViewById(R.id.img_HeaderBack);
        // The padding is 3% of the screen width, using integer division. For example, a width of
        // 720 px gives 21 px.
        headerBack.setPadding(screenWidth * 3 / 100, 0, 0, 0);
        headerBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ListView listView = (ListView) findViewById(R.id.list_notification);
        // When offline, the list stays empty, so showEmptyState shows the panel at once and no
        // request is made.
        if (NetworkUtil.isNetworkAvailable(NotificationList.this)) {
            loadNotifications(listView);
        } else {
            showEmptyState();
        }
    }
}
