package model;

public class Notification {

    private String id;
    private String title;
    private String message;
    private String dateTime;
    private String dateTimeText;

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The message text (the list sets it as the message, the adapter shows it as the details). */
    public String getDetails() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    /** The time as shown (the list sets it as the date-time text, the adapter shows it as the time). */
    public String getTime() {
        return dateTimeText;
    }

    public void setDateTimeText(String dateTimeText) {
        this.dateTimeText = dateTimeText;
    }
}
