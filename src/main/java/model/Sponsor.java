/*
 * Mutable holder for one sponsor or contact entry: an int id, fourteen Strings and an image byte
 * array. Three constructors fill different subsets: the empty one leaves everything null or zero,
 * the two-argument one sets only id and imageData, and the long one sets id and all fourteen
 * Strings but not imageData. The id and every String have setters; imageData has none, so it can
 * only come from the two-argument constructor.
 */
package model;

public class Sponsor {

    /**
     * Primitive int, so an unset id reads 0, not null.
     */
    private int id;
    private String orderName;
    private String sponsor;
    private String image;
    private String thumbnail;
    private String website;
    /**
     * contactNo and phone are separate fields with no link between them.
     */
    private String contactNo;
    private String description;
    private String contactName;
    private String type;
    private String type1;
    private String companyName;
    private String phone;
    private String companyProfile;
    private String designation;
    /**
     * Stored and returned as the same array reference, so a caller writing into the array from
     * getImageData changes this object's data.
     */
    private byte[] imageData;

    public Sponsor() {
    }

    /**
     * Every String field stays null with this constructor.
     */
    public Sponsor(int id, byte[] imageData) {
        this.id = id;
        this.imageData = imageData;
    }

    /**
     * Fifteen positional arguments, fourteen of them Strings, so swapping contactNo and phone, or
     * type and type1, still compiles.
     */
    public Sponsor(int id, String orderName, String sponsor, String image, String thumbnail, String website, String contactNo, String description, String contactName, String type, String type1, String companyName, String phone, String companyProfile, String designation) {
        this.id = id;
        this.orderName = orderName;
        this.sponsor = sponsor;
        this.image = image;
        this.thumbnail = thumbnail;
        this.website = website;
        this.contactNo = contactNo;
        this.description = description;
        this.contactName = contactName;
        this.type = type;
        this.type1 = type1;
        this.companyName = companyName;
        this.phone = phone;
        this.companyProfile = companyProfile;
        this.designation = designation;
    }

    public int getId() {
        return id;
    }

    public String getOrderName() {
        return orderName;
    }

    public String getSponsor() {
        return sponsor;
    }

    public String getImage() {
        return image;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getWebsite() {
        return website;
    }

    public String getContactNo() {
        return contactNo;
    }

    public String getDescription() {
        return description;
    }

    public String getContactName() {
        return contactName;
    }

    public String getType() {
        return type;
    }

    public String getType1() {
        return type1;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getPhone() {
        return phone;
    }

    public String getCompanyProfile() {
        return companyProfile;
    }

    public String getDesignation() {
        return designation;
    }

    public byte[] getImageData() {
        return imageData;
    }

    /**
     * Setters assign without checks, so the same instance can be refilled field by field.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public void setSponsor(String sponsor) {
        this.sponsor = sponsor;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setType1(String type1) {
        this.type1 = type1;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCompanyProfile(String companyProfile) {
        this.companyProfile = companyProfile;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }
}
