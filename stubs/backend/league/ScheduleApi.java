package league;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the league backend's schedule and results endpoints (show_schedule_and_results_details_new.php,
 * show_results_details_new.php, sync_the_result2.php): each match of league.json with its teams' names and logos,
 * its result worked out from its games' scores, and its games with their players' names, ranks and score-card links.
 */
class ScheduleApi {

    static void register(LeagueServer server) {
        server.on("show_schedule_and_results_details_new.php", request -> byTab(server, false));
        server.on("show_results_details_new.php", request -> byTab(server, true));
        server.on("sync_the_result2.php", request -> {
            JSONArray list = new JSONArray();
            JSONObject match = LeagueServer.find(server.data.getJSONArray("matches"), "id", request.param("the_result_id"));
            if (match != null) {
                list.put(item(server, match).put("image_name", match.getJSONArray("images").optString(0)));
            }
            return new JSONObject().put("show_current_match_details", list).toString();
        });
    }

    /** The matches (only the played ones for results) in tabs, in the order of the data. */
    static String byTab(LeagueServer server, boolean played) throws Exception {
        JSONObject tabs = new JSONObject();
        JSONArray matches = server.data.getJSONArray("matches");
        for (int i = 0; i < matches.length(); i++) {
            JSONObject match = matches.getJSONObject(i);
            if (!played || match.getString("status").equals("played")) {
                String tab = match.getString("tab");
                if (!tabs.has(tab)) {
                    tabs.put(tab, new JSONArray());
                }
                tabs.getJSONArray(tab).put(item(server, match));
            }
        }
        return new JSONObject().put("process_sts", "yes").put("process_msg", "")
                .put("schedule_and_results_details", tabs).toString();
    }

    static JSONObject item(LeagueServer server, JSONObject match) throws Exception {
        JSONArray teams = server.data.getJSONArray("teams");
        JSONObject team1 = LeagueServer.find(teams, "id", match.getString("team1"));
        JSONObject team2 = LeagueServer.find(teams, "id", match.getString("team2"));
        JSONObject games = new JSONObject();
        double points1 = 0, points2 = 0;
        JSONArray list = match.getJSONArray("games");
        for (int i = 0; i < list.length(); i++) {
            JSONObject game = list.getJSONObject(i);
            points1 += game.optDouble("team_1_score", 0);
            points2 += game.optDouble("team_2_score", 0);
            JSONObject row = new JSONObject().put("title", game.getString("title"))
                    .put("team_1_score", game.getString("team_1_score")).put("team_2_score", game.getString("team_2_score"));
            for (int team = 1; team <= 2; team++) {
                JSONArray players = game.getJSONArray("team" + team + "_players");
                for (int p = 1; p <= 2; p++) {
                    JSONObject member = LeagueServer.find(server.data.getJSONArray("members"), "id", players.optString(p - 1));
                    String key = "team_" + team + "_participent_" + p;
                    row.put(key, member == null ? "" : member.getString("name"));
                    row.put(key + "_rank", game.getJSONArray("ranks").getString(2 * team + p - 3));
                }
            }
            row.put("history_web_link", "http://league.example/league/scorecard/score_card.php?match_id="
                    + match.getString("id") + "&game_id=" + game.getString("id"));
            games.put("Game" + game.getString("id").substring(4), row);
        }
        String status = match.getString("status");
        String score = points(points1) + " - " + points(points2);
        String winner = !status.equals("played") || points1 == points2 ? "" : (points1 > points2 ? team1 : team2).getString("name");
        String results = status.equals("upcoming") ? "Upcoming Match" : status.equals("live") ? "Match in progress"
                : winner.isEmpty() ? "Match tied " + score
                : winner + " won " + points(Math.max(points1, points2)) + " - " + points(Math.min(points1, points2));
        StringBuilder images = new StringBuilder();
        for (int i = 0; i < match.getJSONArray("images").length(); i++) {
            images.append(i == 0 ? "" : ";").append(match.getJSONArray("images").getString(i));
        }
        return new JSONObject().put("id", match.getString("id"))
                .put("teams", team1.getString("name") + " vs " + team2.getString("name"))
                .put("date", match.getString("date")).put("time", match.getString("time"))
                .put("score_board", status.equals("played") ? score : "").put("winner_name", winner).put("results", results)
                .put("image_name", images.toString()).put("group", match.getString("group")).put("button_status", status)
                .put("team1", team1.getString("name")).put("team2", team2.getString("name"))
                .put("team1_id", team1.getString("id")).put("team2_id", team2.getString("id"))
                .put("team1_image_url", team1.getString("image")).put("team2_image_url", team2.getString("image"))
                .put("text1", "").put("text2", "").put("result_data", games);
    }

    /** 2.0 as "2", 2.5 as "2.5". */
    static String points(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }
}
