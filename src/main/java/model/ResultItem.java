/*
 * Immutable holder for one match result: sixteen Strings set once by the constructor, read through
 * getters and never changed afterwards.
 */
package model;

public class ResultItem {

    private String id;
    private String team;
    private String date;
    private String time;
    /**
     * Score and winner are plain text; nothing here derives the winner from the score.
     */
    private String scoreBoard;
    private String winnerName;
    private String results;
    private String image;
    private String team1;
    private String team2;
    private String text1;
    private String text2;
    /**
     * Group label this result belongs to; CurrentMatch has no such field.
     */
    private String group;
    /**
     * JSON text kept exactly as passed; nothing here parses it.
     */
    private String dataJson;
    /**
     * Per-team image URLs, separate from the single image field.
     */
    private String team1ImageUrl;
    private String team2ImageUrl;

    /**
     * Positional String arguments: group and dataJson sit between text2 and the two image URLs,
     * which come last, whereas CurrentMatch takes its image URLs right after image.
     */
    public ResultItem(String id, String team, String date, String time, String scoreBoard, String winnerName, String results, String image, String team1, String team2, String text1, String text2, String group, String dataJson, String team1ImageUrl, String team2ImageUrl) {
        this.id = id;
        this.team = team;
        this.date = date;
        this.time = time;
        this.scoreBoard = scoreBoard;
        this.winnerName = winnerName;
        this.results = results;
        this.image = image;
        this.team1 = team1;
        this.team2 = team2;
        this.text1 = text1;
        this.text2 = text2;
        this.group = group;
        this.dataJson = dataJson;
        this.team1ImageUrl = team1ImageUrl;
        this.team2ImageUrl = team2ImageUrl;
    }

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

    public String getResults() {
        return results;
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

    public String getDataJson() {
        return dataJson;
    }

    public String getTeam1ImageUrl() {
        return team1ImageUrl;
    }

    public String getTeam2ImageUrl() {
        return team2ImageUrl;
    }
}
