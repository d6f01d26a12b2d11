/*
 * Plain holder for one notification's date-time, title and content strings; the no-arg constructor
 * leaves all three null.
 */
package app.notification.ui;

public class NotificationItem {

    public String dateTime;
    public String title;
    public String content;

    public NotificationItem(){}

    public NotificationItem(String dateTime, String title, String content){
        this.dateTime = dateTime;
        this.title = title;
        this.content = content;
    }

    public String getContent(){
        return this.content;
    }

    public String getDateTime(){
        return this.dateTime;
    }

    public String getTitle(){
        return this.title;
    }

    @Override
    public String toString() {
        // Returns only the content, which may be null.
        return content;
    }

}
