/*
 * Mutable holder of twelve String fields for a team member, built empty and filled by setters, or
 * filled at once by the twelve-argument constructor. In MemberListAdapter, name, handicap and
 * totalPlayed are shown as text, imageUrl is loaded into the photo, memberId and teamName go into
 * intents, and details is the value kept in the SMS phone-number set.
 */
package model;

public class Member {

    private String teamName;
    private String handicap;
    private String totalPlayed;
    private String imageUrl;
    /**
     * MemberListAdapter matches and stores this exact string in PrefStore's phone-number set, so a
     * changed value leaves the member's box unchecked and the old entry still in the set.
     */
    private String details;
    private String memberId;
    private String category;
    private String handicapColor;
    private String name;
    private String totalPlayedText;
    private String rank;
    private String colour;

    /**
     * Fields stay null until set.
     */
    public Member() {
    }

    /**
     * Positional String arguments: teamName comes first here, unlike MemberItem, whose constructor
     * starts with memberId.
     */
    public Member(String teamName, String handicap, String totalPlayed, String imageUrl, String details, String memberId, String category, String handicapColor, String name, String totalPlayedText, String rank, String colour) {
        this.teamName = teamName;
        this.handicap = handicap;
        this.totalPlayed = totalPlayed;
        this.imageUrl = imageUrl;
        this.details = details;
        this.memberId = memberId;
        this.category = category;
        this.handicapColor = handicapColor;
        this.name = name;
        this.totalPlayedText = totalPlayedText;
        this.rank = rank;
        this.colour = colour;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getHandicap() {
        return handicap;
    }

    public void setHandicap(String handicap) {
        this.handicap = handicap;
    }

    public String getTotalPlayed() {
        return totalPlayed;
    }

    public void setTotalPlayed(String totalPlayed) {
        this.totalPlayed = totalPlayed;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getHandicapColor() {
        return handicapColor;
    }

    public void setHandicapColor(String handicapColor) {
        this.handicapColor = handicapColor;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
