/*
 * Mutable bean of fifteen String fields that pairs one participant's figures with both teams'
 * names, ids and hole results, filled field by field through setters. No constructor is declared,
 * so the implicit one leaves every field null, and each getter returns null for a field never set.
 * Values are stored exactly as given; nothing is parsed, checked or derived here.
 */
package model;

public class HoleScoreItem {

    private String myTeamName;
    private String finalResult;
    private String opponentTeamName;
    private String participantId;
    private String participantName;
    /**
     * Numbers such as points, net score, par and stroke are held as text, so callers must parse
     * them and cope with null.
     */
    private String points;
    private String netScore;
    private String strokeHole;
    /**
     * Team ids and names are separate fields; setting one never updates the other.
     */
    private String opponentTeamId;
    private String myTeamId;
    /**
     * The my-team and opponent hole results are independent strings; no check keeps them
     * consistent.
     */
    private String myTeamHoleResult;
    private String opponentTeamHoleResult;
    private String paceOfPlayText;
    private String par;
    private String stroke;

    public String getMyTeamName() {
        return myTeamName;
    }

    /**
     * Setters assign without copying or validation, so passing null clears a field.
     */
    public void setMyTeamName(String myTeamName) {
        this.myTeamName = myTeamName;
    }

    public String getFinalResult() {
        return finalResult;
    }

    public void setFinalResult(String finalResult) {
        this.finalResult = finalResult;
    }

    public String getOpponentTeamName() {
        return opponentTeamName;
    }

    public void setOpponentTeamName(String opponentTeamName) {
        this.opponentTeamName = opponentTeamName;
    }

    public String getParticipantId() {
        return participantId;
    }

    public void setParticipantId(String participantId) {
        this.participantId = participantId;
    }

    public String getParticipantName() {
        return participantName;
    }

    public void setParticipantName(String participantName) {
        this.participantName = participantName;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getNetScore() {
        return netScore;
    }

    public void setNetScore(String netScore) {
        this.netScore = netScore;
    }

    public String getStrokeHole() {
        return strokeHole;
    }

    public void setStrokeHole(String strokeHole) {
        this.strokeHole = strokeHole;
    }

    public String getOpponentTeamId() {
        return opponentTeamId;
    }

    public void setOpponentTeamId(String opponentTeamId) {
        this.opponentTeamId = opponentTeamId;
    }

    public String getMyTeamId() {
        return myTeamId;
    }

    public void setMyTeamId(String myTeamId) {
        this.myTeamId = myTeamId;
    }

    public String getMyTeamHoleResult() {
        return myTeamHoleResult;
    }

    public void setMyTeamHoleResult(String myTeamHoleResult) {
        this.myTeamHoleResult = myTeamHoleResult;
    }

    public String getOpponentTeamHoleResult() {
        return opponentTeamHoleResult;
    }

    public void setOpponentTeamHoleResult(String opponentTeamHoleResult) {
        this.opponentTeamHoleResult = opponentTeamHoleResult;
    }

    public String getPaceOfPlayText() {
        return paceOfPlayText;
    }

    public void setPaceOfPlayText(String paceOfPlayText) {
        this.paceOfPlayText = paceOfPlayText;
    }

    public String getPar() {
        return par;
    }

    public void setPar(String par) {
        this.par = par;
    }

    public String getStroke() {
        return stroke;
    }

    public void setStroke(String stroke) {
        this.stroke = stroke;
    }
}
