/*
 * Sends booking actions to the server and hands each result to a RequestCallback. Each public
 * method builds a form body or a path and issues it through the inherited postJson or getJson. It
 * passes an OkHttp Callback whose two branches turn the reply into one call on the
 * RequestCallback. A network failure becomes error(404) with the exception message under "error";
 * a reply goes to success on status 200 and to error with its code otherwise, each given the body
 * parsed as a JSON object. The requests are enqueued, so every method returns before any callback
 * runs.
 */
package lt.taldetec.bananacar.repositories;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class BookingRepository extends Repository {

    /**
     * All numbers travel as decimal strings, so bookRide(7, true, 1, 3, 0, 2, "hi", cb) posts
     * trip_id=7, is_return=true, start=1, end=3, female_count=0, male_count=2 and message=hi to
     * /bookings.
     */
    public void bookRide(int tripId, boolean is_return, int start, int end, int female,
                         int male, String message, final RequestCallback callback) {
        // String.valueOf on the boolean sends "true" or "false" here, while rideBookingStatus
        // encodes the same kind of flag as 1 or 0 in its path.
        RequestBody formBody = new FormBody.Builder()
                .add("trip_id", String.valueOf(tripId))
                .add("is_return", String.valueOf(is_return))
                .add("start", String.valueOf(start))
                .add("end", String.valueOf(end))
                .add("female_count", String.valueOf(female))
                .add("male_count", String.valueOf(male))
                .add("message", message)
                .build();
        postJson("/bookings", formBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp calls onFailure when no response arrives, for example on a connection
                // error or timeout, so the 404 passed on is fixed and not a server status. If
                // building the error object throws, the exception is only printed and the caller
                // gets no callback.
                JSONObject resultObj = null;
                try {
                    resultObj = new JSONObject().put("error", e.getMessage());
                    callback.error(404, resultObj);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JSONObject resultObj = null;
                try {
                    // The body is parsed as an object whatever the status, so error replies also
                    // reach the caller as a JSONObject. If the text is not a JSON object,
                    // resultObj stays null and that null is what success or error receives.
                    resultObj = new JSONObject(response.body().string());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only 200 counts as success; 201, 204 or any other code goes to error with that
                // code.
                if (response.code() == 200) {
                    callback.success(resultObj);
                } else {
                    callback.error(response.code(), resultObj);
                }
            }
        });
    }

    /**
     * The id is sent twice, in the path as /bookings/{id}/accept and again as the id form field.
     */
    public void acceptBooking(int id, final RequestCallback callback) {
        RequestBody formBody = new FormBody.Builder()
                .add("id", String.valueOf(id))
                .build();
        postJson("/bookings/" + String.valueOf(id) + "/accept", formBody, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                JSONObject resultObj = null;
                try {
                    resultObj = new JSONObject().put("error", e.getMessage());
                    callback.error(404, resultObj);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JSONObject resultObj = null;
                try {
                    resultObj = new JSONObject(response.body().string());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (response.code() == 200) {
                    callback.success(resultObj);
                } else {
                    callback.error(response.code(), resultObj);
                }
            }
        });
    }

    public void denyBooking(int id, final RequestCallback callback) {
        RequestBody formBody = new FormBody.Builder()
                .add("id", String.valueOf(id))
                .build();
        // Same request shape as acceptBooking but to the deny path, so id 42 posts to
        // /bookings/42/deny.
        postJson("/bookings/" + String.valueOf(id) + "/deny", formBody, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                JSONObject resultObj = null;
                try {
                    resultObj = new JSONObject().put("error", e.getMessage());
                    callback.error(404, resultObj);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JSONObject resultObj = null;
                try {
                    resultObj = new JSONObject(response.body().string());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (response.code() == 200) {
                    callback.success(resultObj);
                } else {
                    callback.error(response.code(), resultObj);
                }
            }
        });
    }

    /**
     * Adds a free-text message field beside the id and posts to /bookings/{id}/cancel.
     */
    public void cancelBooking(int id, String message, final RequestCallback callback) {
        RequestBody formBody = new FormBody.Builder()
                .add("id", String.valueOf(id))
                .add("message", message)
                .build();
        postJson("/bookings/" + String.valueOf(id) + "/cancel", formBody, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                JSONObject resultObj = null;
                try {
                    resultObj = new JSONObject().put("error", e.getMessage());
                    callback.error(404, resultObj);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JSONObject resultObj = null;
                try {
                    resultObj = new JSONObject(response.body().string());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (response.code() == 200) {
                    callback.success(resultObj);
                } else {
                    callback.error(response.code(), resultObj);
                }
            }
        });
    }

    public void rideBookingStatus(int id, boolean is_return, final RequestCallback callback) {
        // A GET with no body; the flag is folded into the path, so id 5 with is_return true
        // requests /rides/5/booking/1.
        getJson("/rides/" + String.valueOf(id) + "/booking/" + (is_return ? "1" : "0"), new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                JSONObject resultObj = null;
                try {
                    resultObj = new JSONObject().put("error", e.getMessage());
                    callback.error(404, resultObj);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JSONObject resultObj = null;
                try {
                    resultObj = new JSONObject(response.body().string());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (response.code() == 200) {
                    callback.success(resultObj);
                } else {
                    callback.error(response.code(), resultObj);
                }
            }
        });
    }


}
