/*
 * Reads car brands, models and the list at /cars, and saves or deletes a car, through the
 * inherited getJson, postJson, putJson and deleteJson. The three list reads expect a JSON array on
 * 200 and pass it to success(JSONArray), while saveCar and deleteCar expect a JSON object. Every
 * non-200 reply is parsed as a JSON object and passed to error with its code, and a network
 * failure becomes error(404) carrying the exception message. No state is kept between calls; each
 * call issues a fresh request.
 */
package lt.taldetec.bananacar.repositories;

import java.io.IOException;

import lt.taldetec.bananacar.models.Car;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarsRepository extends Repository {

    public void getCarBrands(final RequestCallback callback) {
        getJson("/cars/brands", new Callback() {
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
                // Success here gets a JSONArray, not an object. If a 200 body is not an array, the
                // JSONArray constructor throws, the exception is only printed and neither success
                // nor error is called.
                if (response.code() == 200) {
                    JSONArray resultArr;
                    try {
                        resultArr = new JSONArray(response.body().string());
                        callback.success(resultArr);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A non-200 body is parsed as an object. If it is not a JSON object, error
                    // receives null.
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

    public void getCarModelsByBrand(int brandId, final RequestCallback callback) {
        // The brand id is appended to the path, so brand 3 requests /cars/brands/3.
        getJson("/cars/brands/" + String.valueOf(brandId), new Callback() {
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
                if (response.code() == 200) {
                    JSONArray resultArr;
                    try {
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

    /**
     * Sends a JSON body rather than a form. Numeric fields of 0 or less and null strings are left
     * out of the object instead of being sent.
     */
    public void saveCar(Car car, final RequestCallback callback) {
        JSONObject carJsonObj = new JSONObject();
        try {
            // car_model_id is written whatever its value; every other key depends on a check.
            carJsonObj.put("car_model_id", car.modelId);
            // An id above 0 is the only thing that later makes the request a PUT instead of a
            // POST.
            if(car.id > 0) carJsonObj.put("id", car.id);
            if(car.makeYear > 0) carJsonObj.put("make_year", car.makeYear);
            if(car.color != null) carJsonObj.put("color", car.color);
            if(car.fuel > 0) carJsonObj.put("fuel", car.fuel);
            if(car.fuelType != null) carJsonObj.put("fuel_type", car.fuelType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // One callback object serves both the PUT and the POST branch below, so both outcomes get
        // the same object-shaped handling.
        Callback onResponseCallback = new Callback() {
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
        };
        // String.valueOf yields the JSON text of the object, for example
        // {"car_model_id":8,"color":"red"}, sent with the JSON media type from Repository.
        RequestBody body = RequestBody.create(JSON, String.valueOf(carJsonObj));
        // The choice follows what was put into the body: car.id 12 gives PUT /cars/12, car.id 0
        // gives POST /cars.
        if(carJsonObj.has("id")) {
            putJson("/cars/" + car.id, body, onResponseCallback);
        } else {
            postJson("/cars", body, onResponseCallback);
        }
    }

    public void getUserCars(final RequestCallback callback) {
        // Same array rule as getCarBrands, applied to /cars.
        getJson("/cars", new Callback() {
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
                if (response.code() == 200) {
                    JSONArray resultArr;
                    try {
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

    public void deleteCar(int id, final RequestCallback callback) {
        // Sends DELETE /cars/{id} with no body. The reply is expected to be a JSON object, and a
        // body that isn't one reaches success or error as null.
        deleteJson("/cars/" + String.valueOf(id), new Callback() {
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
