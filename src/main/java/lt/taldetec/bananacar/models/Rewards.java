/*
 * Gson model for the rewards response. The top-level "rewards" object holds driver and passenger
 * sections, and each section wraps a Type whose fields are keyed by reward kind. Each kind maps to
 * an InnerType with its slogan, type and history of issued codes, represented as History entries.
 * RewardType ties the JSON strings to enum constants both for Gson and for lookups by string.
 * Coupons and FellowTravellers are further JSON shapes with their own keys.
 */
package lt.taldetec.bananacar.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Rewards {
    @SerializedName("rewards")
    public RewardsInner rewards;

    public class RewardsInner {
        @SerializedName("driver")
        public Driver driver;
        @SerializedName("passenger")
        public Passenger passenger;
    }

    public class Passenger {
        @SerializedName("types")
        public Type passengerTypes;
    }

    public class Driver {
        @SerializedName("types")
        public Type driverTypes;
    }

    public enum RewardType {
        @SerializedName("coffee")
        COFFEE("coffee"),
        @SerializedName("wash")
        CAR_WASH("wash"),
        @SerializedName("movie_ticket")
        MOVIE_TICKET("movie_ticket"),
        @SerializedName("coffeelv")
        COFFEE_LV("coffeelv"),
        @SerializedName("movie_ticket_lv")
        MOVIE_TICKET_LV("movie_ticket_lv");

        private final String type;

        RewardType(String type) {
            this.type = type;
        }

        /**
         * Matches case-insensitively against the stored keys, so "COFFEE" finds COFFEE. It returns
         * null for null or unknown names instead of throwing.
         */
        public static RewardType fromString(String name) {
            if (name != null) {
                for (RewardType type : RewardType.values()) {
                    if (name.equalsIgnoreCase(type.type)) {
                        return type;
                    }
                }
            }

            return null;
        }

        public String getType() {
            return type;
        }

        /**
         * Returns the JSON key, such as "movie_ticket_lv", rather than the constant name.
         */
        @Override
        public String toString() {
            return type;
        }
    }

    /**
     * One field per reward kind, with JSON keys matching the RewardType strings. A kind missing
     * from the response leaves its field null.
     */
    public class Type {
        @SerializedName("coffee")
        public InnerType coffee;
        @SerializedName("wash")
        public InnerType wash;
        @SerializedName("movie_ticket")
        public InnerType movie_ticket;
        @SerializedName("coffeelv")
        public InnerType coffeelv;
        @SerializedName("movie_ticket_lv")
        public InnerType movie_ticket_lv;
    }

    /**
     * The type field repeats which kind this entry is, so code can read it without knowing which
     * Type field it came from.
     */
    public class InnerType {
        @SerializedName("deserved")
        public Deserved deserved;
        @SerializedName("slogan")
        public String slogan;
        @SerializedName("history")
        public ArrayList<History> histories;
        @SerializedName("type")
        public RewardType type;
    }

    /**
     * The JSON key "code" holds a nested object here, unlike CouponsInner, where "code" is a
     * string.
     */
    public class Coupons {
        @SerializedName("code")
        public CouponsInner inner;
    }

    public class CouponsInner {
        @SerializedName("code")
        public String code;
        @SerializedName("type")
        public RewardType type;
        @SerializedName("issued")
        public String issued;
        @SerializedName("expires")
        public String expires;
        @SerializedName("url")
        public String url;
    }

    /**
     * One issued reward code, linked to the travel, ride and seat booking it was earned on.
     */
    public class History {
        @SerializedName("travel_id")
        public int travelId;
        @SerializedName("code")
        public String code;
        @SerializedName("ride_id")
        public int rideId;
        @SerializedName("used")
        public boolean used;
        @SerializedName("type")
        public RewardType type;
        @SerializedName("book_seat_id")
        public int bookingId;
        @SerializedName("use_date")
        public Calendar useDate;
        @SerializedName("id")
        public int id;
        @SerializedName("url")
        public String url;
        @SerializedName("valid_till")
        public Date validTill;
    }

    public class FellowTravellers {
        @SerializedName("id")
        public int id;
        @SerializedName("name")
        public String name;
        @SerializedName("image")
        public String image;
        @SerializedName("url")
        public String url;
    }
}
