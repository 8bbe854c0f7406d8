/*
 * Holds a user rating built from a server JSON object, with the same key names also usable by Gson
 * through @SerializedName. The constructor copies required fields strictly and optional fields
 * only when present, parsing the creation time with Common.getDateTimeFormat. shortName and
 * getRatingDetails turn the stored sender name and review count into display text.
 */
package lt.taldetec.bananacar.models;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.util.Calendar;

import lt.taldetec.bananacar.R;
import lt.taldetec.bananacar.helpers.Common;

import org.json.JSONException;
import org.json.JSONObject;

public class Rating {
    /**
     * These constants are shared by the Gson annotations and the JSONObject constructor, so
     * renaming a key here changes both mappings.
     */
    public static final String FIELD_ID = "id";
    public static final String FIELD_SENDER_ID = "sender";
    public static final String FIELD_SENDER_NAME = "sender_name";
    public static final String FIELD_AVATAR_URL = "avatar";
    public static final String FIELD_USER_ID = "recipient";
    public static final String FIELD_MESSAGE = "message";
    public static final String FIELD_STARS = "stars";
    public static final String FIELD_ROLE = "role";
    public static final String FIELD_CREATED = "created";
    public static final String FIELD_REVIEWS = "reviews";

    @SerializedName(FIELD_ID)
    public int id;
    @SerializedName(FIELD_SENDER_ID)
    public int senderId;
    @SerializedName(FIELD_SENDER_NAME)
    public String senderName;
    @SerializedName(FIELD_AVATAR_URL)
    public String senderAvatar;
    @SerializedName(FIELD_USER_ID)
    public int userId;
    @SerializedName(FIELD_MESSAGE)
    public String message;
    @SerializedName(FIELD_STARS)
    public int stars;
    @SerializedName(FIELD_ROLE)
    public Role role;
    @SerializedName(FIELD_CREATED)
    public Calendar createdAt;
    @SerializedName(FIELD_REVIEWS)
    public int reviews;

    /**
     * Throws JSONException if id, sender, sender_name, recipient, stars or reviews is missing or
     * has the wrong type. Avatar, message, role and created may be absent and then stay null.
     */
    public Rating(JSONObject rating) throws JSONException {
        this.id = rating.getInt(Rating.FIELD_ID);
        this.senderId = rating.getInt(Rating.FIELD_SENDER_ID);
        this.senderName = rating.getString(Rating.FIELD_SENDER_NAME);

        if (rating.has(Rating.FIELD_AVATAR_URL)) {
            this.senderAvatar = rating.getString(Rating.FIELD_AVATAR_URL);
        }

        this.userId = rating.getInt(Rating.FIELD_USER_ID);
        if (rating.has(Rating.FIELD_MESSAGE)) {
            this.message = rating.getString(Rating.FIELD_MESSAGE);
        }

        this.stars = rating.getInt(Rating.FIELD_STARS);
        if (rating.has(Rating.FIELD_ROLE) && !rating.isNull(Rating.FIELD_ROLE)) {
            // Only the exact string "driver" gives DRIVER. Any other non-null value, including
            // "Driver", becomes PASSENGER.
            this.role = rating.getString(Rating.FIELD_ROLE).equals("driver") ? Role.DRIVER : Role.PASSENGER;
        }

        if (rating.has(Rating.FIELD_CREATED)) {
            try {
                // If the date cannot be parsed, createdAt is reset to null instead of keeping the
                // current time set just above.
                this.createdAt = Calendar.getInstance();
                this.createdAt.setTime(Common.getDateTimeFormat().parse(rating.getString(Rating.FIELD_CREATED)));
            } catch (ParseException e) {
                e.printStackTrace();
                this.createdAt = null;
            }
        }

        this.reviews = rating.getInt(Rating.FIELD_REVIEWS);
    }

    /**
     * Splits on single spaces and keeps the first word plus the initial of the second. For
     * example, "Jonas Jonaitis" gives "Jonas J.", while "Jonas" stays "Jonas". If the second item
     * is empty, as with a double space, the caught exception leaves only "Jonas " with a trailing
     * space. A null or empty name gives "".
     */
    public String shortName() {
        String name = "";
        if (senderName != null && senderName.length() > 0) {
            String[] nameItems = senderName.split(" ");

            if (nameItems.length > 1) {
                try {
                    name = nameItems[1].substring(0, 1) + ".";
                } catch (StringIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }

                name = nameItems[0] + " " + name;
            } else {
                name = nameItems[0];
            }
        }

        return name;
    }

    /**
     * Builds text such as " - 12 " followed by the localized user_reviews string.
     */
    public String getRatingDetails(Context context) {
        return " - " + String.valueOf(reviews) + " " + context.getString(R.string.user_reviews);
    }

    public enum Role {
        DRIVER, PASSENGER
    }
}
