package league;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the league backend's live-match endpoints: show_current_match_new2.php (the matches being played
 * today, status "live" in league.json) and sync_the_match2.php (one match by the_match_id, read afresh). A match's
 * live score text is worked out from its games' hole scores ("points"): per hole, each side's better net ball
 * (handicap strokes off the game's lowest handicap), match play. The player room (RoomApi) scores holes the same way.
 */
class LiveApi {

    static void register(LeagueServer server) {
        server.on("show_current_match_new2.php", request -> {
            JSONArray list = new JSONArray();
            JSONArray matches = server.data.getJSONArray("matches");
            for (int i = 0; i < matches.length(); i++) {
                if (matches.getJSONObject(i).optString("status").equals("live")) {
                    list.put(match(server.data, matches.getJSONObject(i)));
                }
            }
            return new JSONObject().put("process_sts", list.length() > 0 ? "YES" : "NO")
                    .put("process_msg", list.length() > 0 ? "" : "No match is being played today")
                    .put("show_current_match_details", list).toString();
        });
        server.on("sync_the_match2.php", request -> {
            JSONArray list = new JSONArray();
            JSONObject match = LeagueServer.find(server.data.getJSONArray("matches"), "id", request.param("the_match_id"));
            if (match != null) {
                list.put(match(server.data, match));
            }
            return new JSONObject().put("show_current_match_details", list).toString();
        });
    }

    /** A match as the live screens read it: teams, images, its games by "GameN" and the live score text. */
    static JSONObject match(JSONObject data, JSONObject match) throws Exception {
        JSONObject team1 = LeagueServer.find(data.getJSONArray("teams"), "id", match.getString("team1"));
        JSONObject team2 = LeagueServer.find(data.getJSONArray("teams"), "id", match.getString("team2"));
        JSONObject games = new JSONObject();
        StringBuilder live = new StringBuilder();
        double score1 = 0, score2 = 0;
        JSONArray list = match.getJSONArray("games");
        for (int i = 0; i < list.length(); i++) {
            JSONObject game = list.getJSONObject(i);
            String number = game.getString("id").substring(4);
            JSONObject row = new JSONObject().put("title", game.getString("title"))
                    .put("team_1_score", game.getString("team_1_score")).put("team_2_score", game.getString("team_2_score"))
                    .put("history_web_link", "http://league.example/league/scorecard/score_card.php?match_id="
                            + match.getString("id") + "&game_id=" + game.getString("id"));
            JSONArray ranks = game.getJSONArray("ranks");
            for (int side = 1; side <= 2; side++) {
                JSONArray players = game.getJSONArray("team" + side + "_players");
                for (int p = 1; p <= 2; p++) {
                    JSONObject member = LeagueServer.find(data.getJSONArray("members"), "id", players.optString(p - 1));
                    row.put("team_" + side + "_participent_" + p, member == null ? "" : member.getString("name"));
                    row.put("team_" + side + "_participent_" + p + "_rank", ranks.getString(side * 2 + p - 3));
                }
            }
            games.put("Game" + number, row);
            score1 += game.optDouble("team_1_score", 0);
            score2 += game.optDouble("team_2_score", 0);
            live.append(i > 0 ? ", " : "").append("Game ").append(number).append(": ")
                    .append(standing(data, game, team1.getString("name"), team2.getString("name")));
        }
        JSONArray images = match.getJSONArray("images");
        StringBuilder imageNames = new StringBuilder();
        for (int i = 0; i < images.length(); i++) {
            imageNames.append(i > 0 ? ";" : "").append(images.getString(i));
        }
        return new JSONObject().put("id", match.getString("id"))
                .put("teams", team1.getString("name") + " vs " + team2.getString("name"))
                .put("date", match.getString("date")).put("time", match.getString("time"))
                .put("score_board", number(score1) + " - " + number(score2))
                .put("winner_name", "").put("results", "")
                .put("image_name", imageNames.toString())
                .put("team1_image", team1.getString("image")).put("team2_image", team2.getString("image"))
                .put("team1", team1.getString("name")).put("team2", team2.getString("name"))
                .put("text1", "").put("text2", "")
                .put("result_data", games).put("live_score_text", live.toString());
    }

    /** Match play on the holes both sides have scored: "DEVILS 1 UP after 3", "All square after 3", "Not started". */
    static String standing(JSONObject data, JSONObject game, String name1, String name2) throws Exception {
        int holes = 0, lead = 0;
        for (Integer result : holeResults(data, game)) {
            if (result != null) {
                holes++;
                lead += result;
            }
        }
        if (holes == 0) {
            return "Not started";
        }
        String state = lead == 0 ? "All square" : (lead > 0 ? name1 : name2) + " " + Math.abs(lead) + " UP";
        return state + " after " + holes;
    }

    /** Each hole's result for team 1 (1 won, -1 lost, 0 halved; null until both sides have scored it): better net ball. */
    static Integer[] holeResults(JSONObject data, JSONObject game) throws Exception {
        Integer[] results = new Integer[18];
        for (int hole = 0; hole < 18; hole++) {
            Integer best1 = best(data, game, "team1_players", hole);
            Integer best2 = best(data, game, "team2_players", hole);
            if (best1 != null && best2 != null) {
                results[hole] = Integer.compare(best2, best1);
            }
        }
        return results;
    }

    /** A side's better net score on a hole; null if it has none there, MAX_VALUE if it picked up (no number). */
    private static Integer best(JSONObject data, JSONObject game, String side, int hole) throws Exception {
        Integer best = null;
        JSONArray players = game.optJSONArray(side);
        for (int i = 0; players != null && i < players.length(); i++) {
            String score = score(game, players.optString(i), hole);
            if (!score.isEmpty()) {
                int net = score.matches("\\d+") ? Integer.parseInt(score) - strokes(data, game, players.optString(i), hole)
                        : Integer.MAX_VALUE;
                best = best == null ? net : Math.min(best, net);
            }
        }
        return best;
    }

    /** The points a player entered for a hole (0-based), "" if none. */
    static String score(JSONObject game, String memberId, int hole) {
        JSONObject points = game.optJSONObject("points");
        JSONArray scores = points == null ? null : points.optJSONArray(memberId);
        return scores == null ? "" : scores.optString(hole);
    }

    /** Handicap strokes a player gets on a hole: the difference to the game's lowest handicap, by stroke index. */
    static int strokes(JSONObject data, JSONObject game, String memberId, int hole) throws Exception {
        int lowest = Integer.MAX_VALUE;
        for (String side : new String[] { "team1_players", "team2_players" }) {
            JSONArray players = game.getJSONArray(side);
            for (int i = 0; i < players.length(); i++) {
                lowest = Math.min(lowest, handicap(data, players.optString(i)));
            }
        }
        int extra = handicap(data, memberId) - lowest;
        int index = data.getJSONArray("holes").getJSONObject(hole).getInt("stroke");
        return extra / 18 + (index <= extra % 18 ? 1 : 0);
    }

    private static int handicap(JSONObject data, String memberId) throws Exception {
        JSONObject member = LeagueServer.find(data.getJSONArray("members"), "id", memberId);
        return member == null ? 0 : member.optInt("handicap");
    }

    private static String number(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }
}
