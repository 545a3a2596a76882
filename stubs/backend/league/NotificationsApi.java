package league;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the league backend's notifications endpoint (show_notification_details.php): the notifications the
 * league has sent, newest first, from notifications.json (kept in server.data under "notifications").
 */
class NotificationsApi {
    private static final DateTimeFormatter STORED = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("d MMM, h:mm a", Locale.ENGLISH);

    static void register(LeagueServer server) throws Exception {
        server.data.put("notifications", LeagueServer.load("notifications.json").getJSONArray("notifications"));
        server.on("show_notification_details.php", request -> {
            JSONArray all = server.data.getJSONArray("notifications");
            List<JSONObject> rows = new ArrayList<>();
            for (int i = 0; i < all.length(); i++) {
                rows.add(all.getJSONObject(i));
            }
            rows.sort(Comparator.comparing((JSONObject row) -> row.optString("date_time")).reversed());
            JSONArray details = new JSONArray();
            for (JSONObject row : rows) {
                details.put(new JSONObject()
                        .put("id", row.getString("id"))
                        .put("title", row.getString("title"))
                        .put("message", row.getString("message"))
                        .put("date_time", row.getString("date_time"))
                        .put("date_time_text", LocalDateTime.parse(row.getString("date_time"), STORED).format(SHOWN)));
            }
            return new JSONObject().put("process_sts", "yes").put("notification_details", details).toString();
        });
    }
}
