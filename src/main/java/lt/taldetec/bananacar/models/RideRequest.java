/*
 * Holds a ride offer while it is being built and turns it into the JSON body sent to the server.
 * The route is kept in two forms: transient origin, destination and intermediatePlaces fields, and
 * the serialized destinations list. syncDestinations rebuilds the list from the places and keeps
 * the prices of stops whose placeId matches, while syncFromDestinations goes the other way.
 * getWaypoints turns the list into priced legs that start at origin, and formatFinalDestinations
 * writes legs back into the list. prepareJson serializes the result and strips fields the server
 * should not get.
 */
package lt.taldetec.bananacar.models;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;

import lt.taldetec.bananacar.helpers.Auth;
import lt.taldetec.bananacar.helpers.Common;

public class RideRequest {

    @SerializedName("id")
    public int id;
    @SerializedName("car")
    public int carId;
    @SerializedName("origin")
    public Place origin;
    /**
     * Not serialized; the last entry of destinations stands for it in the JSON.
     */
    public transient Place destination;
    /**
     * Stops between origin and destination, in route order; syncDestinations places each one
     * before the final destination.
     */
    private transient ArrayList<Place> intermediatePlaces = new ArrayList<>();
    @SerializedName("destinations")
    public ArrayList<Destination> destinations;

    @SerializedName("departure")
    public Date departureDate;
    @SerializedName("return")
    public Date returnDate;
    @SerializedName("is_return")
    public boolean willComeBack;
    @SerializedName("seats")
    public int seats;
    @SerializedName("preferences_music")
    public boolean preferencesMusic;
    @SerializedName("preferences_speaking")
    public boolean preferencesSpeaking;
    @SerializedName("preferences_pets")
    public boolean preferencesPets;
    @SerializedName("preferences_smoking")
    public boolean preferencesSmoking;
    @SerializedName("preferences_gender")
    public String preferencesGender;
    @SerializedName("preferences_shipment")
    public boolean preferencesShipment;
    @SerializedName("description")
    public String description;

    /**
     * Not serialized; when true, prepareJson writes a price of 0 into each destination object.
     */
    public transient boolean isFree = false;

    /**
     * Needs a logged-in user, because the result of getUser() is dereferenced without a check.
     * Departure is two hours ahead with minutes set to 0 but seconds kept, so 14:37:20 gives
     * 16:00:20, and return is 6 hours after that, 22:00:20. Each boolean preference defaults to
     * true when the user has no preferences object or lacks the key, and gender defaults to
     * not_care.
     */
    public RideRequest() {
        id = 0;
        destinations = new ArrayList<>();

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.HOUR_OF_DAY, 2);
        calendar.set(Calendar.MINUTE, 0);
        departureDate = calendar.getTime();
        calendar.add(Calendar.HOUR_OF_DAY, 6);
        returnDate = calendar.getTime();

        willComeBack = true;
        seats = 1;

        User user = Auth.getInstance().getUser();
        preferencesMusic = user.preferences == null || user.preferences.optBoolean(User.FIELD_PREFERENCE_MUSIC, true);
        preferencesSpeaking = user.preferences == null || user.preferences.optBoolean(User.FIELD_PREFERENCE_SPEAK, true);
        preferencesPets = user.preferences == null || user.preferences.optBoolean(User.FIELD_PREFERENCE_PETS, true);
        preferencesSmoking = user.preferences == null || user.preferences.optBoolean(User.FIELD_PREFERENCE_SMOKING, true);
        preferencesGender = user.preferences != null ? user.preferences.optString(User.FIELD_PREFERENCE_GENDER, User.GENDER_STRING_NOT_CARE) : User.GENDER_STRING_NOT_CARE;
        preferencesShipment = user.preferences == null || user.preferences.optBoolean(User.FIELD_PREFERENCE_SHIPMENT, true);
    }

    public ArrayList<Destination> getDestinations() {
        return destinations;
    }

    /**
     * Needs both origin and destination. Old entries are cloned first so their prices survive the
     * rebuild. Each intermediate place, then the destination, gets the prices of the last old
     * entry with the same placeId. Without a match it gets 1, 10 and 0 for price, priceUa and
     * priceRu.
     */
    public void syncDestinations() throws Exception {
        if (origin == null || destination == null) {
            throw new Exception("Origin & destination place should be set for generateDestinations()");
        }

        ArrayList<Destination> oldDestinations = new ArrayList<>();
        if (destinations != null && destinations.size() > 0) {
            for (Destination dest : destinations) {
                oldDestinations.add(dest.clone());
            }
        }

        destinations = new ArrayList<>();

        // Prices given to a stop that had no earlier entry.
        float defaultPrice = 1f;
        float defaultUaPrice = 10f;
        float defaultRuPrice = 0f;

        for (Place wayDest : intermediatePlaces) {
            float newPrice = defaultPrice;
            float newUaPrice = defaultUaPrice;
            float newRuPrice = defaultRuPrice;
            for (Destination oldDestination : oldDestinations) {
                if (oldDestination.placeId.equals(wayDest.placeId)) {
                    newPrice = oldDestination.price;
                    newUaPrice = oldDestination.priceUa;
                    newRuPrice = oldDestination.priceRu;
                }
            }
            destinations.add(new Destination(wayDest, newPrice, newUaPrice, newRuPrice));
        }

        float newPrice = defaultPrice;
        float newUaPrice = defaultUaPrice;
        float newRuPrice = defaultRuPrice;
        for (Destination oldDestination : oldDestinations) {
            if (oldDestination.placeId.equals(destination.placeId)) {
                newPrice = oldDestination.price;
                newUaPrice = oldDestination.priceUa;
                newRuPrice = oldDestination.priceRu;
            }
        }
        destinations.add(new Destination(destination, newPrice, newUaPrice, newRuPrice));
    }

    /**
     * Every entry but the last becomes a Place added to intermediatePlaces, and the last becomes
     * destination. With entries B, C, D, the places B and C are added and D is set. An empty list
     * changes nothing.
     */
    public void syncFromDestinations() {
        final int size = destinations.size();
        for (int key = 0; key < size; key++) {
            final Destination item = destinations.get(key);
            final Place place = new Place(item);
            if (key < size - 1) {
                intermediatePlaces.add(place);
            } else {
                this.destination = place;
            }
        }
    }

    /**
     * Returns null without an origin or any destinations. For origin A and destinations B, C it
     * yields A-B with A bold and B-C with C bold. A single destination gives one leg with both
     * ends bold.
     */
    public ArrayList<Waypoint> getWaypoints() {
        if (origin == null || destinations.size() < 1) {
            return null;
        }

        ArrayList<Waypoint> waypoints = new ArrayList<>();
        LinkedList<Destination> workingDestinations = new LinkedList<>(destinations);
        // Reversing and then taking from the tail with pollLast visits the entries in their
        // original order.
        Collections.reverse(workingDestinations);
        Place oldPlace = origin;
        while(workingDestinations.size() > 0) {
            Destination destinationNode = workingDestinations.pollLast();
            Place destinationPlace = new Place(destinationNode.placeId, destinationNode.name, destinationNode.city);
            Waypoint waypoint;
            // The leg price comes from priceUa in Ukraine, from priceRu in Russia, and from price
            // otherwise.
            if (Common.isUkraineCountry()) {
                waypoint = new Waypoint(oldPlace, destinationPlace, destinationNode.priceUa);
            } else if (Common.isRussianCountry()) {
                waypoint = new Waypoint(oldPlace, destinationPlace, destinationNode.priceRu);
            } else {
                waypoint = new Waypoint(oldPlace, destinationPlace, destinationNode.price);
            }
            // This is a reference comparison. It matches only on the first leg, since oldPlace is
            // then replaced by newly built Place objects.
            if (oldPlace == origin) {
                waypoint.setBoldFrom(true);
            }
            if (workingDestinations.size() < 1) {
                waypoint.setBoldTo(true);
            }
            waypoints.add(waypoint);
            oldPlace = destinationPlace;
        }
        return waypoints;
    }

    public ArrayList<Place> getIntermediatePlaces() {
        return intermediatePlaces;
    }

    /**
     * Gives an empty string unless both ends of the route are set.
     */
    public String getEdgeRouteHtml() {
        if (origin != null && destination != null) {
            return Common.formatString("<b>%s - %s</b>", origin.getBestTitle(), destination.getBestTitle());
        }
        return "";
    }

    /**
     * Replaces destinations with one entry per leg, built from the leg's end place and its price.
     * A null or empty list leaves destinations empty.
     */
    public void formatFinalDestinations(ArrayList<Waypoint> waypoints) {
        destinations = new ArrayList<>();
        if (waypoints == null || waypoints.isEmpty()) return;

        for (Waypoint waypoint : waypoints) {
            destinations.add(new Destination(waypoint.getTo(), waypoint.getPrice()));
        }
    }

    /**
     * Returns a fresh Calendar, so callers can change it without touching departureDate until they
     * pass it back through the setter.
     */
    public Calendar getDepartureCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(departureDate.getTime());
        return calendar;
    }

    public Calendar getReturnCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(returnDate.getTime());
        return calendar;
    }

    public void setDepratureDate(Calendar calendar) {
        departureDate = calendar.getTime();
    }

    public void setReturnDate(Calendar calendar) {
        returnDate = calendar.getTime();
    }

    public String prepareJson() {
        // Gson skips the transient fields, so only the @SerializedName fields reach the JSON, with
        // dates written in the pattern from Common.
        Gson gson = new GsonBuilder().setDateFormat(Common.getDateTimeFormat().toPattern()).create();
        JsonObject obj = gson.toJsonTree(this).getAsJsonObject();

        // An id below 1 means the request is new; the constructor sets it to 0.
        if (obj.get("id").getAsInt() < 1) {
            obj.remove("id");
        }

        for (JsonElement item : obj.get("destinations").getAsJsonArray()) {
            item.getAsJsonObject().remove("id");
            // Only the "price" key is overwritten; priceUa and priceRu are left as serialized.
            if (isFree) {
                item.getAsJsonObject().addProperty("price", 0);
            }
        }

        // Gson leaves out a null origin, so the key may be absent.
        if (obj.has("origin")) {
            obj.get("origin").getAsJsonObject().remove("id");
        }

        if (!willComeBack) obj.remove("return");
        return obj.toString();
    }
}
