/*
 * Lets the signed-in user view and edit profile fields, ride preferences and cars. onCreate binds
 * the rows, gives most of them a click listener that opens a dialog or activity with a request
 * code, and then fills the rows from the cached user held by Auth. Results come back through
 * onActivityResult, which switches on the request code, updates the row and sends the change
 * through updateUserSetting. On server success the callbacks write the field into Auth and re-read
 * the user field. Preference toggles go through updateUserPref instead, and car changes refill the
 * whole screen from the cached user.
 */
package lt.taldetec.bananacar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;

import lt.taldetec.bananacar.adapters.CarsListAdapter;
import lt.taldetec.bananacar.helpers.ActionBarDecorator;
import lt.taldetec.bananacar.helpers.Auth;
import lt.taldetec.bananacar.helpers.Common;
import lt.taldetec.bananacar.helpers.CountryHelper;
import lt.taldetec.bananacar.helpers.InnerReturnCode;
import lt.taldetec.bananacar.models.Country;
import lt.taldetec.bananacar.models.User;
import lt.taldetec.bananacar.repositories.RequestCallback;
import lt.taldetec.bananacar.widgets.Preference;
import lt.taldetec.bananacar.widgets.Preferences;
import lt.taldetec.bananacar.widgets.StatusSelectRow;
import lt.taldetec.bananacar.widgets.UserSelectRow;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsActivity extends BaseActivity {

    /**
     * Request codes given to each dialog or activity launched from this screen. onActivityResult
     * switches on them, so each value must stay distinct.
     */
    private static final int RESULT_GENDER = 1;
    private static final int RESULT_BIRTHDAY = 2;
    private static final int RESULT_COUNTRY = 3;
    private static final int RESULT_CITY = 4;
    private static final int RESULT_DESCRIPTION = 5;
    private static final int RESULT_ADD_CAR = 6;
    private static final int RESULT_EDIT_CAR = 7;
    private static final int RESULT_PHONE = 8;
    /**
     * Sent to the code input dialog in two cases: after a new number has been saved, and when an
     * unchanged but unconfirmed number is entered again.
     */
    private static final int RESULT_PHONE_VERIFY = 9;

    private UserSelectRow genderRow;
    private UserSelectRow birthdayRow;
    private StatusSelectRow phoneRow;
    private StatusSelectRow emailRow;
    private UserSelectRow countryRow;
    private UserSelectRow cityRow;

    private AppCompatTextView accountDelete;
    private Preferences ridePreferences;

    /* AddCar */
    private LinearLayout carsList;
    private View addCarButton;

    private TextView descriptionValue;
    private View descriptionRow;

    /**
     * Snapshot of the cached user taken when the activity is built. Each successful update
     * callback replaces it with a fresh Auth.getUser(), so later dialogs start from the saved
     * values.
     */
    private User user = Auth.getInstance().getUser();
    private Gson gson = new Gson();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_settings);

        genderRow = findViewById(R.id.genderRow);
        accountDelete = findViewById(R.id.account_delete);
        birthdayRow = findViewById(R.id.birthdayRow);
        phoneRow = findViewById(R.id.phoneRow);
        emailRow = findViewById(R.id.emailRow);
        countryRow = findViewById(R.id.countryRow);
        cityRow = findViewById(R.id.cityRow);

        descriptionValue = findViewById(R.id.description_value);
        descriptionRow = findViewById(R.id.description_row);

        ridePreferences = findViewById(R.id.ride_preferences);

        carsList = findViewById(R.id.cars_list);
        addCarButton = findViewById(R.id.add_car_btn);


        /* init action bar*/
        ActionBarDecorator actionBar = new ActionBarDecorator(this, ActionBarDecorator.Type.INNER);
        actionBar.setTitle(getString(R.string.title_activity_settings));

        /* Click listeners */
        genderRow.setOnClickListener(genderClick);
        birthdayRow.setOnClickListener(birthdayClick);
        phoneRow.setOnClickListener(phoneClick);
        emailRow.setOnClickListener(emailClick);
        countryRow.setOnClickListener(countryClick);
        cityRow.setOnClickListener(cityClick);
        descriptionRow.setOnClickListener(descriptionClick);

        addCarButton.setOnClickListener(addCarClick);

        accountDelete.setOnClickListener(view -> {
            Intent accountDeleteIntent = new Intent(this, AccountDeleteActivity.class);
            startActivity(accountDeleteIntent);
        });


        ridePreferences.setOnClickListener(
                prefPetsClick,
                prefMusicClick,
                prefSpeakClick,
                prefSmokingClick,
                prefGenderClick,
                prefShipmentClick
        );
        // initSettingsValues must run before any gender result arrives, because onActivityResult
        // looks up genders by the index the dialog returns.
        initSettingsValues();
        initCurrentValues();
    }

    /*===================
    Init
    ===================*/
    ArrayList<String> genders = new ArrayList<>();

    /**
     * Index 0 is male and index 1 is female. genderClick and the RESULT_GENDER case both depend on
     * this order when they map between dialog index and value.
     */
    private void initSettingsValues() {
        genders.add(getString(R.string.settings_gender_male));
        genders.add(getString(R.string.settings_gender_female));
    }

    /**
     * Fills each row only when the matching user field is non-null, so an absent field leaves the
     * layout's default text. It runs again after a car is added or edited, to rebuild the cars
     * list.
     */
    private void initCurrentValues() {
        if (user.gender != null) {
            // Any non-null gender other than MALE is shown as female.
            int genderString = (user.gender == User.Gender.MALE)
                    ? R.string.settings_gender_male
                    : R.string.settings_gender_female;
            genderRow.setValueText(getString(genderString));
        }

        if (user.birthday != null) {
            String format = Common.getDateFormat().format(user.birthday.getTime());
            birthdayRow.setValueText(format);
        }

        if (user.phone != null) {
            phoneRow.setValueText(user.phone);
            // The status is a string such as "true" or "false", and it is passed to the row as it
            // is.
            if (user.phoneConfirmed != null)
                phoneRow.setStatus(user.phoneConfirmed);
        }

        if (user.email != null) {
            emailRow.setValueText(user.email);
            if (user.emailConfirmed != null)
                emailRow.setStatus(user.emailConfirmed);
        }

        if (user.country != null) {
            // The user stores a country code. The row shows the country name only if CountryHelper
            // knows that code.
            Country foundCou = CountryHelper.getInstance().getByCode(user.country);
            if (foundCou != null)
                countryRow.setValueText(foundCou.name);
        }
        if (user.city != null) {
            cityRow.setValueText(user.city);
        }

        if (user.description != null && user.description != null) {
            descriptionValue.setText(user.description);
        }

        // The preferences JSON sets the initial state of the preference switches.
        ridePreferences.setState(user.preferences);

        /* init cars */
        CarsListAdapter carsListAdapter = new CarsListAdapter(this, user.cars, RESULT_EDIT_CAR);

        // The adapter is used only to build row views, which go straight into the LinearLayout.
        // Clearing the layout first keeps cars from appearing twice when this method runs again.
        int cars = carsListAdapter.getCount();
        carsList.removeAllViews();

        for (int i = 0; i < cars; i++) {
            // Neither a recycled view nor a parent is passed; null is given for both.
            View view = carsListAdapter.getView(i, null, null);
            carsList.addView(view);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode = from which activity result came

        if (resultCode == RESULT_OK) {
            // Results with any other result code, such as a cancelled dialog, are ignored, so the
            // rows keep their previous values.
            switch (requestCode) {
                case RESULT_GENDER: {
                    // -1 is the default when the extra is missing, and the bounds check drops it.
                    // Index 0 is sent as "male" and index 1 as "female".
                    int selectedIndex = data.getIntExtra("selected_index", -1);
                    if (selectedIndex >= 0 && selectedIndex < genders.size()) {
                        genderRow.setValueText(genders.get(selectedIndex));
                        updateUserSetting("gender", (selectedIndex == 0 ? "male" : "female"));
                    }
                }
                break;

                case RESULT_BIRTHDAY: {
                    if (data != null) {
                        Gson gson = new Gson();
                        // The picker returns the date as a Gson-serialized Calendar string, so it
                        // is parsed back the same way.
                        Calendar calendar = gson.fromJson(data.getStringExtra("DrumDateDialog_selected_date"), Calendar.class);
                        String format = Common.getDateFormat().format(calendar.getTime());
                        birthdayRow.setValueText(format);

                        // The lower-cased display text is sent, so server and row get the same
                        // formatted date. The local birthday is set at once, without waiting for
                        // the reply, so the next picker opens on this date.
                        updateUserSetting("birth_year", format.toLowerCase());
                        user.birthday = calendar;
                    }
                }
                break;

                case RESULT_CITY: {
                    // The text is trimmed. An empty entry shows the no-value text in the row but
                    // is still sent to the server as an empty string.
                    String enteredText = data.getStringExtra("entered_text").trim();
                    cityRow.setValueText((enteredText.length() > 0) ? enteredText : getString(R.string.settings_no_value));
                    updateUserSetting("city", enteredText);
                }
                break;

                case RESULT_DESCRIPTION: {
                    String enteredText = data.getStringExtra("entered_text").trim();
                    descriptionValue.setText((enteredText.length() > 0) ? enteredText : getString(R.string.settings_no_value));
                    updateUserSetting("description", enteredText);
                }
                break;

                case RESULT_COUNTRY: {
                    // Only a code that CountryHelper recognises is shown and saved. The code is
                    // sent lower-cased, so "LT" becomes "lt".
                    String code = data.getStringExtra("selected_code");
                    Country foundCou = CountryHelper.getInstance().getByCode(code);
                    if (foundCou != null) {
                        countryRow.setValueText(foundCou.name);
                        updateUserSetting("country_code", code.toLowerCase());
                    }
                }
                break;

                case RESULT_PHONE: {
                    String enteredPhone = data.getStringExtra("entered_phone").trim();
                    // preChangePhone holds the number captured when the phone dialog opened. A
                    // different number is shown as unconfirmed at once, and the cached
                    // confirmation flag is cleared before the request. Passing runPhoneDialog as
                    // true makes the code dialog open only after the server accepts the number.
                    if (!enteredPhone.equals(preChangePhone)) {
                        phoneRow.setValueText(enteredPhone);
                        phoneRow.setStatus("false");

                        Auth.getInstance().updateUserField("is_phone_confirmed", false);
                        updateUserSetting("phone", true, enteredPhone);
                    } else if (enteredPhone.equals(preChangePhone)) {
                        if (!"true".equals(user.phoneConfirmed)) {
                            Auth.getInstance().updateUserField("is_phone_confirmed", false);
                            Common.phoneCodeInputDialog(
                                    this,
                                    getString(R.string.settings_phone_code),
                                    getString(R.string.settings_phone_code_desc),
                                    null,
                                    RESULT_PHONE_VERIFY
                            );
                        }
                    }
                }
                break;

                case RESULT_PHONE_VERIFY: {
                    // Reached only with RESULT_OK from the code dialog. It marks the phone as
                    // confirmed in the row and in the cached user, with no request sent from here.
                    phoneRow.setStatus("true");
                    Auth.getInstance().updateUserField("is_phone_confirmed", true);
                    user = Auth.getInstance().getUser();
                }
                break;

                case RESULT_ADD_CAR:
                case RESULT_EDIT_CAR:
                    // Cars are changed in another activity, so the user is read again from Auth
                    // and every row is refilled rather than just one.
                    user = Auth.getInstance().getUser();
                    initCurrentValues();
                break;
            }
        }
    }

    /*===================
    User value setting
    ===================*/

    /**
     * @param field - field of settings to update
     * @param value - new value of the field
     */
    private void updateUserSetting(final String field, final Object value) {
        // The value goes into the Auth cache only after the server reports success. On error only
        // the base handler runs, so the cache keeps its earlier value.
        userRepository.setSetting(field, value, new RequestCallback() {

            @Override
            public void success(JSONObject resultObject) {
                super.success(resultObject);
                Auth.getInstance().updateUserField(field, value);
                user = Auth.getInstance().getUser();
            }

            @Override
            public void error(int code, JSONObject jsonObject) {
                super.error(code, jsonObject);
            }

        });
    }

    /**
     * The phone number at the moment the phone dialog was opened, or null if the user had none.
     * The RESULT_PHONE case compares the returned number against it.
     */
    private String preChangePhone;

    /**
     * Used for phone changes, with runPhoneDialog set to true. It differs from the two-argument
     * version by opening the code dialog after success and by handling a refused number on error.
     */
    private void updateUserSetting(final String field, final boolean runPhoneDialog, final Object value) {
        userRepository.setSetting(field, value, new RequestCallback() {

            @Override
            public void success(JSONObject resultObject) {
                super.success(resultObject);

                // Showing the dialog touches the UI, so it is posted with runOnUiThread. The field
                // update below does not wait for it.
                if (runPhoneDialog) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Common.phoneCodeInputDialog(
                                    SettingsActivity.this,
                                    getString(R.string.settings_phone_code),
                                    getString(R.string.settings_phone_code_desc),
                                    null,
                                    RESULT_PHONE_VERIFY
                            );
                        }
                    });
                }

                Auth.getInstance().updateUserField(field, value);
                user = Auth.getInstance().getUser();
            }

            @Override
            public void error(int code, JSONObject jsonObject) {
                // A refused number gives the row and the cached user back the previous number and
                // its status, which the user field still holds.
                if (runPhoneDialog) {
                    // This undoes the false written to is_phone_confirmed before the request,
                    // using the value that user still holds.
                    Auth.getInstance().updateUserField("is_phone_confirmed", "true".equals(user.phoneConfirmed));
                    runOnUiThread(() -> {
                        phoneRow.setValueText(user.phone);
                        // An empty status is used when there was no previous number or no known
                        // status for it.
                        phoneRow.setStatus(user.phone != null && user.phoneConfirmed != null ? user.phoneConfirmed : "");
                    });
                }
                // A 400 response is handled here instead of by the base handler. Its body is
                // parsed as InnerReturnCode, and only error code 301 on a phone change shows the
                // already-registered toast. Other 400 codes show nothing.
                if (code == 400) {
                    InnerReturnCode returnCode = gson.fromJson(jsonObject.toString(), InnerReturnCode.class);

                    if (runPhoneDialog && returnCode != null && returnCode.errorCode == 301) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Common.showToast(R.string.register_toast_phone_number_registered, Toast.LENGTH_LONG);
                            }
                        });
                    }
                } else {
                    super.error(code, jsonObject);
                }
            }

        });
    }

    /**
     * @param field of preferences to update
     * @param value of preferences to update
     */
    private void updateUserPref(final String field, final Object value) {
        // The server key gets a "preferences_" prefix, so "pets" is sent as "preferences_pets".
        // The cached JSON uses the bare key.
        userRepository.setSetting("preferences_" + field, value, new RequestCallback() {

            @Override
            public void success(JSONObject resultObject) {
                // newPrefs is the same JSONObject that user holds, so put changes the user's
                // preferences in place before they are written back through Auth.
                JSONObject newPrefs = user.preferences;
                try {
                    newPrefs.put(field, value);
                } catch (JSONException e) {
                    // If put fails, the trace is printed and the cached preferences are written
                    // back without the new value.
                    e.printStackTrace();
                }

                Auth.getInstance().updateUserField("preferences", newPrefs);
                user = Auth.getInstance().getUser();
            }

        });
    }

    /**
     * Listeners
     */

    private View.OnClickListener genderClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The current row text is looked up in genders. indexOf gives -1 when the text matches
            // neither entry, for example when no gender is set, and that value is passed as the
            // start selection.
            int startValue = genders.indexOf(genderRow.getValueText());

            Common.radioButtonsDialog(
                    SettingsActivity.this,
                    genders.toArray(new String[genders.size()]),
                    getString(R.string.settings_gender),
                    startValue,
                    RESULT_GENDER
            );
        }
    };

    private View.OnClickListener birthdayClick = (v) -> {
        Calendar calendar = Calendar.getInstance();
        // The default is 1 January 2000. An existing birthday is passed as the user's own
        // Calendar instance.
        if (user.birthday != null) {
            calendar = user.birthday;
        } else {
            calendar.set(2000, Calendar.JANUARY, 1);
        }

        // The chosen date comes back under RESULT_BIRTHDAY as a serialized Calendar.
        Common.dateDrumPickerDialog(
                SettingsActivity.this,
                getString(R.string.settings_birthday),
                calendar,
                RESULT_BIRTHDAY
        );
    };

    private View.OnClickListener phoneClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Storing the current number lets the RESULT_PHONE case tell an unchanged entry from a
            // new one.
            preChangePhone = user.phone;
            Common.phoneInputDialog(
                    SettingsActivity.this,
                    getString(R.string.settings_phone),
                    getString(R.string.settings_phone_desc),
                    user.phone,
                    RESULT_PHONE
            );
        }
    };

    private View.OnClickListener emailClick = (v) -> {
        // Email has no edit dialog. A tap only reports whether the cached email is confirmed, and
        // any value other than "true" counts as unconfirmed.
        if ("true".equals(user.emailConfirmed))
            Common.showToast(getString(R.string.register_toast_email_confirmed), Toast.LENGTH_SHORT);
        else
            Common.showToast(getString(R.string.register_toast_email_confirmed_no), Toast.LENGTH_SHORT);
    };

    private View.OnClickListener countryClick = (v) -> {
        // The user's current country code is passed so the dialog can start on it.
        Common.countryDialog(
                SettingsActivity.this,
                getString(R.string.settings_country),
                user.country,
                RESULT_COUNTRY
        );
    };

    private View.OnClickListener cityClick = (v) -> {
        // The current city is passed as the starting text of the input.
        Common.textInputDialog(
                SettingsActivity.this,
                getString(R.string.settings_city),
                null,
                user.city,
                RESULT_CITY
        );
    };

    private View.OnClickListener descriptionClick = (v) -> {
        Common.multilineInputDialog(
                SettingsActivity.this,
                getString(R.string.settings_description),
                user.description,
                RESULT_DESCRIPTION
        );
    };

    /* add new car */
    private View.OnClickListener addCarClick = (v) -> {
        // When this activity returns OK under RESULT_ADD_CAR, the list is rebuilt from the cached
        // user.
        Intent addCarIntent = new Intent(this, CarActivity.class);
        addCarIntent.putExtra("title", getString(R.string.car_add_action));
        startActivityForResult(addCarIntent, RESULT_ADD_CAR);
    };

    /* Pets switch listener */

    private final Preference.PreferenceClick
            prefPetsClick = (pref_value, matchedText) -> updateUserPref("pets", pref_value != 0);

    /**
     * Like pets, this on/off preference sends pref_value != 0, so 0 becomes false and any other
     * value becomes true.
     */
    private final Preference.PreferenceClick
            prefMusicClick = (pref_value, matchedText) -> updateUserPref("music", pref_value != 0);

    private final Preference.PreferenceClick
            prefSpeakClick = (pref_value, matchedText) -> updateUserPref("speaking", pref_value != 0);

    private final Preference.PreferenceClick
            prefSmokingClick = (pref_value, matchedText) -> updateUserPref("smoking", pref_value != 0);

    /**
     * The gender preference has three outcomes: 0 is male, 1 is female, and any other value
     * becomes not_care.
     */
    private final Preference.PreferenceClick
            prefGenderClick = (pref_value, matchedText) -> {
        String gender = "not_care";
        if (pref_value == 0) {
            gender = "male";
        } else if (pref_value == 1) {
            gender = "female";
        }

        updateUserPref("gender", gender);
    };

    /**
     * Shipment follows the same rule as the other on/off preferences: 0 is false and any other
     * value is true.
     */
    private final Preference.PreferenceClick
            prefShipmentClick = (pref_value, matchedText) -> updateUserPref("shipment", pref_value != 0);
}
