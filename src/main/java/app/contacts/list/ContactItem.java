/*
 * Holds one contact row: an id, icon and chat-icon resources where -1 means none, and the label
 * and value texts.
 */
package app.contacts.list;

public class ContactItem {
    public int id;
    public int icon;
    public String label;
    public String value;
    public int chatIcon;

    public ContactItem(){}

    public ContactItem(int id, int icon, String label, String value, int chatIcon) {
        this.id = id;
        this.icon = icon;
        this.label = label;
        this.value = value;
        this.chatIcon = chatIcon;
    }

    public int getChatIcon() {
        return this.chatIcon;
    }

    public int getIcon(){
        return this.icon;
    }

    public int getId() {
        return this.id;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString(){
        // Gives the value, not the label, as the item's text.
        return this.value;
    }
}
