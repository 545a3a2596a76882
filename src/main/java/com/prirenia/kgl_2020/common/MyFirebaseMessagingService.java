/*
 * Turns incoming Firebase data messages into local notifications and stores refreshed push tokens.
 * onMessageReceived saves the service as the context and a fresh notification id in fields, then
 * passes the payload to handlePushData. handlePushData pulls title, message, image, icon and
 * timestamp out of a nested "data" object and builds a tap intent for SplashActivity.
 * showNotification wraps that intent, downloads the optional icon and image, and uses a
 * big-picture layout when an image bitmap was obtained, otherwise a big-text layout. Both layouts
 * post through one channel created on first use, and onMessageReceived must set the fields before
 * the helpers run.
 */
package com.prirenia.kgl_2020.common;

import app.golf.AppUtil;
import app.golf.PrefStore;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.prirenia.kgl_2020.R;
import com.prirenia.kgl_2020.activity.SplashActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();
    /**
     * Small icon for every notification, and the source of the large icon when no icon URL yields
     * a bitmap.
     */
    private int iconResId = R.mipmap.ic_launcher_round_round;
    /**
     * Set to the service itself at the start of each onMessageReceived call; the notification
     * helpers read it, so calling showNotification before any message arrives finds it null.
     */
    private Context context;
    /**
     * Replaced on every message, so 1100 holds only until the first message; when a random value
     * repeats, the new notification replaces the one already posted with that id.
     */
    private int notificationId = 1100;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            AppUtil.logMessage(TAG, "From: " + remoteMessage.getFrom());
            context = this;
            // nextInt(998) yields 0 to 997, so adding 1 gives an id from 1 to 998.
            notificationId = new Random().nextInt(998) + 1;

            // Check if message contains a data payload.
            if (remoteMessage.getData().size() > 0) {
                AppUtil.logMessage(TAG, "Data_Payload: " + remoteMessage.getData().toString());
                try {
                    // The payload map's toString form is handed to the JSONObject parser; any
                    // parse failure is caught just below and only logged, so no notification
                    // appears.
                    handlePushData(new JSONObject(remoteMessage.getData().toString()));
                } catch (Exception e) {
                    AppUtil.logMessage(TAG, "Exception: " + e.getMessage());
                }
            }
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onNewToken(String token) {
        try {
            PrefStore pref = new PrefStore(this);
            // The token is only saved through PrefStore; a failure is printed and the token is not
            // saved.
            pref.setRegistrationId(token);
            AppUtil.logMessage(TAG, "Refreshed_token_1");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void handlePushData(JSONObject jsonObject) {
        try {
            AppUtil.logMessage(TAG + "push_json_data_ ", " " + jsonObject.toString());

            // optJSONObject returns null when "data" is missing or is not an object, and the next
            // line then throws; the catch at the end logs it and nothing is shown. optString
            // returns "" for missing keys, so the five strings are never null.
            JSONObject dataObj = jsonObject.optJSONObject("data");
            String title = dataObj.optString("title");
            String message = dataObj.optString("message");
            String imageUrl = dataObj.optString("image");
            String iconUrl = dataObj.optString("icon");
            String timestamp = dataObj.optString("timestamp");

            // Intent opened when the notification is tapped
            Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
            // showNotification calls setFlags again, which replaces this whole flag set with
            // CLEAR_TOP and SINGLE_TOP.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("message", message);

            // An empty image value makes showNotification skip the download and fall through to
            // the big-text layout.
            if (TextUtils.isEmpty(imageUrl)) {
                imageUrl = "";
            }

            showNotification(title, message, timestamp, intent, imageUrl, iconUrl);

        } catch (Exception e) {
            AppUtil.logMessage(TAG, "Exception: " + e.getMessage());
        }
    }

    /**
     * Shows the image with the title, the HTML-rendered message as summary text and the icon
     * bitmap as the expanded large icon; on API 26 and up a new builder bound to the channel is
     * used rather than the passed one.
     */
    private void showBigPictureNotification(Bitmap bitmap, NotificationCompat.Builder notificationBuilder,	Bitmap iconBitmap, String title, String message,
                                               String timestamp, PendingIntent pendingIntent, Uri alarmSoundUri) {
        try {
            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
            bigPictureStyle.setBigContentTitle(title);
            bigPictureStyle.setSummaryText(Html.fromHtml(message));
            bigPictureStyle.bigPicture(bitmap);
            bigPictureStyle.bigLargeIcon(iconBitmap);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel is created only when this lookup returns null, so its name, default
                // importance and vibration pattern are fixed by the first post and reused as
                // stored afterwards.
                NotificationChannel notificationChannel = notificationManager.getNotificationChannel("10100101");

                if (notificationChannel == null) {
                    int importance = NotificationManager.IMPORTANCE_DEFAULT;
                    notificationChannel = new NotificationChannel("10100101", context.getResources().getString(R.string.app_name), importance);
                    notificationChannel.enableVibration(true);
                    // Android reads the array as alternating off and on times in milliseconds,
                    // starting with a 100 ms pause.
                    long[] vibrationPattern = new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400};
                    notificationChannel.setVibrationPattern(vibrationPattern);
                    notificationManager.createNotificationChannel(notificationChannel);
                }

                NotificationCompat.Builder notificationChannelBuilder = new NotificationCompat.Builder(context, "10100101");
                // setAutoCancel(false) keeps the notification after a tap; the notification posted
                // is the one from the separate build call in notify below.
                notificationChannelBuilder
                        .setAutoCancel(false)
                        .setContentTitle(title)
                        .setContentIntent(pendingIntent)
                        .setSound(alarmSoundUri)
                        .setStyle(bigPictureStyle)
                        .setWhen(parseTimestamp(timestamp))
                        .setSmallIcon(iconResId)
                        .build();

                notificationManager.notify(notificationId, notificationChannelBuilder.build());
            } else {
                // Below API 26 the caller's builder is used; its channel id is ignored on those
                // versions.
                Notification notification = notificationBuilder
                        .setAutoCancel(false)
                        .setContentTitle(title)
                        .setContentIntent(pendingIntent)
                        .setSound(alarmSoundUri)
                        .setStyle(bigPictureStyle)
                        .setWhen(parseTimestamp(timestamp))
                        .setSmallIcon(iconResId)
                        .build();

                notificationManager.notify(notificationId, notification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the message collapsed as content text and expanded as HTML-rendered big text, with the
     * icon bitmap as large icon in both views.
     */
    private void showBigTextNotification(NotificationCompat.Builder notificationBuilder,	Bitmap iconBitmap, String title, String message, String timestamp,
                                            PendingIntent pendingIntent, Uri alarmSoundUri) {
        try {
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            // Html.fromHtml turns tags into styling, so "<b>Hi</b>" shows a bold Hi here, while
            // setContentText below receives the raw string, tags included.
            bigTextStyle.bigText(Html.fromHtml(message));

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = notificationManager.getNotificationChannel("10100101");
                if (notificationChannel == null) {
                    int importance = NotificationManager.IMPORTANCE_DEFAULT;
                    notificationChannel = new NotificationChannel("10100101", context.getResources().getString(R.string.app_name), importance);
                    notificationChannel.enableVibration(true);
                    long[] vibrationPattern = new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400};
                    notificationChannel.setVibrationPattern(vibrationPattern);
                    notificationManager.createNotificationChannel(notificationChannel);
                }


                NotificationCompat.Builder notificationChannelBuilder = new NotificationCompat.Builder(context, "10100101");
                notificationChannelBuilder
                        .setAutoCancel(false)
                        .setContentTitle(title)
                        .setContentIntent(pendingIntent)
                        .setSound(alarmSoundUri)
                        .setStyle(bigTextStyle)
                        .setWhen(parseTimestamp(timestamp))
                        .setSmallIcon(iconResId)
                        .setLargeIcon(iconBitmap)
                        .setContentText(message)
                        .build();
                notificationManager.notify(notificationId, notificationChannelBuilder.build());
            } else {

                Notification notification = notificationBuilder
                        .setAutoCancel(false)
                        .setContentTitle(title)
                        .setContentIntent(pendingIntent)
                        .setSound(alarmSoundUri)
                        .setStyle(bigTextStyle)
                        .setWhen(parseTimestamp(timestamp))
                        .setSmallIcon(iconResId)
                        .setLargeIcon(iconBitmap)
                        .setContentText(message)
                        .build();

                notificationManager.notify(notificationId, notification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches synchronously on the calling thread and decodes the response body; returns null when
     * opening or reading throws an IOException, which includes a malformed URL, or when the bytes
     * cannot be decoded.
     */
    public Bitmap downloadBitmap(String url) {
        Bitmap bitmap = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoInput(true);
            conn.connect();
            bitmap = BitmapFactory.decodeStream(conn.getInputStream());
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Expects "yyyy-MM-dd HH:mm:ss" in the device's default time zone and returns epoch
     * milliseconds; an empty string, as from a payload without a timestamp key, raises
     * ParseException and yields 0.
     */
    public long parseTimestamp(String dateStr) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = format.parse(dateStr);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0L;
    }

    /**
     * Prepares the shared pieces (tap intent, sound, bitmaps), then delegates to one of the two
     * layout methods.
     */
    public void showNotification(String title, String message, String timeStamp, Intent intent, String imageUrl, String iconUrl) {
        try {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // Every notification uses request code 0 and the same target activity, and extras do
            // not distinguish pending intents, so FLAG_CANCEL_CURRENT cancels the one held by
            // earlier notifications and issues a new one carrying this message.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "10100101");

            // Refers to a raw resource named notification in this package; setSound uses it below
            // API 26, while on newer versions the channel's sound settings apply.
            Uri alarmSoundUri = Uri.parse("android.resource://"
                    + context.getPackageName() + "/raw/notification");

            Bitmap iconBitmap = null;
            // Strings of four characters or fewer, including the empty string from handlePushData,
            // skip the download.
            if (iconUrl != null && iconUrl.length() > 4) {
                iconBitmap = downloadBitmap(iconUrl);
            }

            Bitmap bitmap = null;
            if (imageUrl != null && imageUrl.length() > 4) {
                bitmap = downloadBitmap(imageUrl);
            }

            // Fills in the large icon from the app resource when the icon URL was skipped or its
            // download failed.
            if (iconBitmap == null) {
                iconBitmap = BitmapFactory.decodeResource(context.getResources(), iconResId);
            }

            // Only a successfully decoded image selects the picture layout; a failed image
            // download falls back to big text.
            if (bitmap != null) {
                showBigPictureNotification(bitmap, notificationBuilder, iconBitmap,
                        title, message, timeStamp, pendingIntent, alarmSoundUri);
            } else {
                showBigTextNotification(notificationBuilder, iconBitmap,
                        title, message, timeStamp, pendingIntent, alarmSoundUri);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
