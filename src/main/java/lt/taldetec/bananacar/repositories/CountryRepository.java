/*
 * Fetches the country list from /countries and reports it through a RequestCallback. The single
 * method issues the request through the inherited getJson and converts the reply in its Callback.
 * A network failure becomes error(404) with the exception message, and any non-200 status goes to
 * error with its code.
 */
package lt.taldetec.bananacar.repositories;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CountryRepository extends Repository {

    /**
     * Nothing is cached: every call issues a new GET, and the method returns at once, so callers
     * must wait for the callback.
     */
    public void getCountries(final RequestCallback callback) {
        getJson("/countries", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                JSONObject resultObj;
                try {
                    resultObj = new JSONObject().put("error", e.getMessage());
                    callback.error(404, resultObj);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // On 200, success receives a JSONArray. A body that doesn't parse as an array
                // reaches neither success nor error. An error body that isn't an object gives null.
                if (response.code() == 200) {
                    JSONArray resultArr;
                    try {
                        // The body can be read only once, so it is read inside whichever branch
                        // runs.
                        resultArr = new JSONArray(response.body().string());
                        callback.success(resultArr);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    JSONObject resultObj = null;
                    try {
                        resultObj = new JSONObject(response.body().string());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback.error(response.code(), resultObj);
                }
            }
        });
    }

}
