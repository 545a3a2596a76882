package league;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the league backend's teams and players endpoints: show_team_and_participants_details.php (the teams
 * of league.json by group, with owners, logos and matches played), sql_team_member_and_schedule.php (one team's
 * players, its matches and its played matches' results, by team_id) and show_all_participants_list.php (every player
 * with the team's name, logo and group).
 */
class TeamsApi {

    static void register(LeagueServer server) {
        server.on("show_team_and_participants_details.php", request -> {
            JSONObject groups = new JSONObject();
            JSONArray teams = server.data.getJSONArray("teams");
            for (int i = 0; i < teams.length(); i++) {
                JSONObject team = teams.getJSONObject(i);
                if (!groups.has(team.getString("group"))) {
                    groups.put(team.getString("group"), new JSONArray());
                }
                groups.getJSONArray(team.getString("group")).put(new JSONObject().put("id", team.getString("id"))
                        .put("team", team.getString("name")).put("handicap", team.getString("handicap"))
                        .put("the_image_link", team.getString("image")).put("owners", team.getString("owners"))
                        .put("total_played_by_the_team", String.valueOf(played(server, team.getString("id"), null)))
                        .put("the_team_popup_image_link", team.getString("popup_image")));
            }
            return new JSONObject().put("process_sts", "yes").put("team_and_participants_details", groups).toString();
        });
        server.on("sql_team_member_and_schedule.php", request -> team(server, request.param("team_id")).toString());
        server.on("show_all_participants_list.php", request -> {
            JSONArray list = new JSONArray();
            JSONArray members = server.data.getJSONArray("members");
            for (int i = 0; i < members.length(); i++) {
                JSONObject member = members.getJSONObject(i);
                JSONObject team = LeagueServer.find(server.data.getJSONArray("teams"), "id", member.getString("team"));
                list.put(new JSONObject().put("id", member.getString("id")).put("participant_name", member.getString("name"))
                        .put("team", team.getString("name")).put("team_image", team.getString("image"))
                        .put("handicap", member.getString("handicap")).put("group_name", team.getString("group")));
            }
            return new JSONObject().put("process_sts", "yes").put("all_participant_details", list).toString();
        });
    }

    /** The team's players, all its matches and its played ones; every array is there, empty for an unknown team. */
    static JSONObject team(LeagueServer server, String teamId) throws Exception {
        JSONArray players = new JSONArray(), schedule = new JSONArray(), results = new JSONArray();
        JSONObject team = LeagueServer.find(server.data.getJSONArray("teams"), "id", teamId);
        JSONArray members = server.data.getJSONArray("members");
        for (int i = 0; team != null && i < members.length(); i++) {
            JSONObject member = members.getJSONObject(i);
            if (member.getString("team").equals(teamId)) {
                String played = String.valueOf(played(server, teamId, member.getString("id")));
                players.put(new JSONObject().put("member_id", member.getString("id"))
                        .put("member_name", member.getString("name")).put("team_name", team.getString("name"))
                        .put("handicap", member.getString("handicap")).put("total_played", played)
                        .put("total_played_text", played + " played").put("player_type", member.getString("type"))
                        .put("member_rank", member.getString("rank")).put("colour", member.getString("tee_off"))
                        .put("colour_code", MemberApi.colourCode(member.getString("tee_off")))
                        .put("participant_image", member.getString("image"))
                        .put("display_participant_mobile", member.getString("mobile")));
            }
        }
        JSONArray matches = server.data.getJSONArray("matches");
        for (int i = 0; i < matches.length(); i++) {
            JSONObject match = matches.getJSONObject(i);
            if (match.getString("team1").equals(teamId) || match.getString("team2").equals(teamId)) {
                schedule.put(ScheduleApi.item(server, match));
                if (match.getString("status").equals("played")) {
                    results.put(ScheduleApi.item(server, match));
                }
            }
        }
        return new JSONObject().put("member_data", players).put("schedule_data", schedule).put("final_result_data", results);
    }

    /** The played matches of the team, or only those the member played a game in. */
    static int played(LeagueServer server, String teamId, String memberId) throws Exception {
        int count = 0;
        JSONArray matches = server.data.getJSONArray("matches");
        for (int i = 0; i < matches.length(); i++) {
            JSONObject match = matches.getJSONObject(i);
            if (match.getString("status").equals("played")
                    && (match.getString("team1").equals(teamId) || match.getString("team2").equals(teamId))
                    && (memberId == null || LoginApi.gameOf(match, memberId) != null)) {
                count++;
            }
        }
        return count;
    }
}
