package league;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the league backend's leader board (show_leaderboard_details.php): each group's standings computed from
 * the played matches in league.json, with the banner image and the link to the full leader-board page; and the
 * league's web page (kgpl_pages.php) that links the Conditions of Play document.
 */
class LeaderboardApi {

    static final String SITE = "http://server.example/KGPL/";

    /** One team's record over the played matches. */
    static class Standing {
        int played, won, lost, noResult;
        BigDecimal net = BigDecimal.ZERO;

        int points() {
            return 2 * won + noResult;
        }
    }

    static void register(LeagueServer server) {
        server.on("show_leaderboard_details.php", request -> standings(server.data).toString());
        server.on("kgpl_pages.php", request -> "<html><body><h1>KGPL</h1><ul><li><a href=\"" + SITE
                + "docs/conditions_of_play.pdf\">Conditions of Play</a></li></ul></body></html>");
    }

    /** A match is won on the sum of its games' scores; a level sum is a no-result. Win 2 points, no-result 1. */
    static JSONObject standings(JSONObject data) throws Exception {
        Map<String, Standing> byTeam = new HashMap<>();
        JSONArray matches = data.getJSONArray("matches");
        for (int i = 0; i < matches.length(); i++) {
            JSONObject match = matches.getJSONObject(i);
            if (!"played".equals(match.optString("status"))) {
                continue;
            }
            BigDecimal difference = BigDecimal.ZERO;
            JSONArray games = match.getJSONArray("games");
            for (int g = 0; g < games.length(); g++) {
                difference = difference.add(score(games.getJSONObject(g), "team_1_score"))
                        .subtract(score(games.getJSONObject(g), "team_2_score"));
            }
            count(byTeam.computeIfAbsent(match.getString("team1"), id -> new Standing()), difference);
            count(byTeam.computeIfAbsent(match.getString("team2"), id -> new Standing()), difference.negate());
        }

        Map<String, List<JSONObject>> groups = new TreeMap<>();
        JSONArray teams = data.getJSONArray("teams");
        for (int i = 0; i < teams.length(); i++) {
            JSONObject team = teams.getJSONObject(i);
            Standing s = byTeam.getOrDefault(team.getString("id"), new Standing());
            groups.computeIfAbsent(team.getString("group"), g -> new ArrayList<>()).add(new JSONObject()
                    .put("points", String.valueOf(s.points())).put("team", team.getString("name"))
                    .put("played", String.valueOf(s.played)).put("won", String.valueOf(s.won))
                    .put("lost", String.valueOf(s.lost)).put("noresult", String.valueOf(s.noResult))
                    .put("net_difference", (s.net.signum() > 0 ? "+" : "") + s.net.stripTrailingZeros().toPlainString())
                    .put("group", team.getString("group")).put("team_image", team.optString("image")));
        }
        JSONObject details = new JSONObject();
        for (Map.Entry<String, List<JSONObject>> group : groups.entrySet()) {
            List<JSONObject> rows = group.getValue();
            rows.sort((a, b) -> a.optInt("points") != b.optInt("points") ? b.optInt("points") - a.optInt("points")
                    : new BigDecimal(b.optString("net_difference")).compareTo(new BigDecimal(a.optString("net_difference"))));
            details.put(group.getKey(), new JSONArray(rows));
        }
        return new JSONObject().put("process_sts", "yes").put("process_msg", "")
                .put("leaderboard_image", SITE + "images/leaderboard_banner.png")
                .put("leaderboard_weblink", SITE + "leaderboard.php").put("leaderboard_details", details);
    }

    private static BigDecimal score(JSONObject game, String key) {
        String score = game.optString(key);
        return score.isEmpty() ? BigDecimal.ZERO : new BigDecimal(score);
    }

    private static void count(Standing standing, BigDecimal difference) {
        standing.played++;
        if (difference.signum() > 0) {
            standing.won++;
        } else if (difference.signum() < 0) {
            standing.lost++;
        } else {
            standing.noResult++;
        }
        standing.net = standing.net.add(difference);
    }
}
