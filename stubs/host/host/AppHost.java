package host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.google.firebase.provider.FirebaseInitProvider;
import com.prirenia.kgl_2020.R;
import com.prirenia.kgl_2020.activity.MainActivity;
import com.prirenia.kgl_2020.activity.SplashActivity;

import league.LeagueServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Stand-in for the Android device that runs the app: Robolectric hosts it, with the league backend stand-in
 * listening. The start command (see README) runs {@link #start()}: it opens the launcher screen as Android would
 * and prints what the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    /** What Android does before the first screen: the backend is up and the manifest's content providers run. */
    public static void boot() throws Exception {
        LeagueServer.start();
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.prirenia.kgl_2020.firebaseinitprovider");
    }

    @Test
    public void start() throws Exception {
        boot();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        // Robolectric records a started activity instead of launching it, so the splash screen's
        // intent is awaited and built here.
        for (long end = System.currentTimeMillis() + 15000; next == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        System.out.println(((TextView) main.findViewById(R.id.tv_HeaderTitle)).getText());
        GridView menu = main.findViewById(R.id.gv_main_menu);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            System.out.println("  " + ((TextView) menu.getAdapter().getView(i, null, menu).findViewById(R.id.tv_owner_item_name)).getText());
        }
    }
}
