/*
 * Serves as the base screen for the app. onCreate applies the stored or intent-supplied locale,
 * creates the user and car repositories, sends unauthenticated users to login and fetches user
 * data when none is cached. pullUser chains two requests, the user profile and then the user's
 * cars, saving each into Auth. It closes the shared progress dialog when the chain ends or fails.
 * The static applicationContext and sUserLang are shared by every activity in the process.
 */
package lt.taldetec.bananacar;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

import lt.taldetec.bananacar.helpers.Auth;
import lt.taldetec.bananacar.helpers.Callback;
import lt.taldetec.bananacar.helpers.CarsHelper;
import lt.taldetec.bananacar.helpers.Common;
import lt.taldetec.bananacar.helpers.CountryHelper;
import lt.taldetec.bananacar.models.User;
import lt.taldetec.bananacar.repositories.CarsRepository;
import lt.taldetec.bananacar.repositories.RequestCallback;
import lt.taldetec.bananacar.repositories.UserRepository;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends AppCompatActivity {
    /**
     * Preference file and keys that hold the chosen language and country between launches.
     */
    public static final String PREFS_GENERAL = "generalPrefs";
    public static final String GENERAL_LANG = "generalLang";
    public static final String GENERAL_COUNTRY = "generalCountry";
    public static final String EXTRA_LANG = "lt.taldetec.bananacar.USER_LANG";
    /**
     * Set on the first activity creation in the process and returned by getContext; null before
     * then.
     */
    public static Context applicationContext;
    public static UserLang sUserLang;
    protected UserRepository userRepository = null;
    protected CarsRepository carsRepository = null;
    /**
     * At most one dialog per activity. It is dismissed and set to null when the request chain
     * ends, on configuration change and on destroy, so later callbacks find null and skip it.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The locale is applied on the first creation in the process, or whenever a language extra
        // arrives. Otherwise this step is skipped.
        if (applicationContext == null || getIntent().hasExtra(EXTRA_LANG)) {
            setLocale(getApplicationContext());
            applicationContext = getApplicationContext();
        }

        userRepository = new UserRepository();
        carsRepository = new CarsRepository();

        checkLogin();
        // Both checks are skipped for activities marked SkipLoginCheck. An unauthenticated user is
        // sent to login and this activity finishes, without fetching user data.
        checkUserData();

        // initialize the country and car helpers
        CountryHelper.getInstance();
        // Called only so that both singletons are built before a screen needs them.
        CarsHelper.getInstance();

        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    protected void checkLogin() {
        if (!(this instanceof SkipLoginCheck)) {
            if (!Auth.getInstance().isAuthenticated()) {
                startActivity(new Intent(this, LoginActivity.class));
                finish();
            }
        }
    }

    /**
     * Fetches only when no user is cached. The callback runs after the cars are saved, and never
     * when a user was already present.
     */
    protected void checkUserData(final Callback callback) {
        User user = Auth.getInstance().getUser();

        if (user == null) {
            pullUser(callback, true);
        }
    }

    protected void checkUserData() {
        if (!(this instanceof SkipLoginCheck) && Auth.getInstance().isAuthenticated()) {
            checkUserData(null);
        }
    }

    /**
     * animate decides whether the dialog is shown and whether a successful cars request closes it.
     */
    public void pullUser(final Callback callback, final boolean animate) {
        progressDialog = Common.progressDialog(getString(R.string.login_fetching_user_data), this, false);

        if (animate && progressDialog != null) {
            progressDialog.show();
        }

        userRepository.getUser(new RequestCallback() {
            @Override
            public void success(JSONObject response) {
                super.success(response);

                // A null body stops the chain before anything is saved or any cars request is
                // made.
                if (response == null) {
                    return;
                }

                try {
                    // If the profile fails to parse, the user is logged out and warned. Then
                    // checkLogin sends them to login and finishes this activity, unless it is
                    // marked SkipLoginCheck.
                    Auth.getInstance().saveUserData(response);

                    carsRepository.getUserCars(new RequestCallback() {
                        @Override
                        public void success(JSONArray response) {
                            // The whole cars array is stored on the cached user.
                            Auth.getInstance().updateUserField("cars", response);

                            if (animate) {
                                done(response);
                            }

                            // The callback is posted to the main thread only after both profile
                            // and cars are stored.
                            if (callback != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.run();
                                    }
                                });
                            }
                        }

                        @Override
                        public void done(JSONArray response) {
                            super.done(response);

                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }

                            progressDialog = null;
                        }

                        @Override
                        public void done(JSONObject response) {
                            super.done(response);

                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }

                            progressDialog = null;
                        }

                        // A cars error goes through done so the dialog still closes.
                        @Override
                        public void error(int code, JSONObject response) {
                            done(response);
                        }
                    });

                } catch (JSONException e) {
                    Auth.getInstance().logout();

                    runOnUiThread(() -> Common.showToast(R.string.error_fetching_data, Toast.LENGTH_LONG));

                    checkLogin();
                }
            }

            @Override
            public void done(JSONObject response) {
                super.done(response);

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                progressDialog = null;
            }

            @Override
            public void error(int code, JSONObject response) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                progressDialog = null;
            }
        });
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // Closes and drops the dialog before the configuration change is handled, so done
        // callbacks arriving afterwards do nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        progressDialog = null;

        super.onConfigurationChanged(newConfig);
    }

    public static Context getContext() {
        return applicationContext;
    }

    /**
     * Works out the language lazily through setLocale when none has been set yet.
     */
    public UserLang getUserLang(final Context context) {
        if (sUserLang == null) {
            setLocale(context);
        }
        return sUserLang;
    }

    public static UserLang getUserLang() {
        return sUserLang;
    }

    /**
     * Reads the stored language and country, falling back to the current configuration locale. For
     * example, nothing stored on an en_US device gives Locale("en", "US").
     */
    protected void setLocale(final Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_GENERAL, MODE_PRIVATE);

        String generalLang = prefs.getString(GENERAL_LANG, getResources().getConfiguration().locale.getLanguage());
        String generalCountry = prefs.getString(GENERAL_COUNTRY,
                getResources().getConfiguration().locale.getCountry());
        Locale newLocale = new Locale(generalLang, generalCountry);

        sUserLang = UserLang.fromString(generalLang);

        // let's override the stored language if one was passed in the intent
        if (getIntent().hasExtra(EXTRA_LANG)) {
            // fromString falls back to EN, so an unknown value such as "de" still maps to en_US.
            UserLang userLang = UserLang.fromString(getIntent().getStringExtra(EXTRA_LANG));
            Locale intentLocale = null;

            if (userLang != null) {
                switch (userLang) {
                    case EN:
                        intentLocale = new Locale("en", "US");
                        break;

                    case EE:
                        intentLocale = new Locale("et", "EE");
                        break;

                    case LV:
                        intentLocale = new Locale("lv", "LV");
                        break;

                    case LT:
                        intentLocale = new Locale("lt", "LT");
                        break;

                    case PL:
                        intentLocale = new Locale("pl", "PL");
                        break;

                    case RU:
                        intentLocale = new Locale("ru", "RU");
                        break;

                    case UA:
                        intentLocale = new Locale("uk", "UA");
                        break;
                }

            }

            // The intent locale replaces the stored one only when it differs. commit writes the
            // preferences synchronously before the locale is used.
            if (!newLocale.equals(intentLocale) && intentLocale != null) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(GENERAL_LANG, intentLocale.getLanguage());
                editor.putString(GENERAL_COUNTRY, intentLocale.getCountry());
                editor.commit();

                newLocale = intentLocale;
            }
        }

        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        // The chosen locale goes into this activity's resource configuration, and
        // updateConfiguration applies it.
        conf.locale = newLocale;

        // sUserLang is recomputed from the final locale; for example, language "uk" gives UA.
        sUserLang = UserLang.fromString(newLocale.getLanguage());

        res.updateConfiguration(conf, dm);
    }

    @Override
    protected void onDestroy() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        progressDialog = null;

        super.onDestroy();
    }

    /**
     * Marker interface: activities implementing it skip both the login check and the user-data
     * fetch.
     */
    public interface SkipLoginCheck {
    }

    /**
     * lang is the locale language code that fromString matches on. webLang differs from it only
     * for EE, which is "ee" against "et".
     */
    public enum UserLang {
        EN("en", "en"),
        EE("et", "ee"),
        LV("lv", "lv"),
        LT("lt", "lt"),
        PL("pl", "pl"),
        RU("ru", "ru"),
        UA("uk", "uk");

        private final String lang;
        @Nullable
        private final String webLang;
        private static final UserLang defaultUserLang = EN;

        UserLang(String lang) {
            this.lang = lang;
            this.webLang = null;
        }

        UserLang(String lang, @Nullable String webLang) {
            this.lang = lang;
            this.webLang = webLang;
        }

        public String getLang() {
            return lang;
        }

        @Nullable
        public String getWebLang() {
            return webLang;
        }

        /**
         * Matches lang case-insensitively, not webLang, and falls back to EN for null or unmatched
         * input. For example, "ee" gives EN because EE's lang is "et".
         */
        public static UserLang fromString(final String value) {
            if (value != null) {
                for (UserLang l : UserLang.values()) {
                    if (value.equalsIgnoreCase(l.lang)) {
                        return l;
                    }
                }
            }

            return defaultUserLang;
        }

        /**
         * String concatenation of a constant therefore yields its locale code, for example "et"
         * for EE.
         */
        @Override
        public String toString() {
            return getLang();
        }
    }
}
