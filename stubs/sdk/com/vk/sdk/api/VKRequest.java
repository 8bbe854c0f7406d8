// Stand-in for the VK SDK's VKRequest: answers the one method the app calls, "users.get", from the
// signed-in VK user's profile (VKSdk.signedInProfile()), with
// {"response":[{...the requested fields...}]} where "fields" is a comma-separated list (without it:
// id, first_name, last_name; empty fields are left out; id and sex are numbers). Nobody signed in,
// or any other method, gives onError with VKError.VK_API_ERROR. The answer is posted to the main
// looper, as the network answer of the real request would arrive later.
package com.vk.sdk.api;

import android.os.Handler;
import android.os.Looper;

import com.vk.sdk.VKSdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class VKRequest {
    private static final String[] DEFAULT_FIELDS = {"id", "first_name", "last_name"};

    public final String methodName;
    private final VKParameters parameters;

    public VKRequest(String method, VKParameters parameters) {
        this.methodName = method;
        this.parameters = parameters == null ? new VKParameters() : parameters;
    }

    public void executeWithListener(final VKRequestListener listener) {
        VKResponse response = null;
        VKError error = null;
        try {
            response = new VKResponse(answer());
        } catch (VKException e) {
            error = e.error;
        } catch (JSONException e) {
            error = new VKError(VKError.VK_API_ERROR, e.getMessage());
        }
        final VKResponse finalResponse = response;
        final VKError finalError = error;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (finalError != null) listener.onError(finalError);
            else listener.onComplete(finalResponse);
        });
    }

    private JSONObject answer() throws VKException, JSONException {
        if (!"users.get".equals(methodName)) {
            throw new VKException(new VKError(VKError.VK_API_ERROR, "Unknown method passed: " + methodName));
        }
        Map<String, String> profile = VKSdk.signedInProfile();
        if (profile == null) {
            throw new VKException(new VKError(VKError.VK_API_ERROR, "User authorization failed: nobody is signed in"));
        }
        Object fieldsParam = parameters.get("fields");
        String[] fields = fieldsParam == null ? DEFAULT_FIELDS : String.valueOf(fieldsParam).split(",");
        JSONObject user = new JSONObject();
        for (String rawField : fields) {
            String field = rawField.trim();
            String value = profile.get(field);
            if (value == null || value.isEmpty()) continue;
            if (("id".equals(field) || "sex".equals(field)) && value.matches("-?[0-9]{1,9}")) {
                user.put(field, Integer.parseInt(value));
            } else {
                user.put(field, value);
            }
        }
        return new JSONObject().put("response", new JSONArray().put(user));
    }

    private static final class VKException extends Exception {
        private static final long serialVersionUID = 1L;

        final VKError error;

        VKException(VKError error) {
            super(error.errorMessage);
            this.error = error;
        }
    }

    /** What a request reports; override the outcomes of interest. */
    public abstract static class VKRequestListener {
        public void onComplete(VKResponse response) {
        }

        public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
        }

        public void onError(VKError error) {
        }
    }
}
