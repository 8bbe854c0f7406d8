/*
 * Base class for the server repositories. It turns an endpoint path into a full URL, builds an
 * OkHttp request for GET, POST, PUT or DELETE, adds shared headers and enqueues the call with the
 * given Callback. Subclasses call the protected helpers with their own Callback, or build one with
 * objectCallback or arrayCallback, which turn the reply into one call on a RequestCallback. Header
 * values come from shared state read when each request is made: the Auth token, BaseActivity's
 * user language and Common's local country.
 */
package lt.taldetec.bananacar.repositories;

import java.util.concurrent.TimeUnit;

import lt.taldetec.bananacar.BaseActivity;
import lt.taldetec.bananacar.helpers.Auth;
import lt.taldetec.bananacar.helpers.Common;
import lt.taldetec.bananacar.repositories.ok_http_client.Client;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Repository {

    public final int DEFAULT_TIMEOUT = 10000;
    private static final String ACCESS_TOKEN = "Access-Token";
    private static final String ACCEPT_LANGUAGE = "Accept-Language";
    private static final String X_APPLICATION_COUNTRY = "x-application-country";
    private static final String DEFAULT_LANG = "en";
    private static final String UK_LANG = "uk";
    /**
     * Media type for JSON bodies; subclasses pass it to RequestBody.create, as saveCar does.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * The system property bananacar.api_url, when set, points the app at another server (the
     * replacement used by runs and tests).
     */
    public static final String API_URL = System.getProperty("bananacar.api_url", "https://api.carpool.example");

    /**
     * Plain concatenation, so endpoints must begin with a slash: /cars becomes API_URL followed by
     * /cars.
     */
    protected String apiUrl(String endpoint) {
        return API_URL + endpoint;
    }

    protected void postJson(String endpoint, RequestBody body, Callback callback) {
        String url = apiUrl(endpoint);
        OkHttpClient client = Client.getNewHttpClient();
        Request request = new Request.Builder().url(url).post(body).build();
        // An OkHttp Request cannot be changed in place, so the copy returned with the headers must
        // replace the built one before it is enqueued.
        request = attachHeaderParams(request);
        client.newCall(request).enqueue(callback);
    }

    /**
     * Uploads use their own client with longer timeouts, 60 seconds to connect and write and 45 to
     * read. They carry only the token header and none of the country or language headers the other
     * helpers add.
     */
    protected void postFile(String endpoint, RequestBody body, Callback callback) {
        String url = apiUrl(endpoint);
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(45, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder().url(url).post(body).build();
        String token = Auth.getInstance().getToken();
        if (token != null) {
            request = request.newBuilder()
                    .addHeader(ACCESS_TOKEN, token)
                    .build();
        }
        client.newCall(request).enqueue(callback);
    }

    protected void putJson(String endpoint, RequestBody body, Callback callback) {
        String url = apiUrl(endpoint);
        OkHttpClient client = Client.getNewHttpClient();
        Request request = new Request.Builder().url(url).put(body).build();
        request = attachHeaderParams(request);
        client.newCall(request).enqueue(callback);
    }

    protected void getJson(String endpoint, Callback callback) {
        OkHttpClient client = Client.getNewHttpClient();
        String url = apiUrl(endpoint);
        Request request = new Request.Builder().url(url).get().build();
        client.newCall(attachHeaderParams(request)).enqueue(callback);
    }

    protected void deleteJson(String endpoint, Callback callback) {
        String url = apiUrl(endpoint);
        OkHttpClient client = Client.getNewHttpClient();
        Request request = new Request.Builder().url(url).delete().build();
        request = attachHeaderParams(request);
        client.newCall(request).enqueue(callback);
    }

    /**
     * Adds headers in a fixed order: the token when Auth has one, then the country, then the
     * language. Every step rebuilds the request. With no token, no user language and an empty
     * country name, the request ends up with only the fallback country value and Accept-Language
     * en.
     */
    private Request attachHeaderParams(Request request) {
        String token = Auth.getInstance().getToken();
        if (token != null) {
            request = request.newBuilder()
                    .addHeader(ACCESS_TOKEN, token)
                    .build();
        } else {
            request = request.newBuilder().build();
        }
        String locale = null;
        BaseActivity.UserLang userLang = BaseActivity.getUserLang();
        if(userLang != null) locale = userLang.getLang();
        String localCountryName = Common.getLocalCountry();
        // Null and empty country names both fall back to the fixed value below.
        if(localCountryName != null && !localCountryName.isEmpty()) {
            request = request.newBuilder().addHeader(X_APPLICATION_COUNTRY, localCountryName).build();
        } else {
            request = request.newBuilder().addHeader(X_APPLICATION_COUNTRY, "ru").build();
        }
        // A null user language, or a null value from getLang, falls back to DEFAULT_LANG.
        if(locale != null) {
            request = request.newBuilder().addHeader(ACCEPT_LANGUAGE, locale).build();
        } else {
            request = request.newBuilder().addHeader(ACCEPT_LANGUAGE, DEFAULT_LANG).build();
        }
        return  request;
    }

    /**
     * As in every repository, a network failure reaches the callback as error 404, its message
     * under "error".
     */
    private static void failure(IOException e, RequestCallback callback) {
        try {
            // If building the error object throws, the exception is printed and the callback is
            // not called.
            callback.error(404, new JSONObject().put("error", e.getMessage()));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Dispatch for object endpoints: 200 gives success(JSONObject), any other code
     * error(code, JSONObject). A body that is not a JSON object is handed on as text.
     */
    protected Callback objectCallback(final RequestCallback callback) {
        return new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failure(e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read into a String first because it can be consumed only once; the
                // text stays available for the fallback when parsing fails.
                String body = response.body().string();
                JSONObject resultObj;
                try {
                    resultObj = new JSONObject(body);
                } catch (JSONException e) {
                    // A body that is not a JSON object goes to the String overloads: a 200 with
                    // plain text calls success(String), a 500 with an HTML page calls error(500,
                    // String).
                    if (response.code() == 200) {
                        callback.success(body);
                    } else {
                        callback.error(response.code(), body);
                    }
                    // Returning here keeps the object dispatch below from running without a parsed
                    // object.
                    return;
                }
                if (response.code() == 200) {
                    callback.success(resultObj);
                } else {
                    callback.error(response.code(), resultObj);
                }
            }
        };
    }

    /**
     * Dispatch for list endpoints: 200 gives success(JSONArray), any other code
     * error(code, JSONObject). A body of another shape is handed on as text.
     */
    protected Callback arrayCallback(final RequestCallback callback) {
        return new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failure(e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                try {
                    // Only a 200 body is parsed as an array. Other codes are parsed as an object,
                    // so an error body that is an array falls to the text branch.
                    if (response.code() == 200) {
                        callback.success(new JSONArray(body));
                    } else {
                        callback.error(response.code(), new JSONObject(body));
                    }
                } catch (JSONException e) {
                    if (response.code() == 200) {
                        callback.success(body);
                    } else {
                        callback.error(response.code(), body);
                    }
                }
            }
        };
    }

}
