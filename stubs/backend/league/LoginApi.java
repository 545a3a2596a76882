package league;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Random;

/**
 * Stand-in for the backend's login, ws_main_login_v2.php: a member logs in with the mobile number and gets a fresh
 * OTP (which the app checks), the member's type and admin status, the member's team, today's (live) match and game,
 * whether both teams' pairs are set, the score-update link, and the block the app reads (captain_data for an admin,
 * participant_data for the others). The device and registration id sent are recorded on the member. An admin's
 * captain_data also holds the team's two match days for making its pairs (see captainDays). The resend call sends the
 * username alone and gets a new OTP.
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
        if (admin) {
            captainDays(server, block, team.getString("id"), match);
        }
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

    /**
     * The captain's pairs for the team's two match days: today's match (day 1) and its next upcoming one (day 2), each
     * with its teams, date, game titles and the pairs the team has named (game 4: its tie-breaker pair), the team's
     * players, and whether the pairs can be changed (only while a next match is there).
     */
    static void captainDays(LeagueServer server, JSONObject block, String teamId, JSONObject today) throws Exception {
        JSONObject next = null;
        JSONArray matches = server.data.getJSONArray("matches");
        for (int i = 0; today != null && i < matches.length(); i++) {
            JSONObject match = matches.getJSONObject(i);
            if (match.getString("status").equals("upcoming") && match.getString("date").compareTo(today.getString("date")) > 0
                    && (match.getString("team1").equals(teamId) || match.getString("team2").equals(teamId))
                    && (next == null || match.getString("date").compareTo(next.getString("date")) < 0)) {
                next = match;
            }
        }
        JSONObject[] days = { today, next };
        for (int d = 0; d < 2; d++) {
            JSONObject match = days[d];
            String day = "day" + (d + 1) + "_match_";
            JSONObject titles = new JSONObject(), pairs = new JSONObject();
            String teams = "", date = "";
            if (match != null) {
                String side = match.getString("team1").equals(teamId) ? "team1" : "team2";
                teams = LeagueServer.find(server.data.getJSONArray("teams"), "id", match.getString("team1")).getString("name") + " vs "
                        + LeagueServer.find(server.data.getJSONArray("teams"), "id", match.getString("team2")).getString("name");
                String[] ymd = match.getString("date").split("-");
                date = ymd[2] + "-" + ymd[1] + "-" + ymd[0];
                JSONArray games = match.getJSONArray("games");
                for (int g = 0; g < games.length(); g++) {
                    JSONArray players = games.getJSONObject(g).getJSONArray(side + "_players");
                    titles.put("game_" + (g + 1) + "_title", games.getJSONObject(g).getString("title"));
                    pairs.put("game_" + (g + 1) + "_participents", players.optString(0) + ";" + players.optString(1));
                }
                JSONArray tie = match.optJSONArray(side + "_tie_breaker");
                pairs.put("game_4_participents", tie == null ? ";" : tie.optString(0) + ";" + tie.optString(1));
            }
            block.put(day + "id", match == null ? "" : match.getString("id")).put(day + "team_text", teams).put(day + "date_text", date)
                    .put(day + "game_title_data", titles).put(day + "selected_participants_data", pairs);
        }
        JSONArray players = new JSONArray();
        JSONArray members = server.data.getJSONArray("members");
        for (int i = 0; i < members.length(); i++) {
            JSONObject member = members.getJSONObject(i);
            if (member.getString("team").equals(teamId)) {
                players.put(new JSONObject().put("player_id", member.getString("id")).put("player_name", member.getString("name")));
            }
        }
        block.put("participants_list", players).put("editable_field_status", next == null ? "Disable" : "Enable")
                .put("editable_field_status_msg", next == null ? "Your team has no next match to make pairs for." : "");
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
