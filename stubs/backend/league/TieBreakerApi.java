package league;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the backend's tie-breaker endpoint, update_perticipant_for_tie_breaker_game.php: the pair of its
 * players a team names for a match's game 4, stored on the match (team1_tie_breaker or team2_tie_breaker), which the
 * captain's next login shows as the day's game_4_participents.
 */
class TieBreakerApi {

    static void register(LeagueServer server) {
        server.on("update_perticipant_for_tie_breaker_game.php", request -> {
            String teamId = request.param("team_id");
            JSONObject match = LeagueServer.find(server.data.getJSONArray("matches"), "id", request.param("schedule_id"));
            if (match == null || !(match.getString("team1").equals(teamId) || match.getString("team2").equals(teamId))) {
                return answer("No", "The team does not play that match.");
            }
            JSONArray pair = new JSONArray();
            for (int p = 1; p <= 2; p++) {
                String id = request.param("game_4_player_" + p + "_id");
                JSONObject member = LeagueServer.find(server.data.getJSONArray("members"), "id", id);
                if (member == null || !member.getString("team").equals(teamId) || id.equals(pair.optString(0))) {
                    return answer("No", "Choose two different players of the team.");
                }
                pair.put(id);
            }
            match.put((match.getString("team1").equals(teamId) ? "team1" : "team2") + "_tie_breaker", pair);
            return answer("Yes", "Players saved.");
        });
    }

    private static String answer(String status, String message) throws Exception {
        return new JSONObject().put("process_sts", status).put("process_msg", message).toString();
    }
}
