/*
 * Holds one priced leg between two places. getWaypoints in RideRequest sets the bold flags on the
 * first and last legs, and getHtml wraps those end titles in <b> tags so the route's endpoints
 * stand out.
 */
package lt.taldetec.bananacar.models;

public class Waypoint {
    private Place from;
    private Place to;
    private float price;
    private boolean boldFrom = false;
    private boolean boldTo = false;

    public Waypoint(Place from, Place to, float price) {
        this.from = from;
        this.to = to;
        this.price = price;
    }

    public void setBoldFrom(boolean val) {
        this.boldFrom = val;
    }

    public void setBoldTo(boolean val) {
        this.boldTo = val;
    }

    public Place getFrom() {
        return from;
    }

    public Place getTo() {
        return to;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    /**
     * Joins the two titles with " - " and bolds each one whose flag is set.
     */
    public String getHtml() {
        String html = "";
        if (boldFrom) {
            html += "<b>" + from.getBestTitle() + "</b>";
        } else {
            html += from.getBestTitle();
        }

        html += " - ";

        if (boldTo) {
            html += "<b>" + to.getBestTitle() + "</b>";
        } else {
            html += to.getBestTitle();
        }
        return html;
    }
}
