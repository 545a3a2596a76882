package model;

/** A match of a team's schedule: a ScheduleMatch built from the team's list, whose id is its match number. */
public class ScheduleItem extends ScheduleMatch {

    public ScheduleItem(String match, String date, String time, String team, String image, String team1, String team2, String text1, String text2, String group, String buttonStatus, String resultData, String result, String team1Id, String team2Id, String team1ImageUrl, String team2ImageUrl) {
        super(match, team, date, time, null, null, result, image, team1, team2, text1, text2, group, buttonStatus, resultData, team1Id, team2Id, team1ImageUrl, team2ImageUrl);
    }

    public String getMatch() {
        return getId();
    }
}
