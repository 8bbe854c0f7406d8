/*
 * The screen builds a Filter from the saved instance state, or else from the preferences plus the
 * places passed in the intent, and shows it with showFilter. The filter button turns the screen
 * back into a Filter with readUi, stores it with saveFilter and finishes. Places and the date are
 * kept in fields beside the widgets, while times, prices and ride preferences are read straight
 * from the views. Results from the place and date pickers go through setFromPlace, setToPlace and
 * setRideDate, which keep each field and its displayed text in step. One Filter shape serves the
 * preferences, the saved state and the UI.
 */
package lt.taldetec.bananacar;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import lt.taldetec.bananacar.databinding.ActivityRidesSearchFilterBinding;
import lt.taldetec.bananacar.dialogs.DatePickerDialog;
import lt.taldetec.bananacar.dialogs.DialogActivity;
import lt.taldetec.bananacar.dialogs.PlaceSelectDialog;
import lt.taldetec.bananacar.helpers.ActionBarDecorator;
import lt.taldetec.bananacar.helpers.Common;
import lt.taldetec.bananacar.models.Place;
import lt.taldetec.bananacar.widgets.Preferences;
import lt.taldetec.bananacar.widgets.TimeInlinePicker;

/**
 * Search filter for RidesSearchActivity. The filter lives in the SharedPreferences file
 * "searchFilters", under the keys RidesSearchActivity.loadResultsWithFilters reads:
 * <ul>
 * <li>destinationFrom, destinationTo: Gson JSON of a Place; absent when not chosen</li>
 * <li>rideDate: Common.getDateFormat() ("yyyy-MM-dd"); absent for any date</li>
 * <li>rideTimeFrom, rideTimeTo: "HH:mm" from TimeInlinePicker.TIME_POINTS; absent for the whole
 * day</li>
 * <li>ridePriceFree, ridePricePaid, prefWithPhotoOnly: the check boxes</li>
 * <li>prefAnimal, prefMusic, prefChat, prefSmoke: true when the user crossed the icon out, i.e.
 * only rides that do not allow it (preference_pets / _music / _speaking / _smoking false)</li>
 * <li>prefGender: "male" or "female"; absent for "not_care"</li>
 * </ul>
 * A filter whose values are all defaults is not stored at all, so isActiveFilterPrefs turns false
 * again. The screen is started without a result request; RidesSearchActivity reloads in onResume.
 */
public class RidesSearchFilterActivity extends BaseActivity {

    /**
     * Must equal the file name MainActivity clears before each new search.
     */
    private static final String PREFS_SEARCH_FILTERS = "searchFilters";

    private static final String
            KEY_DESTINATION_FROM = "destinationFrom",
            KEY_DESTINATION_TO = "destinationTo",
            KEY_RIDE_DATE = "rideDate",
            KEY_RIDE_TIME_FROM = "rideTimeFrom",
            KEY_RIDE_TIME_TO = "rideTimeTo",
            KEY_RIDE_PRICE_FREE = "ridePriceFree",
            KEY_RIDE_PRICE_PAID = "ridePricePaid",
            KEY_WITH_PHOTO_ONLY = "prefWithPhotoOnly",
            KEY_ANIMAL = "prefAnimal",
            KEY_MUSIC = "prefMusic",
            KEY_CHAT = "prefChat",
            KEY_SMOKE = "prefSmoke",
            KEY_GENDER = "prefGender";

    private static final String GENDER_MALE = "male";
    private static final String GENDER_FEMALE = "female";
    private static final String GENDER_NOT_CARE = "not_care";
    /**
     * Gender states of the Preferences widget, in the order it adds them.
     */
    private static final int GENDER_STATE_MALE = 0;
    /**
     * These indexes must follow the Preferences widget's order. readUi maps any other index to no
     * gender.
     */
    private static final int GENDER_STATE_FEMALE = 1;
    private static final int GENDER_STATE_NOT_CARE = 2;

    /**
     * The first and last time points stand for the whole day, and a range spanning exactly them is
     * stored as no time filter.
     */
    private static final String TIME_DAY_START = TimeInlinePicker.TIME_POINTS[0];
    private static final String TIME_DAY_END = TimeInlinePicker.TIME_POINTS[TimeInlinePicker.TIME_POINTS.length - 1];

    private static final int RESULT_DESTINATION_FROM = 1;
    private static final int RESULT_DESTINATION_TO = 2;
    private static final int RESULT_RIDE_DATE = 3;

    /**
     * Bundle key for the on-screen filter as Gson JSON, so edits survive the activity being
     * recreated without writing the preferences.
     */
    private static final String STATE_FILTER = "filter";

    private ActivityRidesSearchFilterBinding binding;
    private final Gson gson = new Gson();

    /**
     * These fields are the source of truth for the places; the destination widgets only show their
     * titles.
     */
    private Place fromPlace;
    private Place toPlace;
    /**
     * "yyyy-MM-dd", or null for any date.
     */
    private String rideDate;

    /**
     * The filter values, as stored in the preferences (defaults: nothing chosen).
     */
    private static class Filter {
        /**
         * Gson writes and reads these fields by name for the saved instance state.
         */
        Place from;
        Place to;
        String date;
        String timeFrom;
        String timeTo;
        boolean priceFree;
        boolean pricePaid;
        boolean withPhotoOnly;
        boolean animal;
        boolean music;
        boolean chat;
        boolean smoke;
        String gender;

        /**
         * True when any field differs from its default. A null, empty or "null" string, gender
         * "not_care" and a whole-day time range all count as default. Example: timeFrom equal to
         * the first time point with timeTo null still counts as the whole day, so alone it leaves
         * the filter inactive.
         */
        boolean isActive() {
            return from != null || to != null || notEmpty(date)
                    || !isWholeDay(timeFrom, timeTo)
                    || priceFree || pricePaid || withPhotoOnly
                    || animal || music || chat || smoke
                    || (notEmpty(gender) && !GENDER_NOT_CARE.equals(gender));
        }
    }

    /**
     * True while the preferences hold a filter that narrows the search. RidesSearchActivity then
     * searches with the stored filter (including its places) instead of its own places.
     */
    public static boolean isActiveFilterPrefs(Context context) {
        // A null context reads as no active filter.
        if (context == null) {
            return false;
        }
        return readFilter(context.getSharedPreferences(PREFS_SEARCH_FILTERS, MODE_PRIVATE)).isActive();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityRidesSearchFilterBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The filter button's own text ("Filter" or the like) doubles as the screen title.
        new ActionBarDecorator(this, ActionBarDecorator.Type.INNER)
                .setTitle(binding.filterButton.getText().toString());

        Filter filter = null;
        // Saved state wins over the preferences, so edits not yet saved come back after
        // recreation.
        if (savedInstanceState != null && savedInstanceState.getString(STATE_FILTER) != null) {
            // A JSON "null" makes fromJson return null, which falls through to the stored filter
            // below.
            filter = gson.fromJson(savedInstanceState.getString(STATE_FILTER), Filter.class);
        }
        if (filter == null) {
            filter = readFilter(getSharedPreferences(PREFS_SEARCH_FILTERS, MODE_PRIVATE));

            // RidesSearchActivity passes its places only while no filter is stored.
            Place origin = placeFromJson(getIntent().getStringExtra(RidesSearchActivity.EXTRA_ORIGIN));
            Place destination = placeFromJson(getIntent().getStringExtra(RidesSearchActivity.EXTRA_DESTINATION));
            // An intent place replaces the stored one only when placeFromJson accepts it, that is,
            // when it parses and has a placeId.
            if (origin != null) {
                filter.from = origin;
            }
            if (destination != null) {
                filter.to = destination;
            }
        }
        showFilter(filter);

        binding.destinationFrom.setOnClickListener(v -> selectPlace(R.string.common_from, RESULT_DESTINATION_FROM));
        binding.destinationTo.setOnClickListener(v -> selectPlace(R.string.common_to, RESULT_DESTINATION_TO));
        binding.destinationFrom.setOnDeleteClickListener(v -> setFromPlace(null));
        binding.destinationTo.setOnDeleteClickListener(v -> setToPlace(null));

        // The swap goes through a local copy because setFromPlace overwrites fromPlace before
        // setToPlace reads it.
        binding.reverseRoutes.setOnClickListener(v -> {
            Place from = fromPlace;
            setFromPlace(toPlace);
            setToPlace(from);
        });

        binding.rideDate.setOnClickListener(v -> selectDate());

        binding.filterButton.setOnClickListener(v -> {
            // saveFilter either stores this Filter or empties the file when nothing is narrowed.
            saveFilter(readUi());
            finish();
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same Filter shape as the preferences, read back in onCreate.
        outState.putString(STATE_FILTER, gson.toJson(readUi()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or an empty result leaves the filter unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }

        switch (requestCode) {
            case RESULT_DESTINATION_FROM:
                setFromPlace((Place) data.getSerializableExtra(PlaceSelectDialog.EXTRA_SELECTED_PLACE));
                break;

            case RESULT_DESTINATION_TO:
                setToPlace((Place) data.getSerializableExtra(PlaceSelectDialog.EXTRA_SELECTED_PLACE));
                break;

            case RESULT_RIDE_DATE:
                // 0 is the default when the extra is missing and is ignored, so a missing date
                // does not clear the date already chosen.
                long date = data.getLongExtra(DatePickerDialog.EXTRA_SELECTED_DATE, 0);
                if (date > 0) {
                    setRideDate(Common.getDateFormat().format(new Date(date)));
                }
                break;
        }
    }

    private void selectPlace(int titleRes, int requestCode) {
        Intent intent = new Intent(this, PlaceSelectDialog.class);
        intent.putExtra(DialogActivity.EXTRA_TITLE, getString(titleRes));
        startActivityForResult(intent, requestCode);
    }

    private void selectDate() {
        Intent intent = new Intent(this, DatePickerDialog.class);
        intent.putExtra(DialogActivity.EXTRA_TITLE, getString(R.string.departure_date_single));
        // Only today and later can be picked; the picker opens on the chosen date, if any.
        intent.putExtra(DatePickerDialog.EXTRA_MIN_DATE, new Date().getTime());
        // parseDate returns null when no date is set, and the picker then opens on its own
        // default.
        Calendar selected = parseDate(rideDate);
        if (selected != null) {
            intent.putExtra(DialogActivity.EXTRA_DEFAULT_VALUE, selected.getTimeInMillis());
        }
        startActivityForResult(intent, RESULT_RIDE_DATE);
    }

    //
    // UI <-> filter
    //

    private void showFilter(Filter filter) {
        setFromPlace(filter.from);
        setToPlace(filter.to);
        setRideDate(filter.date);

        // A missing time falls back to the day's first or last point, so the range widget shows
        // the full day.
        binding.rideTimeRange.setFromValueWithRangePosition(notEmpty(filter.timeFrom) ? filter.timeFrom : TIME_DAY_START);
        binding.rideTimeRange.setToValueWithRangePosition(notEmpty(filter.timeTo) ? filter.timeTo : TIME_DAY_END);

        binding.ridePriceFree.setChecked(filter.priceFree);
        binding.ridePricePaid.setChecked(filter.pricePaid);
        binding.onlyWithPhoto.setChecked(filter.withPhotoOnly);

        // A crossed-out icon (disabled preference) is a stored true.
        Preferences preferences = binding.ridePreferences;
        // setState takes true for an allowed preference, so each stored flag is negated here, and
        // readUi negates it back.
        preferences.setState(Preferences.PrefType.ANIMAL, !filter.animal);
        preferences.setState(Preferences.PrefType.MUSIC, !filter.music);
        preferences.setState(Preferences.PrefType.CHAT, !filter.chat);
        preferences.setState(Preferences.PrefType.SMOKE, !filter.smoke);

        // Any gender other than male or female, including null and "not_care", shows as the
        // not-care state.
        int genderState = GENDER_STATE_NOT_CARE;
        if (GENDER_MALE.equals(filter.gender)) {
            genderState = GENDER_STATE_MALE;
        } else if (GENDER_FEMALE.equals(filter.gender)) {
            genderState = GENDER_STATE_FEMALE;
        }
        preferences.setState(Preferences.PrefType.GENDER, genderState);
    }

    private Filter readUi() {
        Filter filter = new Filter();
        filter.from = fromPlace;
        filter.to = toPlace;
        filter.date = rideDate;

        // A whole-day range leaves both times null, so neither key is stored. Otherwise an empty
        // end is filled with the day's start or end, so a complete pair is stored.
        String timeFrom = binding.rideTimeRange.getFromTime();
        String timeTo = binding.rideTimeRange.getToTime();
        if (!isWholeDay(timeFrom, timeTo)) {
            filter.timeFrom = notEmpty(timeFrom) ? timeFrom : TIME_DAY_START;
            filter.timeTo = notEmpty(timeTo) ? timeTo : TIME_DAY_END;
        }

        filter.priceFree = binding.ridePriceFree.isChecked();
        filter.pricePaid = binding.ridePricePaid.isChecked();
        filter.withPhotoOnly = binding.onlyWithPhoto.isChecked();

        Preferences preferences = binding.ridePreferences;
        filter.animal = !preferences.getState(Preferences.PrefType.ANIMAL);
        filter.music = !preferences.getState(Preferences.PrefType.MUSIC);
        filter.chat = !preferences.getState(Preferences.PrefType.CHAT);
        filter.smoke = !preferences.getState(Preferences.PrefType.SMOKE);

        // Only states 0 and 1 map to a gender. Any other state gives null, and putString with null
        // removes the key, so no gender is stored.
        switch (preferences.getState(Preferences.PrefType.GENDER, true)) {
            case GENDER_STATE_MALE:
                filter.gender = GENDER_MALE;
                break;
            case GENDER_STATE_FEMALE:
                filter.gender = GENDER_FEMALE;
                break;
            default:
                filter.gender = null;
        }

        return filter;
    }

    private void setFromPlace(Place place) {
        fromPlace = place;
        // A null place passes null to the widget.
        binding.destinationFrom.setValue(place != null ? place.getBestTitle() : null);
    }

    private void setToPlace(Place place) {
        toPlace = place;
        binding.destinationTo.setValue(place != null ? place.getBestTitle() : null);
    }

    private void setRideDate(String date) {
        // An empty or unparsable date is dropped: rideDate becomes null and the field shows the
        // "not specified" text.
        Calendar calendar = parseDate(date);
        rideDate = calendar != null ? date : null;
        binding.rideDate.setValue(calendar != null
                ? Common.dateToWords(this, calendar)
                : getString(R.string.common_not_specified));
    }

    //
    // Preferences file
    //

    private static Filter readFilter(SharedPreferences pref) {
        // Missing keys fall back to their defaults, so an empty file yields an inactive filter.
        Filter filter = new Filter();
        // Stored place JSON that fails to parse, or lacks a placeId, reads as no place.
        filter.from = placeFromJson(pref.getString(KEY_DESTINATION_FROM, null));
        filter.to = placeFromJson(pref.getString(KEY_DESTINATION_TO, null));
        filter.date = pref.getString(KEY_RIDE_DATE, null);
        filter.timeFrom = pref.getString(KEY_RIDE_TIME_FROM, null);
        filter.timeTo = pref.getString(KEY_RIDE_TIME_TO, null);
        filter.priceFree = pref.getBoolean(KEY_RIDE_PRICE_FREE, false);
        filter.pricePaid = pref.getBoolean(KEY_RIDE_PRICE_PAID, false);
        filter.withPhotoOnly = pref.getBoolean(KEY_WITH_PHOTO_ONLY, false);
        filter.animal = pref.getBoolean(KEY_ANIMAL, false);
        filter.music = pref.getBoolean(KEY_MUSIC, false);
        filter.chat = pref.getBoolean(KEY_CHAT, false);
        filter.smoke = pref.getBoolean(KEY_SMOKE, false);
        filter.gender = pref.getString(KEY_GENDER, null);
        return filter;
    }

    private void saveFilter(Filter filter) {
        if (!filter.isActive()) {
            clearFilter(this);
            return;
        }

        // clear and the puts go into the same edit, so no key of the previous filter survives. A
        // null string removes its key, leaving it absent, which the readers treat as not chosen.
        getSharedPreferences(PREFS_SEARCH_FILTERS, MODE_PRIVATE).edit()
                .clear()
                .putString(KEY_DESTINATION_FROM, filter.from != null ? gson.toJson(filter.from) : null)
                .putString(KEY_DESTINATION_TO, filter.to != null ? gson.toJson(filter.to) : null)
                .putString(KEY_RIDE_DATE, filter.date)
                .putString(KEY_RIDE_TIME_FROM, filter.timeFrom)
                .putString(KEY_RIDE_TIME_TO, filter.timeTo)
                .putBoolean(KEY_RIDE_PRICE_FREE, filter.priceFree)
                .putBoolean(KEY_RIDE_PRICE_PAID, filter.pricePaid)
                .putBoolean(KEY_WITH_PHOTO_ONLY, filter.withPhotoOnly)
                .putBoolean(KEY_ANIMAL, filter.animal)
                .putBoolean(KEY_MUSIC, filter.music)
                .putBoolean(KEY_CHAT, filter.chat)
                .putBoolean(KEY_SMOKE, filter.smoke)
                .putString(KEY_GENDER, filter.gender)
                .apply();
    }

    /**
     * Empties the whole "searchFilters" file.
     */
    private static void clearFilter(Context context) {
        context.getSharedPreferences(PREFS_SEARCH_FILTERS, MODE_PRIVATE).edit().clear().apply();
    }

    //
    // Helpers
    //

    private static Place placeFromJson(String json) {
        // notEmpty also rejects the literal text "null".
        if (!notEmpty(json)) {
            return null;
        }
        try {
            Place place = new Gson().fromJson(json, Place.class);
            // A place without a placeId counts as no place.
            return place != null && notEmpty(place.placeId) ? place : null;
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    private static Calendar parseDate(String date) {
        if (!notEmpty(date)) {
            return null;
        }
        try {
            Calendar calendar = Calendar.getInstance();
            // A ParseException from this parse makes the method return null.
            calendar.setTime(Common.getDateFormat().parse(date));
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }

    private static boolean isWholeDay(String timeFrom, String timeTo) {
        // Each end counts as open when it is empty or equals the day's bound. Example: (null, last
        // point) is the whole day; (first point, any earlier end than the last) is not.
        return (!notEmpty(timeFrom) || TIME_DAY_START.equals(timeFrom))
                && (!notEmpty(timeTo) || TIME_DAY_END.equals(timeTo));
    }

    private static boolean notEmpty(String value) {
        // The literal string "null" counts as empty, so such a value in the preferences or in JSON
        // is treated as not set.
        return value != null && !value.isEmpty() && !"null".equals(value);
    }
}
