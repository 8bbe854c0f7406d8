/*
 * Models one place on a ride route, read from JSON through the Gson field names, and keeps a short
 * list of recently picked places in a private app file. addLastPlace stamps the place with the
 * current time, loads the saved list through readLastPlaces, drops any entry with the same
 * placeId, adds the place, sorts with PlacesLastPickDateComparator, trims the list and saves it
 * through writeLastPlaces. The file holds the Gson JSON of the whole list and is rewritten on each
 * add. equals and hashCode both use placeId alone.
 */
package lt.taldetec.bananacar.models;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;

import lt.taldetec.bananacar.helpers.PlacesLastPickDateComparator;

public class Place implements Serializable {
    @SerializedName("place_id")
    public String placeId;
    @SerializedName("name")
    public String value;
    @SerializedName("city")
    public String city;
    @SerializedName("street")
    public String street;
    /**
     * Set to the current time by addLastPlace just before saving, and compared by
     * PlacesLastPickDateComparator when the saved list is sorted.
     */
    @SerializedName("last_pick")
    public Calendar lastPick;

    @SerializedName("id")
    public int id;

    public Place(String placeId, String value) {
        this.placeId = placeId;
        this.value = value;
    }

    public Place(String placeId, String value, String city) {
        this.placeId = placeId;
        this.value = value;
        this.city = city;
    }

    public Place(Destination destination) {
        this(destination.placeId, destination.name, destination.city);
    }

    /**
     * Prefers a non-empty city. Without one, it uses the text of value before its first comma. For
     * example, city null and value "Vilnius, Lithuania" gives "Vilnius", while a value with no
     * comma is returned whole. If both are null, it returns null.
     */
    public String getBestTitle() {
        String title = value;

        if (city != null && city.length() > 0) {
            title = city;
        } else if (value != null) {
            if (value.contains(",")) {
                title = value.split(",")[0];
            }
        }

        return title;
    }

    /**
     * Returns the street as a fragment with a bold comma in front, or an empty string, so
     * Ride.getPathHtml can append the result without checking it.
     */
    public String getStreetHtml() {
        if (street != null) {
            return "<strong>, </strong><italic>" + street + "</italic>";
        }
        return "";
    }

    /**
     * The name of the file in the app's private storage, shared by reading and writing.
     */
    private static final String LAST_PLACES_FILENAME = "lastPlaces";
    /**
     * Past this size, addLastPlace removes the entry that sorts to index 7.
     */
    private static final int PLACES_LIMIT = 7;

    /**
     * Reads the whole file and joins its lines without separators before Gson parses them. A
     * missing file or any read or parse error is only logged and leaves the empty list. Lists of
     * two or more entries are sorted with the same comparator as addLastPlace. The result is never
     * null.
     */
    public static ArrayList<Place> readLastPlaces(Context context) {
        ArrayList<Place> placesList = new ArrayList<>();

        try {
            FileInputStream fis = context.openFileInput(LAST_PLACES_FILENAME);
            InputStreamReader isr = new InputStreamReader(fis);
            BufferedReader bufferedReader = new BufferedReader(isr);
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            bufferedReader.close();
            String json = sb.toString();

            Gson gson = new Gson();
            Type listType = new TypeToken<ArrayList<Place>>() {}.getType();
            // Gson can return null here, for example for an empty file, which is why the null
            // checks below exist.
            placesList = gson.fromJson(json, listType);
        } catch (Exception e) {
            Log.d("Read last five places:", "no file with results found");
        }

        if (placesList != null && placesList.size() > 1) {
            Collections.sort(placesList, new PlacesLastPickDateComparator());
        }

        if (placesList == null) {
            placesList = new ArrayList<>();
        }
        return placesList;
    }

    private static void writeLastPlaces(Context context, ArrayList<Place> placesList) {
        try {
            Gson gson = new Gson();
            FileOutputStream outputStream = context.openFileOutput(LAST_PLACES_FILENAME, Context.MODE_PRIVATE);
            outputStream.write(gson.toJson(placesList).getBytes());
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mutates the passed place's lastPick. Because the entry with a matching id is removed before
     * the new one is added, picking the same place again replaces its old entry rather than
     * duplicating it.
     */
    public static void addLastPlace(Context context, Place place)
    {
        place.lastPick = Calendar.getInstance();

        ArrayList<Place> placesList = readLastPlaces(context);

        if (placesList != null) {
            Iterator<Place> iterator = placesList.iterator();
            while (iterator.hasNext()) {
                Place checkPlace = iterator.next();
                if (checkPlace.placeId.equals(place.placeId)) {
                    iterator.remove();
                }
            }
        }

        if (placesList == null) {
            placesList = new ArrayList<>();
        }

        placesList.add(place);

        Collections.sort(placesList, new PlacesLastPickDateComparator());

        // Only one element is removed. With a saved list of 7 plus the new place, size 8 becomes
        // 7.
        if (placesList.size() > PLACES_LIMIT) {
            placesList.remove(PLACES_LIMIT);
        }

        writeLastPlaces(context, placesList);
    }

    /**
     * Two places are equal when their placeIds match, whatever their names, cities or pick times.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Place)) {
            return false;
        }

        Place place = (Place)o;

        return placeId.equals(place.placeId);
    }

    @Override
    public int hashCode() {
        return placeId.hashCode();
    }
}
