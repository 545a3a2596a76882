/*
 * Checks push notifications and the notifications list. push builds the real messaging service,
 * hands it a RemoteMessage whose payload is one JSON string under the key "data", and returns the
 * single notification posted. It then cancels all notifications so each push starts from none. The
 * list tests open the Notifications cell from the home grid and compare the whole screen text,
 * newest first. They then swap the backend's notifications for an empty array to check the empty
 * view, and put the original back in finally.
 */
package com.prirenia.kgl_2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.google.firebase.messaging.RemoteMessage;
import com.prirenia.kgl_2020.activity.MainActivity;
import com.prirenia.kgl_2020.activity.NotificationList;
import com.prirenia.kgl_2020.activity.SplashActivity;
import com.prirenia.kgl_2020.common.MyFirebaseMessagingService;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class NotificationsTest extends AppTest {

    /** What Android does with a data message from FCM: hands it to the app's messaging service. */
    private static Notification push(JSONObject data) {
        // create() runs the service's onCreate before any message is delivered.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // The whole payload travels as one JSON string under a single data key.
        service.onMessageReceived(new RemoteMessage.Builder("100000000000@fcm.googleapis.com")
                .addData("data", data.toString()).build());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        // Each push must post exactly one notification.
        assertEquals(1, posted.size());
        // Cancelling here means the next push's size check counts only that push's notification.
        manager.cancelAll();
        return posted.get(0);
    }

    @Test
    public void aPushShowsANotificationThatOpensTheApp() throws Exception {
        Notification plain = push(new JSONObject().put("title", "Tee times").put("message", "First group at 7:00 AM")
                .put("timestamp", "2026-12-10 07:00:00"));
        assertEquals("Tee times", plain.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("First group at 7:00 AM", plain.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The timestamp is read in the system zone, so 2026-12-10 07:00:00 local time becomes the
        // epoch milliseconds in when.
        assertEquals(LocalDateTime.of(2026, 12, 10, 7, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(), plain.when);

        Notification picture = push(new JSONObject().put("title", "Champions").put("message", "DEVILS lift the cup")
                .put("image", "http://server.example/KGPL/images/devils.png").put("timestamp", "2026-12-12 18:00:00"));
        assertEquals("Champions", picture.extras.getString(Notification.EXTRA_TITLE));
        // An image key switches the notification to BigPictureStyle with a picture set.
        assertEquals(Notification.BigPictureStyle.class.getName(), picture.extras.getString(Notification.EXTRA_TEMPLATE));
        assertNotNull(picture.extras.get(Notification.EXTRA_PICTURE));

        picture.contentIntent.send();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Sending the content intent starts SplashActivity, so a tap opens the app at its start
        // screen.
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
    }

    /**
     * Launches MainActivity, clicks the grid cell whose text is exactly "Notifications", and
     * checks that the started activity is NotificationList.
     */
    private static Activity openNotifications() throws Exception {
        MainActivity main = launch(MainActivity.class, new Intent());
        GridView menu = main.findViewById(R.id.gv_main_menu);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (text(menu.getAdapter().getView(i, null, menu)).equals("Notifications\n")) {
                menu.performItemClick(null, i, i);
            }
        }
        Activity list = next(main);
        assertTrue(list instanceof NotificationList);
        return list;
    }

    @Test
    public void mainListsTheLeaguesNotificationsNewestFirst() throws Exception {
        Activity list = openNotifications();
        idleUntil(() -> ((ListView) list.findViewById(R.id.list_notification)).getAdapter() != null);
        // Notifications are listed newest first, each with a title, a "d MMM, h:mm a" style time
        // and a message.
        assertEquals("Back\nNotifications\n"
                + "Live scores\n10 Dec, 7:05 AM\nFollow DEVILS vs GMBK hole by hole under Current Game.\n"
                + "Tee times\n4 Dec, 8:15 PM\nDay 2 tee times are up: first group at 7:00 AM.\n"
                + "Season opener\n20 Nov, 6:30 PM\nKGPL 2020 tees off on 28 November. Teams, please confirm your pairs.\n",
                text(list));

        // The original array is kept so finally can restore it for later tests.
        Object sent = backend.data.get("notifications");
        backend.data.put("notifications", new JSONArray());
        try {
            Activity none = openNotifications();
            // With no notifications, the empty view becomes visible instead of rows.
            idleUntil(() -> none.findViewById(R.id.view_empty).getVisibility() == View.VISIBLE);
            assertTrue(text(none).startsWith("Back\nNotifications\nNo New Notifications !!\n"));
        } finally {
            backend.data.put("notifications", sent);
        }
    }
}
