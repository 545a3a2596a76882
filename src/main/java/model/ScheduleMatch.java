/*
 * Immutable holder for one scheduled match: nineteen Strings set once by the constructor and read
 * through getters, with no setters. ScheduleItem extends it, passing its match number as id and
 * null for scoreBoard and winnerName.
 */
package model;

public class ScheduleMatch {

    private String id;
    private String team;
    private String date;
    private String time;
    /**
     * Null for any ScheduleItem, whose constructor passes null here and for winnerName.
     */
    private String scoreBoard;
    private String winnerName;
    private String result;
    private String image;
    private String team1;
    private String team2;
    private String text1;
    private String text2;
    private String group;
    /**
     * Button state as text; nothing here interprets it.
     */
    private String buttonStatus;
    private String resultData;
    /**
     * Team ids are kept beside the names and image URLs; no check ties the three together.
     */
    private String team1Id;
    private String team2Id;
    private String team1ImageUrl;
    private String team2ImageUrl;

    /**
     * Nineteen positional String parameters; ScheduleItem maps its own arguments onto this order,
     * so reordering here means updating that super call too.
     */
    public ScheduleMatch(String id, String team, String date, String time, String scoreBoard, String winnerName, String result, String image, String team1, String team2, String text1, String text2, String group, String buttonStatus, String resultData, String team1Id, String team2Id, String team1ImageUrl, String team2ImageUrl) {
        this.id = id;
        this.team = team;
        this.date = date;
        this.time = time;
        this.scoreBoard = scoreBoard;
        this.winnerName = winnerName;
        this.result = result;
        this.image = image;
        this.team1 = team1;
        this.team2 = team2;
        this.text1 = text1;
        this.text2 = text2;
        this.group = group;
        this.buttonStatus = buttonStatus;
        this.resultData = resultData;
        this.team1Id = team1Id;
        this.team2Id = team2Id;
        this.team1ImageUrl = team1ImageUrl;
        this.team2ImageUrl = team2ImageUrl;
    }

    /**
     * For a ScheduleItem, this is the match number, which its getMatch also returns.
     */
    public String getId() {
        return id;
    }

    public String getTeam() {
        return team;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getScoreBoard() {
        return scoreBoard;
    }

    public String getWinnerName() {
        return winnerName;
    }

    public String getResult() {
        return result;
    }

    public String getImage() {
        return image;
    }

    public String getTeam1() {
        return team1;
    }

    public String getTeam2() {
        return team2;
    }

    public String getText1() {
        return text1;
    }

    public String getText2() {
        return text2;
    }

    public String getGroup() {
        return group;
    }

    public String getResultData() {
        return resultData;
    }

    public String getTeam1ImageUrl() {
        return team1ImageUrl;
    }

    public String getTeam2ImageUrl() {
        return team2ImageUrl;
    }

    public String getButtonStatus() {
        return buttonStatus;
    }

    public String getTeam1Id() {
        return team1Id;
    }

    public String getTeam2Id() {
        return team2Id;
    }
}
