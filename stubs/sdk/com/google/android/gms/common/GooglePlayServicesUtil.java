// Stand-in for Google Play services' GooglePlayServicesUtil: getErrorDialog returns a plain alert
// saying Play services are unavailable with the given error code. There is nothing to install or
// update in the stand-in, so the dialog offers only OK and the request code is not used.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public final class GooglePlayServicesUtil {
    private GooglePlayServicesUtil() {
    }

    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setTitle("Google Play services")
                .setMessage("Google Play services are not available (error code " + errorCode + ").")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
