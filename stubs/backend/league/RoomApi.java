package league;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the backend's player-room endpoints: ws_get_points_list_against_hole_for_non_score_v2.php (a game of
 * a match hole by hole, from the player's team's side: both pairs' points, net scores and stroke holes, each hole's
 * winner, the game's running result and who entered the scores), update_points_against_hole_only_score_v2.php
 * (stores a hole's points for the four players) and ws_i_am_waiting_api.php (records that a player waits at a hole,
 * shown as that hole's pace-of-play text). Holes are scored as LiveApi scores them.
 */
class RoomApi {

    static void register(LeagueServer server) {
        server.on("ws_get_points_list_against_hole_for_non_score_v2.php", request -> points(server, request).toString());
        server.on("update_points_against_hole_only_score_v2.php", request -> update(server, request).toString());
        server.on("ws_i_am_waiting_api.php", request -> waiting(server, request).toString());
    }

    static JSONObject points(LeagueServer server, LeagueServer.Request request) throws Exception {
        JSONObject data = server.data;
        JSONObject match = LeagueServer.find(data.getJSONArray("matches"), "id", request.param("match_id"));
        JSONObject game = match == null ? null : LeagueServer.find(match.getJSONArray("games"), "id", request.param("game_id"));
        if (game == null || !LoginApi.pairsSet(match)) {
            return new JSONObject().put("process_status", "no").put("process_msg", "The pairs for this game are not set yet.");
        }
        int my = match.getString("team2").equals(request.param("my_team_id")) ? 2 : 1, their = 3 - my;
        JSONObject myTeam = LeagueServer.find(data.getJSONArray("teams"), "id", match.getString("team" + my));
        JSONObject theirTeam = LeagueServer.find(data.getJSONArray("teams"), "id", match.getString("team" + their));
        Integer[] results = LiveApi.holeResults(data, game);
        JSONObject holeStatus = new JSONObject(), pace = new JSONObject();
        JSONObject waiting = game.optJSONObject("waiting");
        int current = 0;
        for (int hole = 0; hole < 18; hole++) {
            Integer result = results[hole] == null ? null : (my == 1 ? results[hole] : -results[hole]);
            holeStatus.put(String.valueOf(hole + 1), new JSONObject()
                    .put("my_team_wining_status_result", status(result))
                    .put("opponent_team_wining_status_result", status(result == null ? null : -result)));
            JSONObject member = waiting == null ? null : LeagueServer.find(data.getJSONArray("members"), "id", waiting.optString(String.valueOf(hole + 1)));
            JSONObject info = data.getJSONArray("holes").getJSONObject(hole);
            pace.put(String.valueOf(hole + 1), new JSONObject().put("par", info.getString("par")).put("stroke", info.getString("stroke"))
                    .put("pace_of_play_text", member == null ? "" : member.getString("name") + " is waiting at hole " + (hole + 1)));
            if (current == hole && results[hole] != null) {
                current++;
            }
        }
        JSONArray log = new JSONArray();
        JSONArray updatedBy = game.optJSONArray("updated_by");
        String last = "";
        for (int hole = 0; updatedBy != null && hole < updatedBy.length(); hole++) {
            JSONObject member = LeagueServer.find(data.getJSONArray("members"), "id", updatedBy.optString(hole));
            if (member != null) {
                log.put("Hole " + (hole + 1) + " updated by " + member.getString("name"));
                last = "Last updated by " + member.getString("name") + " on hole " + (hole + 1);
            }
        }
        return new JSONObject().put("process_status", "yes").put("process_msg", "")
                .put("my_team_id", myTeam.getString("id")).put("my_team_name", myTeam.getString("name"))
                .put("oponent_team_id", theirTeam.getString("id")).put("oponent_team_name", theirTeam.getString("name"))
                .put("my_current_hole_no", String.valueOf(Math.min(current + 1, 18)))
                .put("final_game_result_text1", LiveApi.standing(data, game, (my == 1 ? myTeam : theirTeam).getString("name"),
                        (my == 1 ? theirTeam : myTeam).getString("name")))
                .put("last_update_final_text", last).put("score_update_final_log", log)
                .put("my_team_points_data", players(data, game, game.getJSONArray("team" + my + "_players"), "my_points_against_hole"))
                .put("oponent_team_points_data", players(data, game, game.getJSONArray("team" + their + "_players"), "oponent_points_against_hole"))
                .put("hole_wise_winning_status", holeStatus).put("pace_of_play_data_arr", pace);
    }

    /** A hole's result for one side: W won, L lost, H halved, "" not played yet. */
    private static String status(Integer result) {
        return result == null ? "" : result > 0 ? "W" : result < 0 ? "L" : "H";
    }

    /** A pair's players "1" and "2", each with the 18 holes: points, net score and whether it's a stroke hole. */
    private static JSONObject players(JSONObject data, JSONObject game, JSONArray ids, String holesKey) throws Exception {
        JSONObject players = new JSONObject();
        for (int p = 0; p < ids.length(); p++) {
            JSONObject member = LeagueServer.find(data.getJSONArray("members"), "id", ids.getString(p));
            JSONObject holes = new JSONObject();
            for (int hole = 0; hole < 18; hole++) {
                String points = LiveApi.score(game, ids.getString(p), hole);
                int strokes = LiveApi.strokes(data, game, ids.getString(p), hole);
                holes.put(String.valueOf(hole + 1), new JSONObject().put("hole", String.valueOf(hole + 1)).put("points", points)
                        .put("net_score", points.matches("\\d+") ? String.valueOf(Integer.parseInt(points) - strokes) : points)
                        .put("stroke_hole", strokes > 0 ? "YES" : "NO"));
            }
            players.put(String.valueOf(p + 1), new JSONObject().put("participant_id", ids.getString(p))
                    .put("participant_name", member.getString("name")).put(holesKey, holes));
        }
        return players;
    }

    /** Stores the four players' points for a hole and who entered them; only a player or member of the two teams may. */
    static JSONObject update(LeagueServer server, LeagueServer.Request request) throws Exception {
        JSONObject match = LeagueServer.find(server.data.getJSONArray("matches"), "id", request.param("match_id"));
        JSONObject game = match == null ? null : LeagueServer.find(match.getJSONArray("games"), "id", request.param("game_id"));
        JSONObject member = LeagueServer.find(server.data.getJSONArray("members"), "id", request.param("participant_id"));
        int hole = request.param("hole").matches("\\d+") ? Integer.parseInt(request.param("hole")) : 0;
        if (game == null || member == null || hole < 1 || hole > 18
                || !(member.getString("team").equals(match.getString("team1")) || member.getString("team").equals(match.getString("team2")))) {
            return new JSONObject().put("process_status", "no").put("process_msg", "You can't update this game.");
        }
        for (int team = 1; team <= 2; team++) {
            for (int p = 1; p <= 2; p++) {
                String id = request.param("team" + team + "_participant" + p + "_id");
                if (!LoginApi.has(game.getJSONArray("team1_players"), id) && !LoginApi.has(game.getJSONArray("team2_players"), id)) {
                    return new JSONObject().put("process_status", "no").put("process_msg", "You can't update this game.");
                }
                if (!game.has("points")) {
                    game.put("points", new JSONObject());
                }
                set(game.getJSONObject("points"), id, hole, request.param("team" + team + "_participant" + p + "_point"));
            }
        }
        set(game, "updated_by", hole, member.getString("id"));
        return new JSONObject().put("process_status", "yes").put("process_msg", "Hole " + hole + " updated");
    }

    /** Sets the hole's entry (1-based) of the list under the key, padding the holes before it with "". */
    private static void set(JSONObject owner, String key, int hole, String value) throws Exception {
        JSONArray list = owner.optJSONArray(key);
        if (list == null) {
            owner.put(key, list = new JSONArray());
        }
        while (list.length() < hole) {
            list.put("");
        }
        list.put(hole - 1, value);
    }

    /** Records that the player waits at the hole; the answer tells that the opponents were told. */
    static JSONObject waiting(LeagueServer server, LeagueServer.Request request) throws Exception {
        JSONObject match = LeagueServer.find(server.data.getJSONArray("matches"), "id", request.param("match_id"));
        JSONObject game = match == null ? null : LeagueServer.find(match.getJSONArray("games"), "id", request.param("game"));
        String id = request.param("logged_in_participant_id");
        if (game == null || !(LoginApi.has(game.getJSONArray("team1_players"), id) || LoginApi.has(game.getJSONArray("team2_players"), id))) {
            return new JSONObject().put("process_status", "no").put("process_msg", "You are not playing this game.");
        }
        if (!game.has("waiting")) {
            game.put("waiting", new JSONObject());
        }
        game.getJSONObject("waiting").put(request.param("hole"), id);
        String other = LoginApi.has(game.getJSONArray("team1_players"), id) ? match.getString("team2") : match.getString("team1");
        return new JSONObject().put("process_status", "yes").put("process_msg", LeagueServer.find(server.data.getJSONArray("teams"),
                "id", other).getString("name") + " have been told you are waiting at hole " + request.param("hole") + ".");
    }
}
