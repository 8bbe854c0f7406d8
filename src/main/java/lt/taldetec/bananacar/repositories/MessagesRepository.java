/*
 * Reads message lists and the unread count, and sends messages, through the inherited getJson and
 * postJson. myMessages and interlocutorMessages expect a JSON array on 200 and pass it to
 * success(JSONArray). sendMessages and unreadMessagesCount parse the reply as a JSON object for
 * both success and error. Every non-200 status reaches error with its code, and a network failure
 * becomes error(404) with the exception message under "error".
 */
package lt.taldetec.bananacar.repositories;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessagesRepository extends Repository {

    /**
     * Fetches /messages as a list. On 200 the body must be a JSON array; otherwise the parse
     * exception is printed and the caller hears nothing.
     */
    public void myMessages(final RequestCallback callback) {
        getJson("/messages", new Callback() {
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
                    // Error bodies are parsed as objects even though the success body is an array,
                    // so an array sent with an error status gives error a null.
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

    public void interlocutorMessages(int id, final RequestCallback callback) {
        // The id is appended to the path, so id 17 requests /messages/17.
        getJson("/messages/" + String.valueOf(id), new Callback() {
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
                // Same array-on-200 rule as myMessages. A 200 body that doesn't parse reaches no
                // callback.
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
     * The id becomes the recipient form field and the text goes in message. Both are posted to
     * /messages, the same path myMessages reads with GET.
     */
    public void sendMessages(int id, String message, final RequestCallback callback) {
        RequestBody formBody = new FormBody.Builder()
                .add("recipient", String.valueOf(id))
                .add("message", message)
                .build();
        postJson("/messages", formBody, new Callback() {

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
                // Parsed before the status check so that success and error both get the same
                // object; a body that is not a JSON object leaves it null.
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
     * The reply is parsed as a JSONObject, so a bare number body would reach success as null; the
     * count has to come wrapped in an object.
     */
    public void unreadMessagesCount(final RequestCallback callback) {
        getJson("/messages/count", new Callback() {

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
