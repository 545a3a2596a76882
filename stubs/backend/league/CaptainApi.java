package league;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the backend's captain-room writes: update_perticipant_for_game_v3.php (the team's pairs for the three
 * games of its two match days, stored on the matches' games, so the next login's captain_data shows them) and
 * ws_update_participant_image.php (a player's photo, multipart selected_image and member_id: stored as the member's
 * image and served at the member's new image URL).
 */
class CaptainApi {

    static void register(LeagueServer server) {
        server.on("update_perticipant_for_game_v3.php", request -> pairs(server, request).toString());
        server.on("ws_update_participant_image.php", request -> photo(server, request).toString());
    }

    static JSONObject pairs(LeagueServer server, LeagueServer.Request request) throws Exception {
        String teamId = request.param("team_id");
        JSONArray[][] chosen = new JSONArray[2][3];
        String[] sides = new String[2];
        JSONObject[] matches = new JSONObject[2];
        for (int d = 0; d < 2; d++) {
            String day = "day" + (d + 1);
            matches[d] = LeagueServer.find(server.data.getJSONArray("matches"), "id", request.param(day + "_match_id"));
            if (matches[d] == null || !(matches[d].getString("team1").equals(teamId) || matches[d].getString("team2").equals(teamId))) {
                return answer("No", "The team does not play that match.");
            }
            sides[d] = matches[d].getString("team1").equals(teamId) ? "team1" : "team2";
            Set<String> named = new HashSet<>();
            for (int g = 0; g < 3; g++) {
                chosen[d][g] = new JSONArray();
                for (int p = 1; p <= 2; p++) {
                    String id = request.param(day + "_game_" + (g + 1) + "_player_" + p + "_id");
                    JSONObject member = LeagueServer.find(server.data.getJSONArray("members"), "id", id);
                    if (member == null || !member.getString("team").equals(teamId) || !named.add(id)) {
                        return answer("No", "Choose six different players of the team for each day.");
                    }
                    chosen[d][g].put(id);
                }
            }
        }
        for (int d = 0; d < 2; d++) {
            for (int g = 0; g < 3; g++) {
                matches[d].getJSONArray("games").getJSONObject(g).put(sides[d] + "_players", chosen[d][g]);
            }
        }
        server.changed("schedule");
        return answer("Yes", "Players saved.");
    }

    static JSONObject photo(LeagueServer server, LeagueServer.Request request) throws Exception {
        JSONObject member = LeagueServer.find(server.data.getJSONArray("members"), "id", request.param("member_id"));
        byte[] image = request.files.get("selected_image");
        if (member == null || image == null || image.length == 0) {
            return new JSONObject().put("process_status", "NO").put("process_message", "The photo could not be saved.");
        }
        String file = "member_" + member.getString("id") + "_" + (server.images.size() + 1) + ".jpg";
        server.images.put(file, image);
        member.put("image", "http://server.example/KGPL/images/" + file);
        server.changed("teams");
        return new JSONObject().put("process_status", "YES").put("process_message", "Photo saved.");
    }

    private static JSONObject answer(String status, String message) throws Exception {
        return new JSONObject().put("process_sts", status).put("process_msg", message);
    }
}
