package league;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/**
 * Stand-in for the backend's member endpoints: sql_show_member_details.php (a member's details and the games played
 * this year and last, from the matches' games), ws_update_participant_rank.php and ws_update_participant_tee_off.php
 * (the captain's changes, stored on the member) and ws_show_user_credentials.php (the member's mobile and the OTP the
 * last login sent, as LoginApi stored it).
 */
class MemberApi {
    private static final String[][] TEE_OFF = { { "RED", "#FF0000" }, { "WHITE", "#FFFFFF" }, { "YELLOW", "#FFFF00" } };

    static void register(LeagueServer server) {
        server.on("sql_show_member_details.php", request -> details(server, request).toString());
        server.on("ws_update_participant_rank.php", request -> rank(server, request).toString());
        server.on("ws_update_participant_tee_off.php", request -> teeOff(server, request).toString());
        server.on("ws_show_user_credentials.php", request -> {
            JSONObject member = LeagueServer.find(server.data.getJSONArray("members"), "id", request.param("the_player_id"));
            return member == null ? answer("NO", "No such member.").toString()
                    : answer("YES", "").put("mobile", member.getString("mobile")).put("otp", member.optString("otp")).toString();
        });
    }

    static JSONObject rank(LeagueServer server, LeagueServer.Request request) throws Exception {
        JSONObject member = LeagueServer.find(server.data.getJSONArray("members"), "id", request.param("member_id"));
        String rank = request.param("member_rank");
        if (member == null || !rank.matches("[CM]")) {
            return answer("NO", "The rank could not be changed.");
        }
        member.put("rank", rank);
        server.changed("teams");
        return answer("YES", member.getString("name") + " is now " + (rank.equals("C") ? "a captain." : "a player."));
    }

    static JSONObject teeOff(LeagueServer server, LeagueServer.Request request) throws Exception {
        JSONObject member = LeagueServer.find(server.data.getJSONArray("members"), "id", request.param("member_id"));
        if (member == null || colourCode(request.param("teeoff_type")) == null) {
            return answer("NO", "The tee off could not be changed.");
        }
        member.put("tee_off", request.param("teeoff_type"));
        server.changed("teams");
        return answer("YES", member.getString("name") + " tees off from " + request.param("teeoff_type") + ".");
    }

    private static JSONObject answer(String status, String message) throws Exception {
        return new JSONObject().put("process_status", status).put("process_message", message);
    }

    static String colourCode(String teeOff) {
        for (String[] colour : TEE_OFF) {
            if (colour[0].equals(teeOff)) {
                return colour[1];
            }
        }
        return null;
    }

    static JSONObject details(LeagueServer server, LeagueServer.Request request) throws Exception {
        JSONObject data = server.data;
        JSONObject member = LeagueServer.find(data.getJSONArray("members"), "id", request.param("member_id"));
        if (member == null) {
            return answer("NO", "No such member.");
        }
        int year = LocalDate.now().getYear();
        JSONArray thisYear = new JSONArray(), lastYear = new JSONArray();
        JSONArray matches = data.getJSONArray("matches");
        for (int i = 0; i < matches.length(); i++) {
            JSONObject match = matches.getJSONObject(i);
            LocalDate date = LocalDate.parse(match.getString("date"));
            JSONObject game = LoginApi.gameOf(match, member.getString("id"));
            if (game == null || match.getString("status").equals("upcoming") || date.getYear() < year - 1) {
                continue;
            }
            int side = LoginApi.has(game.getJSONArray("team1_players"), member.getString("id")) ? 1 : 2;
            String with = "", against = "";
            JSONArray partners = game.getJSONArray("team" + side + "_players"), opponents = game.getJSONArray("team" + (3 - side) + "_players");
            for (int p = 0; p < partners.length(); p++) {
                with += partners.getString(p).equals(member.getString("id")) ? "" : name(data, partners.getString(p));
            }
            for (int p = 0; p < opponents.length(); p++) {
                against += (p > 0 ? " / " : "") + name(data, opponents.getString(p));
            }
            (date.getYear() == year ? thisYear : lastYear).put(new JSONObject()
                    .put("date", date.format(DateTimeFormatter.ofPattern("d MMM", Locale.ENGLISH))).put("with", with).put("against", against)
                    .put("gm_status", status(data, match, game, side)).put("game_id", game.getString("id")).put("match_id", match.getString("id")));
        }
        String colour = member.getString("tee_off");
        return answer("YES", "").put("the_participant_name", member.getString("name")).put("the_handicap", member.getString("handicap"))
                .put("colour", colour).put("member_rank", member.getString("rank")).put("colour_code", colourCode(colour))
                .put("participant_image", member.getString("image"))
                .put("played_data", thisYear).put("previous_year_played_data", lastYear);
    }

    private static String name(JSONObject data, String memberId) throws Exception {
        return LeagueServer.find(data.getJSONArray("members"), "id", memberId).getString("name");
    }

    /** Won, Lost or Halved for a played game, from the member's side; the match-play standing while it is live. */
    private static String status(JSONObject data, JSONObject match, JSONObject game, int side) throws Exception {
        if (!match.getString("status").equals("played")) {
            return LiveApi.standing(data, game, team(data, match, 1), team(data, match, 2));
        }
        int result = Double.compare(game.optDouble("team_" + side + "_score", 0), game.optDouble("team_" + (3 - side) + "_score", 0));
        return result > 0 ? "Won" : result < 0 ? "Lost" : "Halved";
    }

    private static String team(JSONObject data, JSONObject match, int side) throws Exception {
        return LeagueServer.find(data.getJSONArray("teams"), "id", match.getString("team" + side)).getString("name");
    }
}
