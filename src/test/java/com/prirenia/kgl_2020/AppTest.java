/*
 * Base for the app's Robolectric tests: each test starts from a freshly booted app host and
 * backend, then drives screens as a user would. Screens are launched through Robolectric, requests
 * answer on the main looper that idleUntil pumps, and next follows the intent a screen started
 * last. The view helpers read a screen by walking its visible views, including each row an adapter
 * would build. Assertions can then compare plain text with one line per non-empty TextView.
 */
package com.prirenia.kgl_2020;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.prirenia.kgl_2020.activity.MainActivity;

import java.util.function.BooleanSupplier;

import host.AppHost;
import league.LeagueServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Runs the app's screens under Robolectric against the league backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Started again before each test; tests read its data to find values and to check what screens
     * saved.
     */
    protected LeagueServer backend;

    @Before
    public void boot() throws Exception {
        // The host is booted before the backend starts.
        AppHost.boot();
        backend = LeagueServer.start();
    }

    /** Pumps the main looper while the app's background requests run, until done (15 s at most). */
    public static void idleUntil(BooleanSupplier done) {
        // A 15000 ms deadline; the condition is checked before each pump, so one already true
        // returns at once.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Runs the tasks posted to the main looper so far, such as Retrofit callbacks that
            // ApiClient posts there.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // One last pump after the loop runs callbacks posted since the last check; a condition
        // still false then fails the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out waiting", done.getAsBoolean());
    }

    public static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        // setup takes the screen through create, start and resume.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen the given one started last, launched with its intent. */
    @SuppressWarnings("unchecked")
    public static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no screen was started", intent != null);
        // The screen's class comes from the intent's component name; the cast is unchecked.
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return launch(screen, intent);
    }

    /** Taps an entry of the home menu and returns the screen it opens. */
    public static Activity openFromHome(String entry) throws Exception {
        MainActivity main = launch(MainActivity.class, new Intent());
        GridView menu = main.findViewById(R.id.gv_main_menu);
        for (int i = 0; i < menu.getCount(); i++) {
            // Entries are compared with a trailing newline because text ends every line with one;
            // every matching entry is clicked.
            if (text(menu.getAdapter().getView(i, null, menu)).equals(entry + "\n")) {
                menu.performItemClick(null, i, i);
            }
        }
        return next(main);
    }

    /** The first row of a list within the view whose text contains the given text (null if none). */
    public static View row(View view, String shown) {
        // Hidden views and everything under them are skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                // A null convertView makes the adapter build a new row, not the one on screen, but
                // listeners the adapter sets on it still run when it is clicked.
                View row = list.getAdapter().getView(i, null, list);
                if (text(row).contains(shown)) {
                    return row;
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View row = row(((ViewGroup) view).getChildAt(i), shown);
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }

    /** All the text the view shows, one line per TextView, in layout order. */
    public static String text(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts add no line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        // Checked before ViewGroup since an AdapterView is one; its rows come from the adapter,
        // not from laid-out children.
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                collect(list.getAdapter().getView(i, null, list), out);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    public static String text(Activity activity) {
        // The decor view holds the whole window, title bar included.
        return text(activity.getWindow().getDecorView());
    }
}
