/*
 * Lists the members of the user's team and lets the user add a member by name and mobile number,
 * or make an existing member an admin. onCreate wires the views and calls loadTeamMembers.
 * add_new_owner checks the inputs and calls submitNewOwner. A successful add, or a successful
 * assignAdmin call, reloads the list through loadTeamMembers. All three requests are Volley POSTs
 * queued through AppUtil.addRequest and share one progress dialog. They need onCreate to have set
 * context, session and the views first.
 */
package com.prirenia.kgl_2020.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.NewOwnerAdapter;
import app.golf.AppUtil;
import app.golf.ItemInfo;
import app.golf.PrefStore;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.prirenia.kgl_2020.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewOwnerActivity extends FragmentActivity {
    /**
     * Set to this activity in onCreate. Every request, toast and keyboard call goes through it, so
     * it is null until onCreate runs.
     */
    Activity context;
    EditText nameInput;
    EditText mobileInput;
    ListView listView;
    /**
     * Device width read from PrefStore in onCreate and used only to size the header back button's
     * left padding.
     */
    public int screenWidth = 200;
    PrefStore session;
    ProgressDialog progressDialog;
    /**
     * Backing list for the member list. It is cleared and refilled on each successful load and
     * handed to a new NewOwnerAdapter each time.
     */
    ArrayList<ItemInfo> members = new ArrayList<>();
    NewOwnerAdapter adapter;

    /**
     * The null check is needed because the dialog is created lazily by showProgress and does not
     * exist before its first call.
     */
    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Creates the dialog on first use only, so a message passed on any later call is ignored and
     * the first one stays. Every caller here passes the same text.
     */
    private void showProgress(String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(NewOwnerActivity.this);
            progressDialog.setMessage(msg);
            progressDialog.setIndeterminate(true);
        }
        progressDialog.show();
    }

    /**
     * Posts the typed name and mobile number together with the session's player team id. On a
     * "yes" process_status it reloads the list, clears both inputs and hides the keyboard. Any
     * other status shows the server's process_message, and a parse failure shows a fixed error
     * toast.
     */
    public void submitNewOwner() {
        if (AppUtil.isNetworkConnected(context)) {
            showProgress("Loading...");
            StringRequest request = new StringRequest(Request.Method.POST, "https://league.example/api/ws_add_new_owner.php", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        AppUtil.logMessage("ws_add_new_owner ", response + "");
                        JSONObject jsonObject = new JSONObject(response);
                        String process_status = jsonObject.getString("process_status");
                        // The status is compared case-insensitively, so "YES" also counts as
                        // success. A missing process_status key throws and lands in the catch
                        // below.
                        if (process_status.equalsIgnoreCase("yes")) {
                            loadTeamMembers();
                            mobileInput.setText("");
                            nameInput.setText("");
                            AppUtil.hideKeyboard(context);
                        } else {
                            Toast.makeText(context, jsonObject.optString("process_message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context, "The owner could not be added.", Toast.LENGTH_SHORT).show();
                    }
                    // Runs after both the success path and the catch, because the catch does not
                    // return.
                    hideProgress();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Any Volley error, including an HTTP error status or a timeout, is reported
                    // with the same no-internet message.
                    Toast.makeText(context, AppUtil.noInternetMessage, Toast.LENGTH_LONG).show();
                    hideProgress();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    // Volley calls getParams when it builds the POST body, so the field values are
                    // read when the request is sent, not when submitNewOwner was called.
                    params.put("member_name", nameInput.getText().toString());
                    params.put("mobile_number", mobileInput.getText().toString());
                    // This is the same session id that loadTeamMembers sends as team_id.
                    params.put("my_team_id", session.getPlayerTeamId());
                    return params;
                }
            };
            AppUtil.addRequest(context, request);
        } else {
            Toast.makeText(context, AppUtil.noInternetMessage, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Asks the server to make the member with memberId an admin. memberId is final so that the
     * anonymous getParams can read it. On success it reloads the list and raises
     * AppUtil.loginDataChanged for code that reads that flag. A parse failure is only logged, with
     * no toast.
     */
    public void assignAdmin(final String memberId) {
        if (AppUtil.isNetworkConnected(context)) {
            showProgress("Loading...");
            StringRequest request = new StringRequest(Request.Method.POST, "https://league.example/api/ws_assign_as_admin_by_owner.php", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        AppUtil.logMessage("ws_assign_as_admin_by_owner ", response + "");
                        JSONObject jsonObject = new JSONObject(response);
                        String process_status = jsonObject.getString("process_status");
                        if (process_status.equalsIgnoreCase("yes")) {
                            loadTeamMembers();
                            AppUtil.loginDataChanged = true;
                        } else {
                            Toast.makeText(context, jsonObject.optString("process_message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    hideProgress();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(context, AppUtil.noInternetMessage, Toast.LENGTH_LONG).show();
                    hideProgress();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("the_member_id", memberId);
                    return params;
                }
            };
            AppUtil.addRequest(context, request);
        } else {
            Toast.makeText(context, AppUtil.noInternetMessage, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fetches the team's members and rebuilds the list. This endpoint reports success under
     * process_sts rather than process_status. When that value is not "yes", the current list is
     * left as it was and nothing is shown to the user.
     */
    public void loadTeamMembers() {
        if (AppUtil.isNetworkConnected(context)) {
            showProgress("Loading...");
            StringRequest request = new StringRequest(Request.Method.POST, "https://league.example/api/sql_show_my_team_members_for_owner.php", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        AppUtil.logMessage("sql_show_my_team_members_for_owner ", response + "");
                        JSONObject jsonObject = new JSONObject(response);
                        String process_status = jsonObject.getString("process_sts");
                        if (process_status.equalsIgnoreCase("yes")) {
                            // member_data is read as a string and parsed again, so it is accepted
                            // whether the server sends a JSON array or a string that holds one.
                            String memberData = jsonObject.getString("member_data");
                            JSONArray memberArray = new JSONArray(memberData);
                            // The list is cleared only after the array has parsed, so a malformed
                            // member_data keeps the old members. An empty array leaves the list
                            // empty.
                            members.clear();
                            for (int j = 0; j < memberArray.length(); j++) {
                                JSONObject memberObject = memberArray.getJSONObject(j);
                                ItemInfo member = new ItemInfo();
                                // ItemInfo's slots carry member data. Header holds the name,
                                // footer the colour code, name the admin status, address the
                                // member id and phone the displayed mobile. Each key is required,
                                // and a missing one throws.
                                member.setHeader(memberObject.getString("member_name"));
                                member.setFooter(memberObject.getString("colour_code"));
                                member.setName(memberObject.getString("admin_status"));
                                member.setAddress(memberObject.getString("member_id"));
                                member.setPhone(memberObject.getString("display_participant_mobile"));
                                members.add(member);
                            }
                            adapter = new NewOwnerAdapter(context, members);
                            listView.setAdapter(adapter);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    hideProgress();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(context, AppUtil.noInternetMessage, Toast.LENGTH_LONG).show();
                    hideProgress();
                }
            }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("team_id", session.getPlayerTeamId());
                    return params;
                }
            };
            AppUtil.addRequest(context, request);
        } else {
            Toast.makeText(context, AppUtil.noInternetMessage, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * The View argument is not read. matches("") is true only for an empty string, so only empty
     * fields are rejected. Any non-empty text, including spaces, goes on to submitNewOwner.
     */
    public void add_new_owner(View v) {
        if (nameInput.getText().toString().matches("")) {
            Toast.makeText(context, "Please enter a name", Toast.LENGTH_SHORT).show();
        } else if (mobileInput.getText().toString().matches("")) {
            Toast.makeText(context, "Please enter 10 digit mobile number", Toast.LENGTH_SHORT).show();
        } else {
            submitNewOwner();
        }

    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly instead of using the default back handling. The header back
        // button calls this too.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_owner);

        // All setup sits in one try block. A failure such as a missing view is logged, and the
        // remaining steps, including the first member load, are skipped.
        try {
            context = this;
            session = new PrefStore(getApplicationContext());
            session.getDeviceHeight();
            screenWidth = session.getDeviceWidth();
            nameInput = (EditText) findViewById(R.id.et_new_owner_name);
            mobileInput = (EditText) findViewById(R.id.et_new_owner_mobile);

            //mHeader
            TextView heading = (TextView) findViewById(R.id.tv_HeaderTitle);
            heading.setText("Assign Admin");
            //mHeader Back
            ImageView headerBack = (ImageView) findViewById(R.id.img_HeaderBack);
            // The left padding is 3% of the width, using integer division. For example, a width of
            // 1080 px gives 32 px.
            headerBack.setPadding(screenWidth * 3 / 100, 0, 0, 0);
            headerBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            listView = (ListView) findViewById(R.id.lv_iam_waiting);
            // Called last because the response handler needs listView and session to be set.
            loadTeamMembers();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
