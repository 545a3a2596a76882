package league;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the league backend's sponsors endpoint (show_sponsors_details.php), answered from sponsors.json: the
 * sponsors in their order, each with its logo (the image its data names, served here as a solid square) as base64.
 */
class SponsorsApi {

    static void register(LeagueServer server) throws Exception {
        JSONArray sponsors = LeagueServer.load("sponsors.json").getJSONArray("sponsors");
        server.data.put("sponsors", sponsors);
        server.on("show_sponsors_details.php", request -> details(server.data.getJSONArray("sponsors")));
    }

    static String details(JSONArray sponsors) throws Exception {
        List<JSONObject> ordered = new ArrayList<>();
        for (int i = 0; i < sponsors.length(); i++) {
            ordered.add(sponsors.getJSONObject(i));
        }
        ordered.sort(Comparator.comparingInt(sponsor -> sponsor.optInt("ordering")));
        JSONArray rows = new JSONArray();
        for (JSONObject sponsor : ordered) {
            JSONObject row = new JSONObject();
            for (Iterator<String> keys = sponsor.keys(); keys.hasNext();) {
                String key = keys.next();
                row.put(key, String.valueOf(sponsor.get(key)));
            }
            String image = sponsor.optString("image");
            row.put("encoded_image_data", Base64.getEncoder().encodeToString(
                    LeagueServer.solidImage(image.substring(image.lastIndexOf('/') + 1))));
            rows.put(row);
        }
        return new JSONObject().put("process_sts", rows.length() > 0 ? "YES" : "NO")
                .put("process_msg", rows.length() > 0 ? "" : "No sponsors found").put("sponsors_details", rows).toString();
    }
}
