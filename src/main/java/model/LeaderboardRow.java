/*
 * One team's leaderboard row, with every value held as a string exactly as passed to the
 * constructor, with no parsing or checks. getTied returns the same field as getNoResult.
 */
package model;

public class LeaderboardRow {

    /**
     * Numbers such as points and played stay as text here, so sorting or arithmetic on them has to
     * parse them first.
     */
    private String points;
    private String team;
    private String played;
    private String won;
    private String lost;
    private String noResult;
    private String netDifference;
    private String groups;
    private String image;

    public LeaderboardRow(String points, String team, String played, String won, String lost, String noResult, String netDifference, String groups, String image) {
        this.points = points;
        this.team = team;
        this.played = played;
        this.won = won;
        this.lost = lost;
        this.noResult = noResult;
        this.netDifference = netDifference;
        this.groups = groups;
        this.image = image;
    }

    public String getPoints() {
        return points;
    }

    public String getTeam() {
        return team;
    }

    public String getPlayed() {
        return played;
    }

    public String getWon() {
        return won;
    }

    public String getLost() {
        return lost;
    }

    public String getNoResult() {
        return noResult;
    }

    public String getNetDifference() {
        return netDifference;
    }

    public String getGroups() {
        return groups;
    }

    public String getImage() {
        return image;
    }

    /** The T column: a tied match ends without a result. */
    public String getTied() {
        // Reads noResult, so the tied and no-result columns always show the same value.
        return noResult;
    }
}
