/*
 * Registers and unregisters a registration id with the server, and reports the installed app
 * version to it. The two registration methods post a form and pass the reply, parsed as a JSON
 * object, to success on 200 or to error with the code. A network failure is reported as
 * error(404). updateApp reads the version name from the Android package manager through
 * BaseActivity's context and sends it as a query parameter. Unlike the others, it calls only
 * success: any other status or a network failure produces no callback.
 */
package lt.taldetec.bananacar.repositories;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.IOException;

import lt.taldetec.bananacar.BaseActivity;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class GCMRepository extends Repository {

    public void registerDevice(String registrationId, final RequestCallback requestCallback) {
        // Sends the registration id together with a fixed device field of 1.
        RequestBody formBody = new FormBody.Builder()
                .add("registration_id", registrationId)
                .add("device", String.valueOf(1))
                .build();
        postJson("/devices/register", formBody, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                JSONObject resultObj = null;
                try {
                    resultObj = new JSONObject().put("error", e.getMessage());
                    requestCallback.error(404, resultObj);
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
                    requestCallback.success(resultObj);
                } else {
                    requestCallback.error(response.code(), resultObj);
                }
            }
        });
    }

    public void unregisterDevice(String registrationId, final RequestCallback requestCallback) {
        // Sends only the registration id, without the device field that registerDevice adds.
        RequestBody formBody = new FormBody.Builder()
                .add("registration_id", registrationId)
                .build();
        postJson("/devices/unregister", formBody, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                JSONObject resultObj = null;
                try {
                    resultObj = new JSONObject().put("error", e.getMessage());
                    requestCallback.error(404, resultObj);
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
                    requestCallback.success(resultObj);
                } else {
                    requestCallback.error(response.code(), resultObj);
                }
            }
        });
    }

    public void updateApp(final RequestCallback requestCallback) {
        // Relies on BaseActivity.getContext() returning a live context; package info is looked up
        // for the app's own package name with no flags.
        PackageManager packageManager = BaseActivity.getContext().getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(BaseActivity.getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The version name is appended to the query string as is, so a version name of 2.1
        // requests /devices/app-status?type=android&version=2.1.
        getJson("/devices/app-status?type=android&version=" + packageInfo.versionName, new Callback() {

            // A network failure is dropped here without reaching requestCallback.
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JSONObject resultObj = null;
                try {
                    resultObj = new JSONObject(response.body().string());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Non-200 replies are ignored, and a 200 body that is not a JSON object reaches
                // success as null.
                if (response.code() == 200) {
                    requestCallback.success(resultObj);
                }
            }
        });
    }

}
