/*
 * Builds a user profile by hand from a server JSON object with org.json, keyed by the FIELD_
 * constants. Gson is used only for the nested cars list and rating object. The remaining methods
 * format the stored values for display, using Android string resources through BaseActivity's
 * context, and look up a car by id. The preferences object is kept as raw JSON, and RideRequest
 * reads its ride defaults from it with the FIELD_PREFERENCE_ keys.
 */
package lt.taldetec.bananacar.models;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import lt.taldetec.bananacar.BaseActivity;
import lt.taldetec.bananacar.R;
import lt.taldetec.bananacar.helpers.Common;

import org.json.JSONException;
import org.json.JSONObject;

public class User {
    /*
     * "Model" fields
     */
    public static final String FIELD_ID = "id";
    public static final String FIELD_NAME = "name";
    public static final String FIELD_LAST_NAME = "last_name";
    public static final String FIELD_FIRST_NAME = "first_name";
    public static final String FIELD_GENDER = "gender";
    public static final String FIELD_BIRTHDAY = "birth_year";
    public static final String FIELD_COUNTRY = "country_code";
    public static final String FIELD_CITY = "city";
    public static final String FIELD_DESCRIPTION = "description";
    public static final String FIELD_AVATAR = "avatar";
    public static final String FIELD_PHONE = "phone";
    public static final String FIELD_PHONE_CONFIRMED = "is_phone_confirmed";
    public static final String FIELD_EMAIL = "email";
    public static final String FIELD_EMAIL_CONFIRMED = "is_email_confirmed";
    public static final String FIELD_FOLLOWED = "is_followed";
    public static final String FIELD_ACTIVE_RIDE_COUNT = "active_ride_count";
    public static final String FIELD_FB_ID = "facebook_user_id";
    public static final String FIELD_FB_FRIENDS = "facebook_friends";
    public static final String FIELD_FB_MUTUAL_FRIENDS = "mutual_friends";
    public static final String FIELD_VK_ID = "vk_uid";
    public static final String FIELD_VK_FRIENDS = "vk_friends";
    public static final String FIELD_GP_URL = "googleplused";
    public static final String FIELD_GP_FRIENDS = "google_friends";
    public static final String FIELD_RATING = "rating";

    /**
     * The preference keys other than cars are looked up inside the preferences object; cars is
     * read from the top-level JSON.
     */
    public static final String FIELD_PREFERENCES = "preferences";
    public static final String FIELD_PREFERENCE_CARS = "cars";
    public static final String FIELD_PREFERENCE_MUSIC = "music";
    public static final String FIELD_PREFERENCE_SPEAK = "speaking";
    public static final String FIELD_PREFERENCE_SMOKING = "smoking";
    public static final String FIELD_PREFERENCE_PETS = "pets";
    public static final String FIELD_PREFERENCE_SHIPMENT = "shipment";
    public static final String FIELD_PREFERENCE_GENDER = "gender";

    /**
     * In the constructor only "male" maps to MALE, and any other non-null gender string maps to
     * FEMALE.
     */
    public static final String GENDER_STRING_FEMALE = "female";
    public static final String GENDER_STRING_MALE = "male";
    public static final String GENDER_STRING_NOT_CARE = "not_care";

    public enum Gender {
        MALE,
        FEMALE
    }

    /**
     * Stays -1 when the JSON has no age, and formatAge then shows the empty text.
     */
    @SerializedName("age") private int age = -1;
    @SerializedName("name") public String name;
    @SerializedName("last_name") public String lastName;
    @SerializedName("first_name") public String firstName;
    @SerializedName("id") public int id;
    @SerializedName("avatar") public String avatarUrl;
    public Gender gender;
    public Calendar birthday;
    public String country;
    public String city;
    public String description;
    public ArrayList<Car> cars;
    /**
     * Null when the key is missing or its value is not a JSON object.
     */
    public JSONObject preferences;
    public String phone;
    @SerializedName("is_phone_confirmed") public String phoneConfirmed;
    public String email;
    @SerializedName("is_email_confirmed") public String emailConfirmed;
    @SerializedName("is_followed") public boolean followed;
    @SerializedName("active_ride_count") public int activeRideCount;
    @SerializedName("facebook_user_id") public String facebookUserId;
    @SerializedName("vk_uid") public int vkUserId;
    @SerializedName("googleplused") public String googleURL;
    @SerializedName("rating") public Rating rating;
    @SerializedName("facebook_friends") public int fbFriends;
    @SerializedName("mutual_friends") public int fbMutualFriends;
    @SerializedName("vk_friends") public int vKFriends;
    @SerializedName("google_friends") public int gpFriends;

    /**
     * Only id is required, since getInt throws JSONException when it is missing or not a number;
     * every other field is optional.
     */
    public User(JSONObject json) throws JSONException {
        Gson gson = new Gson();
        id = json.getInt(FIELD_ID);
        name = json.optString(FIELD_NAME);
        firstName = json.optString(FIELD_FIRST_NAME);
        lastName = json.optString(FIELD_LAST_NAME);

        if (json.has(FIELD_GENDER) && !json.isNull(FIELD_GENDER)) {
            gender = json.getString(FIELD_GENDER).equals(GENDER_STRING_MALE) ? Gender.MALE : Gender.FEMALE;
        }

        // Both a present value that fails to parse and a missing key leave birthday null.
        if (json.has(FIELD_BIRTHDAY)) {
            try {
                birthday = Calendar.getInstance();
                Date date = Common.getDateFormat().parse(json.getString(FIELD_BIRTHDAY));
                if (date != null) {
                    birthday.setTime(date);
                }
            } catch (ParseException e) {
                e.printStackTrace();
                birthday = null;
            }
        }

        if (json.has(FIELD_COUNTRY) && !json.isNull(FIELD_COUNTRY)) {
            country = json.optString(FIELD_COUNTRY, "");
        }

        if (json.has(FIELD_CITY) && !json.isNull(FIELD_CITY)) {
            // A blank city becomes null after trimming, and description below follows the same
            // rule.
            String mcity = json.optString(FIELD_CITY).trim();
            city = mcity.length() > 0 ? mcity : null;
        }

        if (json.has(FIELD_DESCRIPTION) && !json.isNull(FIELD_DESCRIPTION)) {
            String description = json.optString(FIELD_DESCRIPTION).trim();
            this.description = description.length() > 0 ? description : null;
        }

        avatarUrl = json.optString(FIELD_AVATAR);
        // Any age under 18, including the default -1, is shown by formatAge as the empty text.
        age = json.optInt("age", -1);

        if (json.has(FIELD_PREFERENCE_CARS)) {
            // The cars array is read back as JSON text and parsed by Gson into Car objects.
            cars = gson.fromJson(json.optString(FIELD_PREFERENCE_CARS),
                    new TypeToken<ArrayList<Car>>(){}.getType());
        }

        preferences = json.optJSONObject(FIELD_PREFERENCES);
        if (json.has(FIELD_PHONE)) {
            phone = json.optString(FIELD_PHONE, "");
            // An empty phone becomes null, while an empty email or confirmation flag is kept as an
            // empty string.
            if (phone.isEmpty()) {
                phone = null;
            }
        }

        if (json.has(FIELD_PHONE_CONFIRMED)) {
            phoneConfirmed = json.optString(FIELD_PHONE_CONFIRMED, "");
        }

        if (json.has(FIELD_EMAIL)) {
            email = json.optString(FIELD_EMAIL, "");
        }

        if (json.has(FIELD_EMAIL_CONFIRMED)) {
            emailConfirmed = json.optString(FIELD_EMAIL_CONFIRMED, "");
        }

        if (json.has(FIELD_RATING)) {
            rating = gson.fromJson(json.optString(FIELD_RATING), Rating.class);
        }

        // Missing social ids fall back to an empty string or 0, and friend counts fall back to 0.
        facebookUserId = json.optString(FIELD_FB_ID, "");
        vkUserId = json.optInt(FIELD_VK_ID, 0);
        googleURL = json.optString(FIELD_GP_URL, "");

        fbFriends = json.optInt(FIELD_FB_FRIENDS, 0);
        fbMutualFriends = json.optInt(FIELD_FB_MUTUAL_FRIENDS, 0);
        vKFriends = json.optInt(FIELD_VK_FRIENDS, 0);
        gpFriends = json.optInt(FIELD_GP_FRIENDS, 0);

        followed = json.optBoolean(FIELD_FOLLOWED, false);
        activeRideCount = json.optInt(FIELD_ACTIVE_RIDE_COUNT, 0);
    }

    /**
     * First name plus last-name initial, so "Ann" and "Lee" give "Ann L.". Otherwise the name is
     * split on spaces, so "Ann Marie Lee" gives "Ann M." and a single word is returned as is. With
     * no names at all it returns an empty string.
     */
    public String shortName() {
        if (firstName != null && lastName != null && lastName.length() > 0) {
            return firstName + " " + lastName.substring(0, 1) + ".";
        }

        if (name != null && name.length() > 0) {
            String[] parts = name.split(" ");
            if (parts.length > 1 && parts[1].length() > 0) {
                return parts[0] + " " + parts[1].substring(0, 1) + ".";
            }
            if (parts.length > 0) {
                return parts[0];
            }
        }

        return "";
    }

    /**
     * An age below 18 shows the empty-age string instead of a number.
     */
    public String formatAge() {
        if (age < 18) {
            return BaseActivity.getContext().getResources().getString(R.string.user_age_empty);
        }
        return Common.formatString(R.string.user_age_format, age);
    }

    /**
     * Needs rating to be set, which happens only when the JSON has a rating key.
     */
    public String formatRatingReviewDetails() {
        return Common.formatString(R.string.rating_details_format, rating.reviews);
    }

    /**
     * Needs cars to be set. Gives null when no car has the id; if several match, the first in list
     * order wins.
     */
    public Car getCarById(int carId) {
        for (Car car : cars) {
            if (car.id == carId) {
                return car;
            }
        }
        return null;
    }

}
