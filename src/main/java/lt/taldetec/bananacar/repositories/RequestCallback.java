/*
 * Receives the outcome of a repository request and by default only logs it or shows an error
 * toast. Each success overload forwards to the matching done overload, so a subclass can override
 * either level. The error overloads post a toast to the main thread, because OkHttp runs its
 * callbacks on a worker thread, and then log the body under the REQUEST tag.
 */
package lt.taldetec.bananacar.repositories;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import lt.taldetec.bananacar.R;
import lt.taldetec.bananacar.helpers.Common;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class RequestCallback {

    /**
     * Created with each callback object and bound to the main looper, so the toasts run on the UI
     * thread whichever thread calls error.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    public void success(JSONObject response) {
        this.done(response);
    }

    public void success(JSONArray response) {
        this.done(response);
    }

    public void success(String response) {
        this.done(response);
    }

    /**
     * This toast always includes the numeric code, for example 404 after a network failure.
     */
    public void error(final int code, String response) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Common.showToast(Common.formatString(R.string.server_error_with_code, new Object[]{String.valueOf(code)}), Toast.LENGTH_SHORT);
            }
        });
        Log.d("REQUEST", "Error: " + (response != null ? ("Code " + code + response) : "< No Response >"));
    }

    public void error(int code, JSONObject response) {
        String errorDesc = "";
        // Only codes 500 to 505 get a description: 504 reads as "504 (timeout)" and 502 as "502".
        // Any other code, such as the 404 used for network failures, leaves the description empty
        // in the toast.
        switch (code) {
            case 504:
                errorDesc = "504 (timeout)";
                break;
            case 500:
            case 501:
            case 502:
            case 503:
            case 505:
                errorDesc = String.valueOf(code);
                break;
            default:
                break;
        }
        final String finalErrorDesc = errorDesc;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Common.showToast(Common.formatString(R.string.server_error_with_code, new Object[]{finalErrorDesc}), Toast.LENGTH_SHORT);
            }
        });
        Log.d("REQUEST", "Error: " + (response != null ? response.toString() : "< No Response >"));
    }

    public void done(JSONObject response) {
        Log.d("REQUEST", "Processed: " + (response != null ? response.toString() : "< No Response >"));
    }

    public void done(JSONArray response) {
        Log.d("REQUEST", "Processed: " + (response != null ? response.toString() : "< No Response >"));
    }

    public void done(String response) {
        Log.d("REQUEST", "Processed: " + (response != null ? response : "< No Response >"));
    }

}
