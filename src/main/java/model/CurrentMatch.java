/*
 * Immutable holder for one current match: sixteen Strings set once by the constructor and read
 * back through getters, with no setters and no parsing of any value.
 */
package model;

public class CurrentMatch {

    private String id;
    private String team;
    private String date;
    private String time;
    /**
     * Score text as supplied; like every field here, it is null if the caller passes null.
     */
    private String scoreBoard;
    private String winnerName;
    private String results;
    private String image;
    private String team1Image;
    private String team2Image;
    private String team1;
    private String team2;
    private String text1;
    private String text2;
    /**
     * Raw JSON text kept as given; nothing here parses or checks it.
     */
    private String dataJson;
    /**
     * Live-score text has no counterpart in ResultItem, which otherwise carries the same kind of
     * match data plus a group.
     */
    private String liveScoreText;

    /**
     * Arguments are positional and all String, so a swap still compiles; team1Image and team2Image
     * come before team1 and team2 here, while ResultItem takes its image URLs last.
     */
    public CurrentMatch(String id, String team, String date, String time, String scoreBoard, String winnerName, String results, String image, String team1Image, String team2Image, String team1, String team2, String text1, String text2, String dataJson, String liveScoreText) {
        this.id = id;
        this.team = team;
        this.date = date;
        this.time = time;
        this.scoreBoard = scoreBoard;
        this.winnerName = winnerName;
        this.results = results;
        this.image = image;
        this.team1Image = team1Image;
        this.team2Image = team2Image;
        this.team1 = team1;
        this.team2 = team2;
        this.text1 = text1;
        this.text2 = text2;
        this.dataJson = dataJson;
        this.liveScoreText = liveScoreText;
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

    public String getDataJson() {
        return dataJson;
    }

    public String getTeam1Image() {
        return team1Image;
    }

    public String getTeam2Image() {
        return team2Image;
    }

    public String getLiveScoreText() {
        return liveScoreText;
    }
}
