/*
 * Mutable holder of six Strings for a member with a group name, with a no-argument constructor, a
 * full one, and a getter and setter per field.
 */
package model;

public class MemberItem {

    private String memberId;
    private String teamName;
    private String name;
    private String imageUrl;
    private String handicap;
    private String groupName;

    /**
     * Leaves every field null until its setter is called.
     */
    public MemberItem() {
    }

    /**
     * The order is memberId, teamName, name, imageUrl, handicap, groupName, which differs from
     * Member's constructor; a swap between the two still compiles because all are String.
     */
    public MemberItem(String memberId, String teamName, String name, String imageUrl, String handicap, String groupName) {
        this.memberId = memberId;
        this.teamName = teamName;
        this.name = name;
        this.imageUrl = imageUrl;
        this.handicap = handicap;
        this.groupName = groupName;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getHandicap() {
        return handicap;
    }

    public void setHandicap(String handicap) {
        this.handicap = handicap;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
