/*
 * Immutable value of six Strings, all set once by the constructor and exposed only through
 * getters.
 */
package model;

/** A game a member played: its date, partner, opponents, result, and the game and match it was. */
public class MatchRecord {

    private String date;
    private String withName;
    private String againstName;
    private String status;
    private String gameId;
    private String matchId;

    /**
     * All six parameters are Strings taken by position, so swapping, for example, gameId and
     * matchId still compiles and silently mislabels the record.
     */
    public MatchRecord(String date, String withName, String againstName, String status, String gameId, String matchId) {
        this.date = date;
        this.withName = withName;
        this.againstName = againstName;
        this.status = status;
        this.gameId = gameId;
        this.matchId = matchId;
    }

    public String getDate() {
        return date;
    }

    public String getWithName() {
        return withName;
    }

    public String getAgainstName() {
        return againstName;
    }

    public String getStatus() {
        return status;
    }

    public String getGameId() {
        return gameId;
    }

    public String getMatchId() {
        return matchId;
    }
}
