package lt.taldetec.bananacar.repositories;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import lt.taldetec.bananacar.models.RideRequest;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Ride endpoints. Lists give a JSONArray; a single ride gives a JSONObject.
 */
public class RidesRepository extends Repository {

    public void myRides(final RequestCallback callback) {
        getJson("/rides/my", arrayCallback(callback));
    }

    public void getRide(int rideId, boolean isReturn, final RequestCallback callback) {
        getJson("/rides/" + rideId + "?is_return=" + (isReturn ? 1 : 0), objectCallback(callback));
    }

    public void getUserRides(int userId, final RequestCallback callback) {
        getJson("/users/" + userId + "/rides", arrayCallback(callback));
    }

    /**
     * Pages hold 20 rides and start at 1. An empty place id matches any place.
     */
    public void findRides(String fromPlaceId, String toPlaceId, int page, final RequestCallback callback) {
        getJson("/rides/search?from=" + encode(fromPlaceId) + "&to=" + encode(toPlaceId) + "&page=" + page,
                arrayCallback(callback));
    }

    /**
     * The same search with the filters; null values are left out and flags are sent as 1 or 0.
     */
    public void findRides(String fromPlaceId, String toPlaceId, String date, String timeFrom, String timeTo,
                          String priceFree, String pricePaid, boolean withPhotoOnly, boolean animal, boolean music,
                          boolean chat, boolean smoke, String gender, int page, final RequestCallback callback) {
        StringBuilder query = new StringBuilder("/rides/search?page=").append(page);
        String[][] params = {{"from", fromPlaceId}, {"to", toPlaceId}, {"date", date}, {"time_from", timeFrom},
                {"time_to", timeTo}, {"price_free", priceFree}, {"price_paid", pricePaid}, {"gender", gender},
                {"with_photo", flag(withPhotoOnly)}, {"pets", flag(animal)}, {"music", flag(music)},
                {"chat", flag(chat)}, {"smoke", flag(smoke)}};
        for (String[] param : params) {
            if (param[1] != null) {
                query.append('&').append(param[0]).append('=').append(encode(param[1]));
            }
        }
        getJson(query.toString(), arrayCallback(callback));
    }

    /**
     * Asks to be told of rides on the route on the date; null places are left out.
     */
    public void subscriptRide(String fromPlaceId, String toPlaceId, String date, final RequestCallback callback) {
        FormBody.Builder body = new FormBody.Builder();
        if (fromPlaceId != null) {
            body.add("from", fromPlaceId);
        }
        if (toPlaceId != null) {
            body.add("to", toPlaceId);
        }
        body.add("date", date);
        postJson("/rides/subscriptions", body.build(), objectCallback(callback));
    }

    /**
     * A ride without an id is created; one with an id is updated.
     */
    public void createRide(RideRequest ride, final RequestCallback callback) {
        RequestBody body = RequestBody.create(JSON, ride.prepareJson());
        if (ride.id < 1) {
            postJson("/rides", body, objectCallback(callback));
        } else {
            putJson("/rides/" + ride.id, body, objectCallback(callback));
        }
    }

    private static String flag(boolean value) {
        return value ? "1" : "0";
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
