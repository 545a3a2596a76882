/*
 * Holds one team's data as eight strings that the constructor sets and the getters read back.
 * There are no setters, so the values stay fixed after construction. The handicap and totalPlayed
 * values are kept as text, so a caller that needs numbers must parse them.
 */
package model;

public class Team {

    private String id;
    private String name;
    private String handicap;
    private String image;
    private String owners;
    private String totalPlayed;
    private String group;
    private String popupImage;

    /**
     * The arguments must come in the order of the fields. All eight are Strings, so two swapped
     * arguments still compile and go into the wrong fields.
     */
    public Team(String id, String name, String handicap, String image, String owners, String totalPlayed, String group, String popupImage) {
        this.id = id;
        this.name = name;
        this.handicap = handicap;
        this.image = image;
        this.owners = owners;
        this.totalPlayed = totalPlayed;
        this.group = group;
        this.popupImage = popupImage;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHandicap() {
        return handicap;
    }

    public String getImage() {
        return image;
    }

    public String getOwners() {
        return owners;
    }

    public String getTotalPlayed() {
        return totalPlayed;
    }

    public String getGroup() {
        return group;
    }

    public String getPopupImage() {
        return popupImage;
    }
}
