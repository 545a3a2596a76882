package league;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Random;

/**
 * Stand-in for the backend's login, ws_main_login_v2.php: a member logs in with the mobile number and gets a fresh
 * OTP (which the app checks), the member's type and admin status, the member's team, today's (live) match and game,
 * whether both teams' pairs are set, the score-update link, and the block the app reads (captain_data for an admin,
 * participant_data for the others). The device and registration id sent are recorded on the member.
 */
class LoginApi {
    private static final Random random = new Random();

    static void register(LeagueServer server) {
        server.on("ws_main_login_v2.php", request -> login(server, request).toString());
    }

    static JSONObject login(LeagueServer server, LeagueServer.Request request) throws Exception {
        JSONObject member = LeagueServer.find(server.data.getJSONArray("members"), "mobile", request.param("username"));
        if (member == null) {
            return new JSONObject().put("process_status", "No")
                    .put("process_message", "This mobile number is not registered with KGPL.");
        }
        String otp = String.format("%04d", random.nextInt(10000));
        member.put("otp", otp);
        if (!request.param("device_id").isEmpty()) {
            member.put("device_id", request.param("device_id")).put("reg_id", request.param("reg_id"))
                    .put("device_type", request.param("device_type"));
        }
        JSONObject team = LeagueServer.find(server.data.getJSONArray("teams"), "id", member.getString("team"));
        JSONObject match = todaysMatch(server, team.getString("id"));
        JSONObject game = match == null ? null : gameOf(match, member.getString("id"));
        boolean admin = member.getString("admin").equals("Y");
        JSONObject block = new JSONObject()
                .put("member_name", member.getString("name"))
                .put("member_id", member.getString("id"))
                .put("team_id", team.getString("id"))
                .put("team_name", team.getString("name"))
                .put("team_image", team.getString("image"))
                .put("todays_match", match == null ? "NO" : "YES")
                .put("match_id", match == null ? "" : match.getString("id"))
                .put("game_id", game == null ? "" : game.getString("id"));
        return new JSONObject().put("process_status", "Yes")
                .put("process_message", "OTP sent to " + member.getString("mobile"))
                .put("OTP", otp)
                .put("member_type", member.getString("type"))
                .put("admin_status", member.getString("admin"))
                .put("playing_today", game == null ? "NO" : "YES")
                .put("both_team_participant_set", match != null && pairsSet(match) ? "YES" : "NO")
                .put("accessible_message", admin || member.getString("type").equals("O") ? ""
                        : "Only team owners and admins can enter the Captain Room.")
                .put("team_id", team.getString("id"))
                .put("team_image", team.getString("image"))
                .put("score_update_weblink", game == null ? "" : "http://league.example/league/scorecard/score_card.php?match_id="
                        + match.getString("id") + "&game_id=" + game.getString("id"))
                .put(admin ? "captain_data" : "participant_data", block);
    }

    /** The team's match being played today (the live one), or null. */
    static JSONObject todaysMatch(LeagueServer server, String teamId) throws Exception {
        JSONArray matches = server.data.getJSONArray("matches");
        for (int i = 0; i < matches.length(); i++) {
            JSONObject match = matches.getJSONObject(i);
            if (match.getString("status").equals("live")
                    && (match.getString("team1").equals(teamId) || match.getString("team2").equals(teamId))) {
                return match;
            }
        }
        return null;
    }

    /** The match's game the member plays in, or null. */
    static JSONObject gameOf(JSONObject match, String memberId) throws Exception {
        JSONArray games = match.getJSONArray("games");
        for (int i = 0; i < games.length(); i++) {
            JSONObject game = games.getJSONObject(i);
            if (has(game.getJSONArray("team1_players"), memberId) || has(game.getJSONArray("team2_players"), memberId)) {
                return game;
            }
        }
        return null;
    }

    static boolean has(JSONArray list, String value) {
        for (int i = 0; i < list.length(); i++) {
            if (list.optString(i).equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** Whether both teams have named their pair for every game of the match. */
    static boolean pairsSet(JSONObject match) throws Exception {
        JSONArray games = match.getJSONArray("games");
        for (int i = 0; i < games.length(); i++) {
            JSONObject game = games.getJSONObject(i);
            if (game.getJSONArray("team1_players").length() < 2 || game.getJSONArray("team2_players").length() < 2) {
                return false;
            }
        }
        return true;
    }
}
