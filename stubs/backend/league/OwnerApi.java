package league;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the backend's owner endpoints: sql_show_my_team_members_for_owner.php (the team's members with their
 * admin status), ws_assign_as_admin_by_owner.php (makes a member an admin of the team, so the member's next login
 * gets the admin's block) and ws_add_new_owner.php (adds an owner to the team, refusing a mobile number that is
 * already registered).
 */
class OwnerApi {

    static void register(LeagueServer server) {
        server.on("sql_show_my_team_members_for_owner.php", request -> {
            JSONArray list = new JSONArray();
            JSONArray members = server.data.getJSONArray("members");
            for (int i = 0; i < members.length(); i++) {
                JSONObject member = members.getJSONObject(i);
                if (member.getString("team").equals(request.param("team_id"))) {
                    list.put(new JSONObject().put("member_id", member.getString("id"))
                            .put("member_name", member.getString("name")).put("admin_status", member.getString("admin"))
                            .put("colour_code", MemberApi.colourCode(member.getString("tee_off")))
                            .put("display_participant_mobile", member.getString("mobile")));
                }
            }
            return new JSONObject().put("process_sts", "yes").put("member_data", list).toString();
        });
        server.on("ws_assign_as_admin_by_owner.php", request -> {
            JSONObject member = LeagueServer.find(server.data.getJSONArray("members"), "id", request.param("the_member_id"));
            if (member == null) {
                return answer("no", "No such member.");
            }
            member.put("admin", "Y");
            return answer("yes", member.getString("name") + " is now an admin of the team.");
        });
        server.on("ws_add_new_owner.php", request -> addOwner(server, request));
    }

    static String addOwner(LeagueServer server, LeagueServer.Request request) throws Exception {
        JSONArray members = server.data.getJSONArray("members");
        JSONObject team = LeagueServer.find(server.data.getJSONArray("teams"), "id", request.param("my_team_id"));
        String name = request.param("member_name").trim(), mobile = request.param("mobile_number").trim();
        if (team == null || name.isEmpty() || !mobile.matches("[0-9]{10}")) {
            return answer("no", "Please enter the owner's name and 10 digit mobile number.");
        }
        if (LeagueServer.find(members, "mobile", mobile) != null) {
            return answer("no", "This mobile number is already registered with KGPL.");
        }
        int id = 0;
        for (int i = 0; i < members.length(); i++) {
            id = Math.max(id, members.getJSONObject(i).getInt("id"));
        }
        members.put(new JSONObject().put("id", String.valueOf(id + 1)).put("name", name).put("mobile", mobile)
                .put("team", team.getString("id")).put("type", "O").put("admin", "N").put("handicap", "0")
                .put("tee_off", "WHITE").put("rank", "M")
                .put("image", "http://server.example/KGPL/images/member_" + (id + 1) + ".png"));
        team.put("owners", team.getString("owners") + ", " + name);
        server.changed("teams");
        return answer("yes", name + " is now an owner of " + team.getString("name") + ".");
    }

    private static String answer(String status, String message) throws Exception {
        return new JSONObject().put("process_status", status).put("process_message", message).toString();
    }
}
