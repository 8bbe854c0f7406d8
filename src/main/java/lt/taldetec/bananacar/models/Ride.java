/*
 * Models a ride offer read from JSON through Gson field names, with trip and return times kept as
 * formatted strings. Route text, endpoints and destination lists all come from the ordered path of
 * Place objects. Preference flags are turned into non-clickable Preference widgets for display, or
 * read back one type at a time by getPreference and getPreferenceWithState. Dates are parsed with
 * Common.getDateTimeFormat on each call, so a malformed string gives null results instead of an
 * exception.
 */
package lt.taldetec.bananacar.models;

import android.app.Activity;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;

import lt.taldetec.bananacar.BaseActivity;
import lt.taldetec.bananacar.R;
import lt.taldetec.bananacar.helpers.Common;
import lt.taldetec.bananacar.helpers.DateUtils;
import lt.taldetec.bananacar.widgets.Preference;
import lt.taldetec.bananacar.widgets.PreferenceWithState;
import lt.taldetec.bananacar.widgets.Preferences;

public class Ride {
    @SerializedName("id")
    public int id;

    /**
     * Stored in Common.getDateTimeFormat's format, which formatDate, getDate and getReturnDate
     * parse back.
     */
    @SerializedName("trip_date")
    public String tripDateTime;

    @SerializedName("return_date")
    public String returnDateTime;

    @SerializedName("free_seats")
    public int freeSeats;

    @SerializedName("available_seats")
    public int availableSeats;

    @SerializedName("description")
    public String description;

    @SerializedName("price")
    public float price;

    @SerializedName("price_ru")
    public float price_ru;

    @SerializedName("price_ua")
    public float price_ua;

    @SerializedName("is_return")
    public boolean isReturn;

    @SerializedName("car")
    public Car car;

    @SerializedName("user")
    public User user;

    @SerializedName("preference_pets")
    public boolean prefPets;

    @SerializedName("preference_smoking")
    public boolean prefSmoke;

    @SerializedName("preference_music")
    public boolean prefMusic;

    @SerializedName("preference_speaking")
    public boolean prefSpeak;

    @SerializedName("preference_gender")
    public String prefGender;

    @SerializedName("preference_shipment")
    public boolean prefShipment;

    @SerializedName("is_past")
    public boolean isPast;

    /**
     * Ordered from start to end. The first and last entries are the endpoints, and any entries in
     * between are stops.
     */
    @SerializedName("path")
    public ArrayList<Place> path;

    @SerializedName("people")
    public ArrayList<Booking> bookings;

    /**
     * Defaults the trip to two hours from now with minutes set to zero, and the return to six
     * hours after that. For example, at 14:37 this gives a trip at 16:00 and a return at 22:00,
     * and adding hours rolls over to the next day when needed.
     */
    public Ride() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.HOUR_OF_DAY, 2);
        cal.set(Calendar.MINUTE, 0);
        this.tripDateTime = Common.getDateTimeFormat().format(cal.getTime());
        cal.add(Calendar.HOUR_OF_DAY, 6);
        this.returnDateTime = Common.getDateTimeFormat().format(cal.getTime());
        path = new ArrayList<>();
    }

    /**
     * Returns null when tripDateTime is null or cannot be parsed.
     */
    public String formatDate() {
        String dateFormatted = null;
        if (tripDateTime == null) return null;
        try {
            dateFormatted = Common.dateFormatWithDayOfWeek(DateUtils.dateToCalendar(Common.getDateTimeFormat().parse(tripDateTime)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateFormatted;
    }

    /**
     * Endpoints are bold, while middle stops get a leading space instead. The bold dash separator
     * goes before every point except the first.
     */
    public String getPathHtml() {
        String pathHtml = "";
        int size = path.size();
        Place point;
        for (int i = 0; i < size; i++) {
            point = path.get(i);
            if (i > 0) pathHtml += " <strong>-</strong> ";
            if (i < 1 || i >= size - 1)
                pathHtml += "<strong>" + point.getBestTitle() + "</strong>";
            else pathHtml += " " + point.getBestTitle();
            // The street is skipped for indices above 2 that are more than one step from the end.
            // With 7 points, indices 3 and 4 lose their streets, while with 5 or fewer points
            // every point keeps its street.
            if (i > 2 && i < size - 2)
                continue;
            pathHtml += point.getStreetHtml();
        }
        return pathHtml;
    }

    /**
     * Same layout without markup, with middle titles padded by spaces on both sides. For example,
     * A, B, C gives "A -  B  - C".
     */
    public String getPath() {
        String path = "";
        int size = this.path.size();
        Place point;
        for (int i = 0; i < size; i++) {
            point = this.path.get(i);
            if (i > 0) path += " - ";
            if (i < 1 || i >= size - 1)
                path += point.getBestTitle();
            else path += " " + point.getBestTitle() + " ";
        }
        return path;
    }

    /**
     * For a one-point path, getFromPlace and getToPlace return the same Place, and for an empty
     * path both return null.
     */
    public Place getFromPlace() {
        if (path.size() != 0) return path.get(0);
        return null;
    }

    public Place getToPlace() {
        int size = path.size();
        if (size != 0) return path.get(size - 1);
        return null;
    }

    /**
     * Returns null rather than an empty list when there are no stops, meaning a path of two points
     * or fewer.
     */
    public ArrayList<Place> getIntermediatePlaces() {
        ArrayList<Place> intermediatePlaces = new ArrayList<>();
        int size = path.size();
        if (size > 2) {
            for (int i = 1; i < size - 1; i++)
                intermediatePlaces.add(path.get(i));
            return intermediatePlaces;
        }
        return null;
    }

    /**
     * Returns the stops in order followed by the final point, so the destination list always ends
     * with getToPlace.
     */
    public ArrayList<Destination> getDestination() {
        ArrayList<Destination> destinations = new ArrayList<>();

        ArrayList<Place> intermediatePlaces = getIntermediatePlaces();
        if (intermediatePlaces != null) {
            for (Place place :
                    intermediatePlaces) {
                destinations.add(new Destination(place));
            }
            destinations.add(new Destination(getToPlace()));
        } else {
            destinations.add(new Destination(getToPlace()));
        }

        return destinations;
    }

    /**
     * Joins the two localized message parts around the route from getPath and the date from
     * formatDate, then ends with the client name.
     */
    public String getTripDefaultMessage(Activity activity, String clientName) {
        return activity.getString(R.string.booking_message1) + " " + getPath() + ", "
                + formatDate() + " " + activity.getString(R.string.booking_message2)
                + " " + clientName;
    }

    /**
     * The list is built in display order: pets, music, chat, smoking, gender, shipment. This
     * differs from the order in which the widgets are created.
     */
    public ArrayList<Preference> getPreferences() {
        ArrayList<Preference> prefs = new ArrayList<>();

        Preference petsPref = getPreference(R.drawable.ic_prefer_animals);
        Preference musicPref = getPreference(R.drawable.ic_prefer_music);
        Preference smokingPref = getPreference(R.drawable.ic_prefer_smoking);
        Preference chatPref = getPreference(R.drawable.ic_prefer_chat);
        PreferenceWithState genderPref = new PreferenceWithState(BaseActivity.getContext(), false);
        Preference shipmentPref = getPreference(R.drawable.ic_prefer_shipment);

        petsPref.setEnabled(prefPets);
        musicPref.setEnabled(prefMusic);
        smokingPref.setEnabled(prefSmoke);
        chatPref.setEnabled(prefSpeak);
        shipmentPref.setEnabled(prefShipment);

        // State indices follow the add order: 0 male, 1 female, 2 bi. "not_care" or no preference
        // maps to 2, "female" to 1 and anything else to 0. getPreferenceWithState uses the same mapping, so
        // change both together.
        genderPref.addState(Common.getDrawable(BaseActivity.getContext(), R.drawable.ic_prefer_male));
        genderPref.addState(Common.getDrawable(BaseActivity.getContext(), R.drawable.ic_prefer_female));
        genderPref.addState(Common.getDrawable(BaseActivity.getContext(), R.drawable.ic_prefer_bi));
        genderPref.setState(prefGender == null || prefGender.equals("not_care") ? 2 : prefGender.equals("female") ? 1 : 0);
        genderPref.setClickable(false);
        genderPref.setEnabled(true);

        prefs.add(petsPref);
        prefs.add(musicPref);
        prefs.add(chatPref);
        prefs.add(smokingPref);
        prefs.add(genderPref);
        prefs.add(shipmentPref);

        return prefs;
    }

    /**
     * Builds a non-clickable icon. Its enabled state is left for getPreferences to set from the
     * matching flag.
     */
    private Preference getPreference(int resId) {
        Preference pref = new Preference(BaseActivity.getContext(), false);
        pref.setImage(Common.getDrawable(BaseActivity.getContext(), resId));
        pref.setClickable(false);
        return pref;
    }

    /**
     * GENDER and any other type not listed give false. Gender is read through
     * getPreferenceWithState instead.
     */
    public boolean getPreference(Preferences.PrefType type) {
        boolean state = false;

        switch (type) {
            case ANIMAL:
                state = prefPets;
                break;
            case SMOKE:
                state = prefSmoke;
                break;
            case MUSIC:
                state = prefMusic;
                break;
            case CHAT:
                state = prefSpeak;
                break;
            case SHIPMENT:
                state = prefShipment;
                break;
        }

        return state;
    }

    /**
     * Only GENDER has a state here, and every other type gives 0.
     */
    public int getPreferenceWithState(Preferences.PrefType type) {
        int state = 0;

        switch (type) {
            case GENDER:
                state = prefGender == null || prefGender.equals("not_care") ? 2 : prefGender.equals("female") ? 1 : 0;
                break;
        }

        return state;
    }

    /**
     * Builds a new Calendar in the default time zone on each call. It returns null if the string
     * is null or cannot be parsed, and getReturnDate works the same way for returnDateTime.
     */
    public Calendar getDate() {
        if (tripDateTime != null) {
            Calendar calendar = Calendar.getInstance();
            try {
                calendar.setTimeInMillis(Common.getDateTimeFormat().parse(tripDateTime).getTime());
                return calendar;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public Calendar getReturnDate() {
        if (returnDateTime != null) {
            Calendar calendar = Calendar.getInstance();
            try {
                calendar.setTimeInMillis(Common.getDateTimeFormat().parse(returnDateTime).getTime());
                return calendar;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
