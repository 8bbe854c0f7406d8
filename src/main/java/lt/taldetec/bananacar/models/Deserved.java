/*
 * Holds a list of DeservedInner entries, each describing one ride by its cities, ride id, date and
 * fellow travellers. The list starts empty rather than null.
 */
package lt.taldetec.bananacar.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Calendar;

public class Deserved {

    public ArrayList<DeservedInner> inners = new ArrayList<>();

    /**
     * A non-static inner class, so each instance belongs to an enclosing Deserved.
     */
    public class DeservedInner {
        @SerializedName("city_from")
        public String cityFrom;

        @SerializedName("city_to")
        public String cityTo;

        @SerializedName("ride_id")
        public int rideId;

        @SerializedName("ride_date")
        public Calendar rideDate;

        @SerializedName("fellow_travellers")
        public ArrayList<Rewards.FellowTravellers> travellers;
    }

}
