/*
 * Wraps Android runtime permission requests and the follow-up after the user answers, with
 * overloads for support fragments, framework fragments, AppCompatActivity and Activity. A caller
 * asks through requestPermission, then passes the permissions and request code to
 * requestPermissionResult from its result callback. That shows a non-cancelable dialog offering
 * this app's settings page only when the permissions are still denied and the system would no
 * longer show a rationale. The request code doubles as the dialog's message resource, and the last
 * dialog is kept statically so dismissDenyDialog can close it.
 */
package lt.taldetec.bananacar.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import lt.taldetec.bananacar.R;

public abstract class PermissionUtils {

    /**
     * Only the most recent dialog is held; each showDenyDialog overwrites it, so dismissDenyDialog
     * can close only that one.
     */
    private static AlertDialog denyDialog;

    /**
     * Requests permission and updates requires data in permission callback
     *
     * @param fragment    Requested permission fragment
     * @param permissions Requesting permissions
     * @param requestCode Permission request code
     */
    public static void requestPermission(Fragment fragment, String[] permissions, int requestCode) {
        fragment.requestPermissions(permissions, requestCode);
    }

    public static void requestPermission(android.app.Fragment fragment, String[] permissions, int requestCode) {
        fragment.requestPermissions(permissions, requestCode);
    }

    /**
     * Requests permission and updates requires data in permission callback
     *
     * @param activity    Requestion permission activity
     * @param permissions Requesting permissions
     * @param requestCode Permission request code
     */
    public static void requestPermission(AppCompatActivity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static void requestPermission(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * Handles one or two permissions; null, empty or longer arrays do nothing. requestCode becomes
     * the dialog message, so it must be a string resource id.
     */
    public static void requestPermissionResult(android.app.Fragment fragment, String[] permissions, int requestCode) {
        if (permissions == null || permissions.length == 0)
            return;

        // The length checks exclude each other, so at most one helper runs per call.
        if (permissions.length == 1)
            requestOnePermissionResult(fragment, permissions[0], requestCode);

        if (permissions.length == 2)
            requestTwoPermissionResult(fragment, permissions, requestCode);
    }

    private static void requestOnePermissionResult(android.app.Fragment fragment, String permission, int requestCode) {
        // Example: a permission denied with "don't ask again" gives granted false and rationale
        // false, so the dialog shows; a first plain denial gives rationale true and nothing is
        // shown.
        if (!isPermissionGranted(fragment.getContext(), permission) && !fragment.shouldShowRequestPermissionRationale(permission)) {
            showDenyDialog(fragment.getActivity(), requestCode, (dialog, which) -> openAppSettings(fragment.getActivity()));
        }
    }

    private static void requestTwoPermissionResult(android.app.Fragment fragment, String[] permissions, int requestCode) {
        // Dialog when either permission is denied and neither wants a rationale. Example: first
        // granted (rationale false) and second permanently denied (false) shows it; if the second
        // still wants a rationale, no dialog.
        if ((!isPermissionGranted(fragment.getContext(), permissions[0]) || !isPermissionGranted(fragment.getContext(), permissions[1])) &&
                !fragment.shouldShowRequestPermissionRationale(permissions[0]) && !fragment.shouldShowRequestPermissionRationale(permissions[1]))
            showDenyDialog(fragment.getActivity(), requestCode, (dialog, which) -> openAppSettings(fragment.getActivity()));
    }

    /**
     * Mirrors the framework fragment flow, using getContext() for the grant check and
     * getActivity() for the dialog and the settings launch.
     */
    public static void requestPermissionResult(Fragment fragment, String[] permissions, int requestCode) {
        if (permissions == null || permissions.length == 0)
            return;

        if (permissions.length == 1)
            requestOnePermissionResult(fragment, permissions[0], requestCode);

        if (permissions.length == 2)
            requestTwoPermissionResult(fragment, permissions, requestCode);
    }

    private static void requestOnePermissionResult(Fragment fragment, String permission, int requestCode) {
        if (!isPermissionGranted(fragment.getContext(), permission) && !fragment.shouldShowRequestPermissionRationale(permission)) {
            showDenyDialog(fragment.getActivity(), requestCode, (dialog, which) -> openAppSettings(fragment.getActivity()));
        }
    }

    private static void requestTwoPermissionResult(Fragment fragment, String[] permissions, int requestCode) {
        if ((!isPermissionGranted(fragment.getContext(), permissions[0]) || !isPermissionGranted(fragment.getContext(), permissions[1])) &&
                !fragment.shouldShowRequestPermissionRationale(permissions[0]) && !fragment.shouldShowRequestPermissionRationale(permissions[1]))
            showDenyDialog(fragment.getActivity(), requestCode, (dialog, which) -> openAppSettings(fragment.getActivity()));
    }

    /**
     * Activity versions pass the activity itself as the Context for the check, the dialog and the
     * settings launch.
     */
    public static void requestPermissionResult(AppCompatActivity activity, String[] permissions, int requestCode) {
        if (permissions == null || permissions.length == 0)
            return;

        if (permissions.length == 1)
            requestOnePermissionResult(activity, permissions[0], requestCode);

        if (permissions.length == 2)
            requestTwoPermissionResult(activity, permissions, requestCode);
    }

    private static void requestOnePermissionResult(AppCompatActivity activity, String permission, int requestCode) {
        if (!isPermissionGranted(activity, permission) && !activity.shouldShowRequestPermissionRationale(permission))
            showDenyDialog(activity, requestCode, (dialog, which) -> openAppSettings(activity));
    }

    private static void requestTwoPermissionResult(AppCompatActivity activity, String[] permissions, int requestCode) {
        if ((!isPermissionGranted(activity, permissions[0]) || !isPermissionGranted(activity, permissions[1])) &&
                !activity.shouldShowRequestPermissionRationale(permissions[0]) && !activity.shouldShowRequestPermissionRationale(permissions[1]))
            showDenyDialog(activity, requestCode, (dialog, which) -> openAppSettings(activity));
    }

    public static void requestPermissionResult(Activity activity, String[] permissions, int requestCode) {
        if (permissions == null || permissions.length == 0)
            return;

        if (permissions.length == 1)
            requestOnePermissionResult(activity, permissions[0], requestCode);

        if (permissions.length == 2)
            requestTwoPermissionResult(activity, permissions, requestCode);
    }

    private static void requestOnePermissionResult(Activity activity, String permission, int requestCode) {
        if (!isPermissionGranted(activity, permission) && !activity.shouldShowRequestPermissionRationale(permission))
            showDenyDialog(activity, requestCode, (dialog, which) -> openAppSettings(activity));
    }

    private static void requestTwoPermissionResult(Activity activity, String[] permissions, int requestCode) {
        if ((!isPermissionGranted(activity, permissions[0]) || !isPermissionGranted(activity, permissions[1])) &&
                !activity.shouldShowRequestPermissionRationale(permissions[0]) && !activity.shouldShowRequestPermissionRationale(permissions[1]))
            showDenyDialog(activity, requestCode, (dialog, which) -> openAppSettings(activity));
    }

    /**
     * Check is given permission granted in application
     *
     * @param context    Context
     * @param permission Permission
     * @return True if given permission is granted otherwise false
     */
    public static boolean isPermissionGranted(Context context, String permission) {
        // A null context or permission counts as not granted instead of throwing, e.g. when a
        // detached fragment returns a null context.
        return context != null &&
                permission != null &&
                ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Shows permission denied dialog to the user with two actions: open settings option and cancel
     *
     * @param messageId id of the message should be shown in dialog
     */
    private static void showDenyDialog(Context context, int messageId, DialogInterface.OnClickListener onSettingsClick) {
        // setCancelable(false) stops Back or an outside tap from closing it, so the user must pick
        // a button; cancel just dismisses.
        denyDialog = new AlertDialog.Builder(context)
                .setMessage(messageId)
                .setCancelable(false)
                .setPositiveButton(R.string.title_activity_settings, onSettingsClick)
                .setNegativeButton(android.R.string.cancel, null)
                .create();

        // Buttons exist only once the dialog is shown, so getButton is called here; before show it
        // returns null.
        denyDialog.setOnShowListener(dialogInterface -> {
            AlertDialog alertDialog = (AlertDialog) dialogInterface;
            Button negativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);

            negativeButton.setTextColor(ContextCompat.getColor(context, R.color.grey));
            positiveButton.setTextColor(ContextCompat.getColor(context, R.color.orange));

            // Forces both buttons to redraw with the new colours.
            negativeButton.invalidate();
            positiveButton.invalidate();
        });

        denyDialog.show();
    }

    /**
     * Opens app settings screen
     *
     * @param context Context, should be instance of activity
     */
    private static void openAppSettings(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Builds a package:<name> URI so Settings opens this app's detail page rather than a
        // general list.
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);

        context.startActivity(intent);
    }

    /**
     * Does nothing when no dialog was created or it is already hidden, so it can be called
     * unconditionally.
     */
    public static void dismissDenyDialog() {
        if (denyDialog != null && denyDialog.isShowing()) {
            denyDialog.dismiss();
        }
    }
}
