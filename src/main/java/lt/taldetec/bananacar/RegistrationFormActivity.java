/*
 * Collects a new account's gender, email, first and last name, password with confirmation, and
 * birthday, each through its own dialog. It validates the values and registers the user, then logs
 * in with the same email and password. Each row click opens a Common dialog tagged with a RESULT_
 * request code, and onActivityResult writes the returned value back into that row. The row texts
 * are therefore the form's state, together with birthdaySaveState. Row texts are saved to the
 * instance state bundle and restored in onCreate, with the settings_no_value string shown for
 * unfilled fields. A successful registration triggers checkUserCredentials, whose callback saves
 * the access token, subscribes to push notifications and returns to MainActivity; both callbacks
 * close the shared progress dialog in done.
 */
package lt.taldetec.bananacar;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import lt.taldetec.bananacar.helpers.ActionBarDecorator;
import lt.taldetec.bananacar.helpers.Auth;
import lt.taldetec.bananacar.helpers.Common;
import lt.taldetec.bananacar.repositories.GCMRepository;
import lt.taldetec.bananacar.repositories.RequestCallback;
import lt.taldetec.bananacar.repositories.UserRepository;
import lt.taldetec.bananacar.widgets.PasswordSelectRow;
import lt.taldetec.bananacar.widgets.SelectRow;
import lt.taldetec.bananacar.widgets.UserSelectRow;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationFormActivity extends BaseActivity implements BaseActivity.SkipLoginCheck {

    /**
     * Bundle keys under which onSaveInstanceState stores each row's display text and onCreate
     * reads it back.
     */
    private static final String KEY_GENDER = "gender";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_FIRST_NAME = "first_name";
    private static final String KEY_LAST_NAME = "last_name";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_CONFIRM_PASSWORD = "confirm_password";
    private static final String KEY_BIRTHDAY = "birthday";

    /**
     * Request codes handed to the Common dialogs; onActivityResult switches on them to pick the
     * row that receives the result, so each must stay distinct.
     */
    private static final int RESULT_GENDER = 1;
    private static final int RESULT_EMAIL = 2;
    private static final int RESULT_FIRST_NAME = 3;
    private static final int RESULT_LAST_NAME = 4;
    private static final int RESULT_PASSWORD = 5;
    private static final int RESULT_CONFIRM_PASSWORD = 6;
    private static final int RESULT_BIRTHDAY = 7;

    /**
     * Analytics parameters: the registration click puts item_id with the button's view id, and the
     * register callback sends them with the Complete_Registration event.
     */
    private Bundle params = new Bundle();

    private UserRepository userRepository;
    private GCMRepository gcmRepository;
    /**
     * Shared by both request callbacks and onConfigurationChanged; whichever closes it sets it to
     * null, so a later done call skips dismissal.
     */
    private ProgressDialog progressDialog;

    public UserSelectRow genderRow;
    public UserSelectRow emailRow;
    public UserSelectRow firstNameRow;
    public UserSelectRow lastNameRow;
    public PasswordSelectRow passwordRow;
    public PasswordSelectRow confirmPasswordRow;
    public UserSelectRow birthdayRow;
    public Button registrationButton;

    /**
     * Last Calendar decoded from the date picker; birthdayClick opens the picker on it, or on
     * today when null. It is not put in the instance state, so after recreation the picker starts
     * at today even if the row shows a date.
     */
    private Calendar birthdaySaveState;

    /**
     * Gender labels for the dialog, filled by initSettingsValues; index 0 is male and 1 female,
     * and registrationClick maps the row text back to the API value by this index.
     */
    ArrayList<String> genders = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_registration_form);

        genderRow = findViewById(R.id.genderRow);
        emailRow = findViewById(R.id.emailRow);
        firstNameRow = findViewById(R.id.firstNameRow);
        lastNameRow = findViewById(R.id.lastNameRow);
        passwordRow = findViewById(R.id.passwordRow);
        confirmPasswordRow = findViewById(R.id.confirmPasswordRow);
        birthdayRow = findViewById(R.id.birthdayRow);
        registrationButton = findViewById(R.id.registration_button);

        // Null or empty saved text falls back to settings_no_value so notEmpty treats the field as
        // unfilled; the password rows get the saved value directly, which may be null.
        if (savedInstanceState != null) {
            genderRow.setValueText((savedInstanceState.getString(KEY_GENDER) != null) &&
                    (savedInstanceState.getString(KEY_GENDER).length() > 0) ?
                    savedInstanceState.getString(KEY_GENDER) :
                    getString(R.string.settings_no_value));
            emailRow.setValueText((savedInstanceState.getString(KEY_EMAIL) != null) &&
                    (savedInstanceState.getString(KEY_EMAIL).length() > 0) ?
                    savedInstanceState.getString(KEY_EMAIL) :
                    getString(R.string.settings_no_value));
            firstNameRow.setValueText((savedInstanceState.getString(KEY_FIRST_NAME) != null) &&
                    (savedInstanceState.getString(KEY_FIRST_NAME).length() > 0) ?
                    savedInstanceState.getString(KEY_FIRST_NAME) :
                    getString(R.string.settings_no_value));
            lastNameRow.setValueText((savedInstanceState.getString(KEY_LAST_NAME) != null) &&
                    (savedInstanceState.getString(KEY_LAST_NAME).length() > 0) ?
                    savedInstanceState.getString(KEY_LAST_NAME) :
                    getString(R.string.settings_no_value));
            passwordRow.setValueText(savedInstanceState.getString(KEY_PASSWORD));
            confirmPasswordRow.setValueText(savedInstanceState.getString(KEY_CONFIRM_PASSWORD));
            birthdayRow.setValueText((savedInstanceState.getString(KEY_BIRTHDAY) != null) &&
                    (savedInstanceState.getString(KEY_BIRTHDAY).length() > 0) ?
                    savedInstanceState.getString(KEY_BIRTHDAY) :
                    getString(R.string.settings_no_value));
        }

        userRepository = new UserRepository();
        gcmRepository = new GCMRepository();

        // The back arrow starts MainActivity and finishes this form, the same as onBackPressed.
        ActionBarDecorator actionBarDecorator = new ActionBarDecorator(this, ActionBarDecorator.Type.INNER);
        actionBarDecorator.setTitle(getString(R.string.register_registration));
        actionBarDecorator.setBackClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(RegistrationFormActivity.this, MainActivity.class));
                finish();
            }
        });

        genderRow.setOnClickListener(genderClick);
        emailRow.setOnClickListener(emailClick);
        firstNameRow.setOnClickListener(firstNameClick);
        lastNameRow.setOnClickListener(lastNameClick);
        passwordRow.setOnClickListener(passwordClick);
        confirmPasswordRow.setOnClickListener(confirmPasswordClick);
        birthdayRow.setOnClickListener(birthdayClick);
        registrationButton.setOnClickListener(registrationClick);

        // The list is a field that starts empty, so each new activity instance ends up holding
        // just the two labels.
        initSettingsValues();
    }

    /**
     * Closes any showing progress dialog and clears the reference before passing the change on.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        super.onConfigurationChanged(newConfig);
    }

    private void initSettingsValues() {
        genders.add(getString(R.string.settings_gender_male));
        genders.add(getString(R.string.settings_gender_female));
    }

    private View.OnClickListener genderClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // indexOf gives -1 when the row still shows settings_no_value or any text not in the
            // list, and that -1 is passed as the checked index.
            int checkedIndex = genders.indexOf(genderRow.getValueText());
            Common.radioButtonsDialog(RegistrationFormActivity.this, genders.toArray(new String[genders.size()]), getString(R.string.settings_gender), checkedIndex, RESULT_GENDER);
        }
    };

    private View.OnClickListener emailClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Passes an empty string rather than the settings_no_value text, so the dialog opens
            // blank for an unfilled field.
            String email = !notEmpty(emailRow) ? "" : emailRow.getValueText();
            Common.emailInputDialog(RegistrationFormActivity.this, getString(R.string.login_email), null, email, RESULT_EMAIL);
        }
    };

    private View.OnClickListener firstNameClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String txt = !notEmpty(firstNameRow) ? "" : firstNameRow.getValueText();
            Common.textInputDialog(RegistrationFormActivity.this, getString(R.string.settings_first_name), null, txt, RESULT_FIRST_NAME);
        }
    };

    private View.OnClickListener lastNameClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String txt = !notEmpty(lastNameRow) ? "" : lastNameRow.getValueText();
            Common.textInputDialog(RegistrationFormActivity.this, getString(R.string.settings_last_name), null, txt, RESULT_LAST_NAME);
        }
    };

    private View.OnClickListener passwordClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Password rows hold raw text with no settings_no_value fallback, so their value is
            // passed as it stands.
            Common.passwordInputDialog(RegistrationFormActivity.this, getString(R.string.login_password), null, passwordRow.getValueText(), RESULT_PASSWORD);
        }
    };

    private View.OnClickListener confirmPasswordClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Common.passwordInputDialog(RegistrationFormActivity.this, getString(R.string.login_password), null, confirmPasswordRow.getValueText(), RESULT_CONFIRM_PASSWORD);
        }
    };

    private View.OnClickListener birthdayClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // When a date was picked, the saved Calendar object itself is handed to the picker.
            Calendar defaultCalendar = Calendar.getInstance();
            if (birthdaySaveState != null) {
                defaultCalendar = birthdaySaveState;
            }
            Common.dateDrumPickerDialog(RegistrationFormActivity.this, getString(R.string.settings_birthday), defaultCalendar, RESULT_BIRTHDAY);
        }
    };

    private View.OnClickListener registrationClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only the count of unfilled rows is used. confirmPasswordRow is not checked here, but
            // the equality test below rejects an empty confirmation once a password is set.
            ArrayList<SelectRow> emptyRows = new ArrayList<>();

            if (!notEmpty(genderRow)) emptyRows.add(genderRow);
            if (!notEmpty(emailRow)) emptyRows.add(emailRow);
            if (!notEmpty(firstNameRow)) emptyRows.add(firstNameRow);
            if (!notEmpty(lastNameRow)) emptyRows.add(lastNameRow);
            if (!notEmpty(passwordRow)) emptyRows.add(passwordRow);
            if (!notEmpty(birthdayRow)) emptyRows.add(birthdayRow);

            if (emptyRows.size() > 0) {
                Common.showToast(getString(R.string.register_toast_no_required_fields), Toast.LENGTH_LONG);
                return;
            }

            // passwordRow's text is non-null after the checks above; String.equals returns false
            // for a null confirmation, so a missing or different confirmation shows the mismatch
            // toast.
            if (!passwordRow.getValueText().equals(confirmPasswordRow.getValueText())) {
                Common.showToast(getString(R.string.register_toast_no_passwords_match), Toast.LENGTH_LONG);
                return;
            }

            if (!isValidEmail(emailRow.getValueText())) {
                Common.showToast(getString(R.string.register_toast_invalid_email), Toast.LENGTH_LONG);
                return;
            }

            // Always true here, because an unfilled birthday already returned above. Text that
            // Common's date format cannot parse, or a date before the parsed 1900-01-01, is
            // refused with the required-fields toast.
            if (notEmpty(birthdayRow)) {
                Date date = null;
                try {
                    date = Common.getDateFormat().parse(birthdayRow.getValueText());
                } catch (ParseException e) {
                    e.printStackTrace();
                    Common.showToast(getString(R.string.register_toast_no_required_fields), Toast.LENGTH_LONG);
                    return;
                }
                if (date == null) {
                    Common.showToast(getString(R.string.register_toast_no_required_fields), Toast.LENGTH_LONG);
                    return;
                } else {
                    try {
                        if (date.before(Common.getDateFormat().parse("1900-01-01"))) {
                            Common.showToast(getString(R.string.register_toast_no_required_fields), Toast.LENGTH_LONG);
                            return;
                        }
                    } catch (ParseException e) {
                        // If the cutoff string itself fails to parse, the range check is skipped
                        // and registration continues.
                        e.printStackTrace();
                    }
                }
            }

            // Shown before the request starts; a callback's done method dismisses it.
            progressDialog = Common.progressDialog(Common.formatString(R.string.login_logging_in), RegistrationFormActivity.this);
            // Index 0 maps to "male" and anything else to "female"; after validation the row holds
            // one of the two labels, so the female label at index 1 gives "female".
            String gender = genders.indexOf(genderRow.getValueText()) == 0 ? "male" : "female";

            params.putString("item_id", String.valueOf(view.getId()));
            userRepository.registerUser(gender, emailRow.getValueText(), firstNameRow.getValueText(),
                    lastNameRow.getValueText(), passwordRow.getValueText(), birthdayRow.getValueText(), registerRequestCallback);
        }
    };

    /**
     * Callback for registerUser. Toasts go through runOnUiThread because these methods may be
     * called off the main thread.
     */
    private RequestCallback registerRequestCallback = new RequestCallback() {
        @Override
        public void success(JSONObject response) {
            FirebaseAnalytics.getInstance(RegistrationFormActivity.this).logEvent("Complete_Registration", params);
            // Logs in with the credentials just submitted; the row texts are read again when the
            // callback runs.
            userRepository.checkUserCredentials(emailRow.getValueText(), passwordRow.getValueText(), loginRequestCallback);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Common.showToast(R.string.register_toast_success, Toast.LENGTH_SHORT);
                }
            });
            // Closes the progress dialog for the registration request; the login started above
            // reports through loginRequestCallback.
            done(response);
        }

        @Override
        public void error(int statusCode, JSONObject response) {
            // 403 and 404 show the bad-credentials toast and 400 the email-in-use toast. Any other
            // status falls back to RequestCallback's own error handling, and done runs in every
            // case.
            if (statusCode == 403 || statusCode == 404) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Common.showToast(R.string.login_toast_bad_user_credentials, Toast.LENGTH_SHORT);
                    }
                });
            } else if (statusCode == 400) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Common.showToast(R.string.client_validation_email_in_use, Toast.LENGTH_SHORT);
                    }
                });
            } else {
                super.error(statusCode, response);
            }

            done(response);
        }

        @Override
        public void done(JSONObject jsonObject) {
            super.done(jsonObject);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    };

    /**
     * Handles the checkUserCredentials result that follows a successful registration.
     */
    private RequestCallback loginRequestCallback = new RequestCallback() {
        @Override
        public void success(JSONObject response) {
            Auth auth = Auth.getInstance();

            try {
                // A response without access_token throws JSONException. The handler then shows
                // server_error and leaves the user on the form without subscribing to
                // notifications.
                auth.saveToken(response.getString("access_token"));
                subscribeOnNotification();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Common.showToast(R.string.login_success, Toast.LENGTH_LONG);
                        // Runs on the UI thread; finishing the activity keeps back navigation from
                        // returning to the form.
                        startActivity(new Intent(BaseActivity.getContext(), MainActivity.class));
                        finish();
                    }
                });
            } catch (JSONException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Common.showToast(R.string.server_error, Toast.LENGTH_LONG);
                    }
                });
            }

            done(response);
        }

        @Override
        public void error(int statusCode, JSONObject response) {
            if (statusCode == 403 || statusCode == 404) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Common.showToast(R.string.login_toast_bad_user_credentials, Toast.LENGTH_SHORT);
                    }
                });
            } else {
                super.error(statusCode, response);
            }

            done(response);
        }

        @Override
        public void done(JSONObject jsonObject) {
            super.done(jsonObject);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK change nothing. The extras are read without a null check in
        // every case but birthday, so every other dialog must return its extra.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RESULT_GENDER:
                    int selectedIndex = data.getIntExtra("selected_index", -1);
                    if ((selectedIndex >= 0) && (selectedIndex < genders.size())) {
                        genderRow.setValueText(genders.get(selectedIndex));
                    }
                    break;
                case RESULT_EMAIL:
                    // Trimmed first, so blank input resets the row to settings_no_value; for
                    // example "  " becomes "" and the row then counts as unfilled.
                    String enteredEmail = data.getStringExtra("entered_email").trim();
                    emailRow.setValueText(enteredEmail.length() > 0 ? enteredEmail : getString(R.string.settings_no_value));
                    break;
                case RESULT_FIRST_NAME:
                    String enteredFirstName = data.getStringExtra("entered_text").trim();
                    firstNameRow.setValueText(enteredFirstName.length() > 0 ? enteredFirstName : getString(R.string.settings_no_value));
                    break;
                case RESULT_LAST_NAME:
                    String enteredLastName = data.getStringExtra("entered_text").trim();
                    lastNameRow.setValueText(enteredLastName.length() > 0 ? enteredLastName : getString(R.string.settings_no_value));
                    break;
                case RESULT_PASSWORD:
                    // Trimmed and stored even when empty; notEmpty then reports an empty password
                    // as missing at submit time.
                    String enteredPassword = data.getStringExtra("entered_password").trim();
                    passwordRow.setValueText(enteredPassword);
                    break;
                case RESULT_CONFIRM_PASSWORD:
                    String enteredConfirmPassword = data.getStringExtra("entered_password").trim();
                    confirmPasswordRow.setValueText(enteredConfirmPassword);
                    break;
                case RESULT_BIRTHDAY:
                    if (data != null) {
                        Gson gson = new Gson();
                        // The picker returns the date as a Gson-serialised Calendar under this
                        // composed key. It is formatted with Common's date format for display and
                        // kept for reopening the picker.
                        Calendar calendar = gson.fromJson(data.getStringExtra("DrumDateDialog_" + "selected_date"), Calendar.class);
                        String format = Common.getDateFormat().format(calendar.getTime());
                        birthdaySaveState = calendar;
                        birthdayRow.setValueText(format);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Stores every row's current display text, including settings_no_value and both passwords, for
     * onCreate to restore.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString(KEY_GENDER, genderRow.getValueText());
        outState.putString(KEY_EMAIL, emailRow.getValueText());
        outState.putString(KEY_FIRST_NAME, firstNameRow.getValueText());
        outState.putString(KEY_LAST_NAME, lastNameRow.getValueText());
        outState.putString(KEY_PASSWORD, passwordRow.getValueText());
        outState.putString(KEY_CONFIRM_PASSWORD, confirmPasswordRow.getValueText());
        outState.putString(KEY_BIRTHDAY, birthdayRow.getValueText());
    }

    /**
     * True only for non-null, non-empty text that differs from settings_no_value; an empty string
     * or the settings_no_value text gives false, and any other text gives true.
     */
    private boolean notEmpty(SelectRow selectRow) {
        return ((selectRow.getValueText() != null) && (selectRow.getValueText().length() > 0) && !selectRow.getValueText().equals(getString(R.string.settings_no_value)));
    }

    /**
     * Null or empty input fails before the pattern is tried; otherwise the whole text must match
     * Android's EMAIL_ADDRESS pattern.
     */
    public static final boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Instead of the default back behaviour, starts MainActivity and finishes this form.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }

    /**
     * Fetches the Firebase Cloud Messaging token asynchronously and sends it to the server through
     * GCMRepository. A failed fetch is only logged, an empty token is not sent, and server
     * responses are logged after the base callback handling.
     */
    public void subscribeOnNotification() {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        Log.w("LoginActivity", "getInstanceId failed", task.getException());
                        return;
                    }
                    String token = task.getResult();

                    if (!token.isEmpty()) {
                        gcmRepository.registerDevice(token, new RequestCallback() {
                            @Override
                            public void success(JSONObject response) {
                                super.success(response);
                                Log.d("subscribeOnNot", "" + response);
                            }

                            @Override
                            public void error(int statusCode, JSONObject response) {
                                super.error(statusCode, response);
                                Log.d("subscribeOnNot", "Error " + response);
                            }
                        });
                    }
                });
    }
}
