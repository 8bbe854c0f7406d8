/*
 * Gathers stateless helpers; only getLocalCountry reads stored state, BaseActivity's PREFS_GENERAL
 * preferences. Toasts and formatted strings go through BananacarApplication's context, so they
 * need no activity. Most launchers build the intent with dialogIntent, which puts the title under
 * DialogActivity.EXTRA_TITLE, then add the extras the target dialog reads. The caller receives the
 * outcome in onActivityResult under the request code it passed.
 */
package lt.taldetec.bananacar.helpers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import lt.taldetec.bananacar.BananacarApplication;
import lt.taldetec.bananacar.BaseActivity;
import lt.taldetec.bananacar.adapters.SingleSelectAdapter;
import lt.taldetec.bananacar.dialogs.CountryDialog;
import lt.taldetec.bananacar.dialogs.DialogActivity;
import lt.taldetec.bananacar.dialogs.DrumDateDialog;
import lt.taldetec.bananacar.dialogs.EmailInputDialog;
import lt.taldetec.bananacar.dialogs.InfoCharSequenceDialog;
import lt.taldetec.bananacar.dialogs.InfoDialog;
import lt.taldetec.bananacar.dialogs.InformationDialog;
import lt.taldetec.bananacar.dialogs.MultilineTextInputDialog;
import lt.taldetec.bananacar.dialogs.PasswordInputDialog;
import lt.taldetec.bananacar.dialogs.PhoneCodeInputDialog;
import lt.taldetec.bananacar.dialogs.PhoneInputDialog;
import lt.taldetec.bananacar.dialogs.PhotoDialog;
import lt.taldetec.bananacar.dialogs.RadioButtonsDialog;
import lt.taldetec.bananacar.dialogs.ReviewDialog;
import lt.taldetec.bananacar.dialogs.SingleSelectDialog;
import lt.taldetec.bananacar.dialogs.StringPickerDialog;
import lt.taldetec.bananacar.dialogs.TextInputDialog;
import lt.taldetec.bananacar.dialogs.TimePickerDialog;

/**
 * Static helpers shared by the screens: toasts, progress dialogs, formats, the app country, and
 * the launchers of the dialog activities. Each launcher starts its dialog for a result on the
 * given activity with the given request code.
 */
public class Common {
    /**
     * Patterns are paired with Locale.US so digits match the API whatever the device language.
     */
    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE_PATTERN = "yyyy-MM-dd";
    private static final String TIME_PATTERN = "HH:mm";

    //region Messages
    /**
     * Safe from any thread: the toast is posted to the main looper.
     */
    public static void showToast(final String text, final int duration) {
        // The application context is used, so the toast does not depend on any activity still
        // being alive.
        new Handler(Looper.getMainLooper()).post(
                () -> Toast.makeText(BananacarApplication.getContext(), text, duration).show());
    }

    public static void showToast(int resId, int duration) {
        // The string is resolved on the calling thread; only showing it is posted.
        showToast(BananacarApplication.getContext().getString(resId), duration);
    }

    /**
     * Returns the dialog already shown.
     */
    public static ProgressDialog progressDialog(String message, Context context) {
        return progressDialog(message, context, true);
    }

    public static ProgressDialog progressDialog(int messageRes, Context context) {
        return progressDialog(context.getString(messageRes), context, true);
    }

    /**
     * Not cancelable, so Back does not dismiss it and the caller must dismiss it. With showNow
     * false the dialog is only built.
     */
    public static ProgressDialog progressDialog(String message, Context context, boolean showNow) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        if (showNow) {
            dialog.show();
        }
        return dialog;
    }

    public static String formatString(int resId, Object... args) {
        // Formats with the resource string as the pattern, resolved in the application's
        // resources.
        return BananacarApplication.getContext().getString(resId, args);
    }

    public static String formatString(String format, Object... args) {
        // String.format here uses the default locale, so number separators follow the device.
        return String.format(format, args);
    }

    public static Drawable getDrawable(Context context, int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }
    //endregion

    //region Dates, prices and country
    /**
     * The format of the API's date-time values, e.g. "2024-05-12 14:30:00". A new instance on
     * each call, as SimpleDateFormat is not thread-safe.
     */
    public static SimpleDateFormat getDateTimeFormat() {
        return new SimpleDateFormat(DATE_TIME_PATTERN, Locale.US);
    }

    /**
     * Same Locale.US pattern rule as the date-time format; a fresh instance each call.
     */
    public static SimpleDateFormat getDateFormat() {
        return new SimpleDateFormat(DATE_PATTERN, Locale.US);
    }

    /**
     * Returns a fresh instance on each call, like the other formats.
     */
    public static DateFormat getTimeFormat() {
        return new SimpleDateFormat(TIME_PATTERN, Locale.US);
    }

    /**
     * A date in words in the app's language: "Today", "Tomorrow", or day and month.
     */
    public static String dateToWords(Context context, Calendar calendar) {
        // Checks today and tomorrow: the loop compares calendar with day, then moves day on by
        // one, twice. Example: a date one day ahead matches on the second pass; a date two days
        // ahead, or any past day, falls through to day and month without the year.
        Calendar today = Calendar.getInstance();
        Calendar day = (Calendar) today.clone();
        for (int i = 0; i < 2; i++, day.add(Calendar.DATE, 1)) {
            if (day.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
                    && day.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR)) {
                // With DAY_IN_MILLIS as the smallest unit, the text is relative in whole days.
                return DateUtils.getRelativeTimeSpanString(calendar.getTimeInMillis(), today.getTimeInMillis(),
                        DateUtils.DAY_IN_MILLIS).toString();
            }
        }
        return DateUtils.formatDateTime(context, calendar.getTimeInMillis(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR);
    }

    /**
     * E.g. "Sunday, 12 May 2024, 07:45"; null gives an empty text.
     */
    public static String dateFormatWithDayOfWeek(Calendar calendar) {
        if (calendar == null) {
            return "";
        }
        // Built per call with the default locale, so the day and month names follow the device
        // language.
        return new SimpleDateFormat("EEEE, d MMMM yyyy, HH:mm", Locale.getDefault()).format(calendar.getTime());
    }

    /**
     * Up to one decimal, e.g. 12.5 gives "12.5" and 12 gives "12".
     */
    public static String formatPrice(float price) {
        // DecimalFormat rounds half-even (12.25 gives "12.2") and uses the default locale's
        // separator, so 12.5 can also appear as "12,5".
        return new DecimalFormat("0.#").format(price);
    }

    /**
     * The country that BaseActivity stored with the language; with none stored, the country of
     * the current configuration.
     */
    public static String getLocalCountry() {
        Context context = BananacarApplication.getContext();
        // The configuration's country is used only when nothing is stored under GENERAL_COUNTRY.
        return context.getSharedPreferences(BaseActivity.PREFS_GENERAL, Context.MODE_PRIVATE)
                .getString(BaseActivity.GENERAL_COUNTRY, context.getResources().getConfiguration().locale.getCountry());
    }

    public static boolean isUkraineCountry() {
        // The comparison ignores case, so a stored "ua" also matches.
        return "UA".equalsIgnoreCase(getLocalCountry());
    }

    public static boolean isRussianCountry() {
        return "RU".equalsIgnoreCase(getLocalCountry());
    }

    /**
     * Gives a list inside a scroll view the height of all its rows.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // Without an adapter the list keeps its current height.
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        // UNSPECIFIED lets each row take its natural height; in that mode the width value does not
        // constrain the row.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing null makes the adapter build a fresh view for each row, which is measured
            // and then dropped.
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows. Example: three rows of 48 px with 1 px dividers give 144
        // + 2 = 146 px; an empty adapter gives 0.
        params.height = height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
        listView.requestLayout();
    }
    //endregion

    //region Dialogs
    private static Intent dialogIntent(Activity activity, Class<?> dialog, String title) {
        // Every launcher except photoDialog, textInfoDialog and textInfoDialogShort starts from
        // this intent.
        Intent intent = new Intent(activity, dialog);
        intent.putExtra(DialogActivity.EXTRA_TITLE, title);
        return intent;
    }

    private static void inputDialog(Activity activity, Class<?> dialog, String title, String description,
                                    String defaultValue, int requestCode) {
        Intent intent = dialogIntent(activity, dialog, title);
        // The literal key is the same text as ReviewDialog.EXTRA_DESCRIPTION.
        intent.putExtra("description", description);
        intent.putExtra(DialogActivity.EXTRA_DEFAULT_VALUE, defaultValue);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The five input launchers differ only in the dialog class passed to inputDialog.
     */
    public static void textInputDialog(Activity activity, String title, String description, String defaultValue, int requestCode) {
        inputDialog(activity, TextInputDialog.class, title, description, defaultValue, requestCode);
    }

    public static void emailInputDialog(Activity activity, String title, String description, String defaultValue, int requestCode) {
        inputDialog(activity, EmailInputDialog.class, title, description, defaultValue, requestCode);
    }

    public static void passwordInputDialog(Activity activity, String title, String description, String defaultValue, int requestCode) {
        inputDialog(activity, PasswordInputDialog.class, title, description, defaultValue, requestCode);
    }

    public static void phoneInputDialog(Activity activity, String title, String description, String defaultValue, int requestCode) {
        inputDialog(activity, PhoneInputDialog.class, title, description, defaultValue, requestCode);
    }

    public static void phoneCodeInputDialog(Activity activity, String title, String description, String defaultValue, int requestCode) {
        inputDialog(activity, PhoneCodeInputDialog.class, title, description, defaultValue, requestCode);
    }

    /**
     * MultilineTextInputDialog takes its starting text under its result key.
     */
    public static void multilineInputDialog(Activity activity, String title, String defaultText, int requestCode) {
        Intent intent = dialogIntent(activity, MultilineTextInputDialog.class, title);
        intent.putExtra(MultilineTextInputDialog.EXTRA_ENTERED_TEXT, defaultText);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void stringPickerDialog(Activity activity, String[] values, String title, int selectedIndex, int requestCode) {
        Intent intent = dialogIntent(activity, StringPickerDialog.class, title);
        intent.putExtra(StringPickerDialog.EXTRA_OPTIONS, values);
        // The index is passed unchecked; the dialog decides what an out-of-range value means.
        intent.putExtra(StringPickerDialog.EXTRA_SELECTED_INDEX, selectedIndex);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void radioButtonsDialog(Activity activity, String[] values, String title, int selectedIndex, int requestCode) {
        Intent intent = dialogIntent(activity, RadioButtonsDialog.class, title);
        intent.putExtra(RadioButtonsDialog.EXTRA_OPTIONS, values);
        // RadioButtonsDialog treats -1, or any index outside the options, as nothing checked.
        intent.putExtra(RadioButtonsDialog.EXTRA_SELECTED_INDEX, selectedIndex);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void singleSelectDialog(Activity activity, String title, String selectedKey,
                                          ArrayList<SingleSelectAdapter.Item> options, int requestCode) {
        Intent intent = dialogIntent(activity, SingleSelectDialog.class, title);
        // The list goes as a Serializable extra; SingleSelectDialog falls back to an empty list if
        // it arrives as anything but an ArrayList.
        intent.putExtra(SingleSelectDialog.EXTRA_OPTIONS, options);
        intent.putExtra(SingleSelectDialog.EXTRA_SELECTED_KEY, selectedKey);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void timePickerDialog(Activity activity, String title, int hour, int minute, int requestCode) {
        Intent intent = dialogIntent(activity, TimePickerDialog.class, title);
        intent.putExtra(TimePickerDialog.EXTRA_SELECTED_HOUR, hour);
        intent.putExtra(TimePickerDialog.EXTRA_SELECTED_MINUTE, minute);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * DrumDateDialog reads its starting date as a Gson Calendar.
     */
    public static void dateDrumPickerDialog(Activity activity, String title, Calendar defaultDate, int requestCode) {
        Intent intent = dialogIntent(activity, DrumDateDialog.class, title);
        // Gson writes a null date as the text "null".
        intent.putExtra(DialogActivity.EXTRA_DEFAULT_VALUE, new Gson().toJson(defaultDate));
        activity.startActivityForResult(intent, requestCode);
    }

    public static void countryDialog(Activity activity, String title, String selectedCode, int requestCode) {
        Intent intent = dialogIntent(activity, CountryDialog.class, title);
        intent.putExtra(CountryDialog.EXTRA_SELECTED_CODE, selectedCode);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void reviewDialog(Activity activity, String title, String description, int requestCode) {
        Intent intent = dialogIntent(activity, ReviewDialog.class, title);
        intent.putExtra(ReviewDialog.EXTRA_DESCRIPTION, description);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void photoDialog(Activity activity, int requestCode) {
        // No title or extras are sent, and PhotoDialog returns only the chosen source.
        activity.startActivityForResult(new Intent(activity, PhotoDialog.class), requestCode);
    }

    public static void showInfoCharSequenceDialog(Activity activity, String title, CharSequence info,
                                                  String confirmText, int requestCode) {
        Intent intent = dialogIntent(activity, InfoCharSequenceDialog.class, title);
        intent.putExtra(InfoCharSequenceDialog.EXTRA_INFO, info);
        intent.putExtra(InfoCharSequenceDialog.EXTRA_CONFIRM_BUTTON_TEXT, confirmText);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Information with confirm and cancel; confirm returns RESULT_OK.
     */
    public static void textInfoDialog(Activity activity, String info, int requestCode) {
        // No title is set, unlike the launchers built on dialogIntent.
        Intent intent = new Intent(activity, InfoDialog.class);
        intent.putExtra(InfoDialog.EXTRA_INFO, info);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Information with an OK button only; it sets no result. Posted to the main looper, as it is
     * also called from request callbacks.
     */
    public static void textInfoDialogShort(final Activity activity, String info, final int requestCode) {
        final Intent intent = new Intent(activity, InformationDialog.class);
        intent.putExtra(InformationDialog.EXTRA_INFO, info);
        activity.runOnUiThread(() -> activity.startActivityForResult(intent, requestCode));
    }
    //endregion
}
