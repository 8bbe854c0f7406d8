package lt.taldetec.bananacar.adapters;

/**
 * One row of the drawer menu; itemId is one of SlidingMenu's ITEM_* values.
 */
public class MenuItem {
    public String title;
    public int icon;
    public int itemId;
    public int unreadCount = 0;

    public MenuItem(String title, int icon, int itemId) {
        this.title = title;
        this.icon = icon;
        this.itemId = itemId;
    }
}
