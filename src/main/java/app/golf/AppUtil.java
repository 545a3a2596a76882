/*
 * Holds app-wide static state and helpers shared across screens: display strings and colors, the
 * server base URL, four mutable hole-score lists and status flags. It also has small utilities for
 * the soft keyboard, connectivity checks, phone-number validation, month abbreviations and a
 * persisted device id. Network requests go through addRequest, which gives each request the same
 * retry policy and feeds all of them into one lazily created Volley queue. Static fields last as
 * long as the process, so every caller reads and writes the same values.
 */
package app.golf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import model.HoleScoreItem;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class AppUtil
{
    public static String noInternetMessage="No internet connection";

    public static String accentColor = "#ca9f5e";
    public static String primaryColor = "#135841";

    /**
     * Ends with a slash, so a relative endpoint path can be appended directly.
     */
    public static String baseUrl = "https://server.example/KGPL/";
    /**
     * One of four static hole-score lists, with the three declared further down, that last for the
     * whole process; a change made through any caller is seen by all others, and nothing here
     * clears them.
     */
    public static ArrayList<HoleScoreItem> myTeamParticipant1Holes = new ArrayList<HoleScoreItem>();

    public static String pageTitle = "KGPL";
    public static boolean active=false;
    public static String cachedDeviceId = "";

    public static  boolean loginDataChanged = false;

    /**
     * Maps 1 to "JAN" through 12 to "DEC"; any other value, such as 0 or 13, matches no case and
     * returns the empty string.
     */
    public static String getMonthAbbreviation(int monthInt)
    {
        String monthStr = "";

        switch (monthInt)
        {
            case 1:
            {
                monthStr = "JAN";
                break;
            }
            case 2:
            {
                monthStr = "FEB";
                break;
            }
            case 3:
            {
                monthStr = "MAR";
                break;
            }
            case 4:
            {
                monthStr = "APR";
                break;
            }
            case 5:
            {
                monthStr = "MAY";
                break;
            }
            case 6:
            {
                monthStr = "JUN";
                break;
            }
            case 7:
            {
                monthStr = "JUL";
                break;
            }
            case 8:
            {
                monthStr = "AUG";
                break;
            }
            case 9:
            {
                monthStr = "SEP";
                break;

            }
            case 10:
            {
                monthStr = "OCT";
                break;
            }
            case 11:
            {
                monthStr = "NOV";
                break;
            }
            case 12:
            {
                monthStr = "DEC";
                break;

            }
        }

        return monthStr;
    }

    public static ArrayList<HoleScoreItem> myTeamParticipant2Holes = new ArrayList<>();
    public static ArrayList<HoleScoreItem> oppTeamParticipant1Holes = new ArrayList<>();
    public static ArrayList<HoleScoreItem> oppTeamParticipant2Holes = new ArrayList<>();
    /**
     * The focused view is needed only for its window token; with nothing focused this does
     * nothing. HIDE_NOT_ALWAYS does not hide a keyboard that was shown with SHOW_FORCED, as
     * toggleKeyboard does.
     */
    public static void hideKeyboard(Activity activity)
    {
        View view = activity.getCurrentFocus();
        // Check if no view has focus:
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    public static boolean isNetworkConnected(Activity activity)
    {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A missing active network yields null, so the null check has to come before isConnected.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();

        return isConnected;
    }
    /**
     * Rejects strings made only of letters, then accepts exactly ten digits whose first digit is 6
     * to 9: "9876543210" passes, while "5876543210" and "987654321" fail. A null argument throws
     * NullPointerException.
     */
    public static boolean isValidPhoneNumber(String phoneNumber)
    {
        boolean isValid = false;

        boolean isAlphabetic = phoneNumber.matches("[a-zA-Z]+");

        if(isAlphabetic == false)
        {
            isValid = phoneNumber.matches("[6-9][0-9]{9}");
        }

        return isValid;
    }

    /**
     * Returns the id held by PrefStore, generating and saving one only when the stored value is
     * empty, so later calls return the same id. An exception while generating is printed, and the
     * stored value, which may still be empty, is returned.
     */
    public static String getOrCreateDeviceId(Activity activity)
    {
        PrefStore prefs = new PrefStore(activity);
        try
        {
            if (prefs.getDeviceId().matches(""))
            {
                // Repeating S zero-pads the milliseconds field to seven digits, so 42 ms prints as
                // 0000042; the epoch milliseconds from a separate clock call follow after an
                // underscore.
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSSSSSS", Locale.getDefault());
                String date = format.format(new Date());
                long millis = System.currentTimeMillis();
                String deviceId = date + "_" + millis;

                prefs.setDeviceId(deviceId);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return prefs.getDeviceId();
    }

    public static void logMessage(String key, String value)
    {
    }

    /**
     * SHOW_FORCED shows the keyboard when it is hidden and hides it when it is shown.
     */
    public static void toggleKeyboard(Activity activity)
    {
        try
        {
            InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Created on the first addRequest call and reused by every later one, so all requests share
     * one queue.
     */
    private static RequestQueue requestQueue;

    /**
     * Applies the shared retry policy and then enqueues the request; Volley reports the response
     * to the request's own listeners. Exceptions are printed and swallowed, so the caller gets no
     * signal that queuing failed.
     */
    public static void addRequest(Context context, Request<?> request)
    {
        try
        {
            int socketTimeout = 0;
            // no initial timeout, one retry, backoff multiplier 1
            DefaultRetryPolicy policy = new DefaultRetryPolicy(
                    socketTimeout,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

            request.setRetryPolicy(policy);

            if (requestQueue == null)
            {
                // Uses the application context so that the long-lived queue holds no reference to
                // the calling Activity.
                requestQueue = Volley.newRequestQueue(context.getApplicationContext());
            }
            requestQueue.add(request);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
