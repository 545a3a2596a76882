package league;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the backend's committee and referee/marshal lists (show_committee_details.php,
 * show_marshal_details.php): the people of committee.json, grouped by their tab.
 */
class CommitteeApi {

    static void register(LeagueServer server) throws Exception {
        JSONObject people = LeagueServer.load("committee.json");
        server.on("show_committee_details.php", request -> byTab(people.getJSONArray("committee"), "committee_details"));
        server.on("show_marshal_details.php", request -> byTab(people.getJSONArray("marshal"), "marshal_details"));
    }

    /** {"process_sts":"yes","<key>":{"<tab>":[its people], ...}}, the tabs in the order the data first names them. */
    static String byTab(JSONArray people, String key) throws JSONException {
        JSONObject tabs = new JSONObject();
        for (int i = 0; i < people.length(); i++) {
            JSONObject person = people.getJSONObject(i);
            String tab = person.getString("tab");
            if (!tabs.has(tab)) {
                tabs.put(tab, new JSONArray());
            }
            tabs.getJSONArray(tab).put(person);
        }
        return new JSONObject().put("process_sts", people.length() > 0 ? "yes" : "no").put("process_msg", "")
                .put(key, tabs).toString();
    }
}
