/*
 * Drives the settings screen through real taps against the local API replacement and checks each
 * edit twice: first by polling /users/me on the replacement until the field changes, then after a
 * simulated reinstall by reading the row the screen shows. Each test starts from a new account
 * whose token setUp saves, so the launcher opens the home screen directly. openSettings, tap, pick
 * and TestApp.returnResult pass control from row to dialog and back in the order the host would.
 * After restartAndOpenSettings wipes the cached singletons and the "auth" preferences, the screen
 * can only show profile values it fetched again.
 */
package lt.taldetec.bananacar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;
import java.util.UUID;

import carpool.server.ApiServer;
import lt.taldetec.bananacar.dialogs.DialogActivity;
import lt.taldetec.bananacar.dialogs.PhoneCodeInputDialog;
import lt.taldetec.bananacar.helpers.Auth;
import lt.taldetec.bananacar.widgets.Preferences;

/**
 * The profile settings, opened from the drawer: each row's dialog, what the replacement keeps and
 * what a restarted app shows.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private String email;
    private String token;

    @Before
    public void setUp() throws Exception {
        TestApp.freshInstall();
        // A fresh UUID gives every test its own account, so the profile fields, SMS codes and
        // device lists read back by e-mail belong to this test alone.
        email = "set." + UUID.randomUUID() + "@example.com";
        token = TestApp.account(email, "secret-1");
        // With the token saved before any launch, openSettings can cast the launched activity to
        // MainActivity without passing through the login screen.
        Auth.getInstance().saveToken(token);
    }

    /** The drawer's Settings item on the home screen. */
    static SettingsActivity openSettings() throws Exception {
        MainActivity main = (MainActivity) TestApp.launch();
        ListView menu = main.findViewById(R.id.menu_list);
        // Position 3 of the drawer list is the Settings item; the cast below fails if another
        // screen opens.
        menu.performItemClick(null, 3, 3);
        // follow waits until MainActivity has asked to start an activity, then starts it.
        return (SettingsActivity) TestApp.follow(main);
    }

    /** As after a reinstall and sign-in: nothing cached, the profile comes from the replacement. */
    private SettingsActivity restartAndOpenSettings(String token) throws Exception {
        TestApp.freshInstall();
        // freshInstall drops only the in-memory singletons; clearing the "auth" preferences as
        // well removes what the app keeps in that file, so the reopened screen has to fetch again.
        TestApp.context().getSharedPreferences("auth", Context.MODE_PRIVATE).edit().clear().commit();
        // The token is a parameter rather than the field so that the e-mail test can reopen the
        // screen under the Facebook sign-in's token.
        Auth.getInstance().saveToken(token);
        return openSettings();
    }

    /** Taps a row widget (its container takes the taps) or a plain view. */
    static Activity tap(Activity screen, int id) throws Exception {
        View view = screen.findViewById(id);
        View container = view.findViewById(R.id.container);
        (container != null ? container : view).performClick();
        // Every tap here must start an activity. If none is asked for, follow raises
        // AssertionError after 1500 polls, which is why the e-mail row, which only shows a toast,
        // goes through tapEmail instead.
        return TestApp.follow(screen);
    }

    /** Taps the row showing this text in a dialog's list. */
    static void pick(Activity dialog, int listId, String text) {
        ListView list = dialog.findViewById(listId);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Rows come straight from the adapter with no recycled view, so every position is
            // searched whether or not the list has laid it out.
            View row = adapter.getView(i, null, list);
            if (shows(row, text)) {
                View target = row.findViewById(R.id.container);
                (target != null ? target : row.findViewById(R.id.rb_row)).performClick();
                return;
            }
        }
        // A missing text fails at once, instead of later in returnResult's isFinishing check.
        throw new AssertionError("no row " + text);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            // contentEquals compares the characters of any CharSequence, so styled text matches as
            // plain text would.
            return text.contentEquals(((TextView) view).getText());
        }
        // Depth-first: the first TextView at any depth whose text equals the given one decides the
        // match.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The profile as the replacement holds it. */
    private JSONObject me() {
        try {
            return TestApp.api("GET", "/users/me", token);
        } catch (Exception e) {
            // await takes a BooleanSupplier, which cannot throw checked exceptions, so failures
            // are rethrown unchecked. A non-200 answer already arrives as the AssertionError that
            // TestApp.call throws.
            throw new IllegalStateException(e);
        }
    }

    private static String value(Activity screen, int rowId) {
        // Each row widget shows its current value in a child with id value.
        return ((TextView) screen.findViewById(rowId).findViewById(R.id.value)).getText().toString();
    }

    @Test
    public void genderBirthdayAndCountryAreKeptAndShownAfterRestart() throws Exception {
        SettingsActivity settings = openSettings();

        // After pick, returnResult delivers the dialog's result to the settings screen. await then
        // polls /users/me, because requests are answered on other threads.
        Activity gender = tap(settings, R.id.genderRow);
        pick(gender, R.id.items_list, "Male");
        TestApp.returnResult(settings, gender);
        // The profile stores the key "male" while the row shows the label "Male", as the final
        // assertions check.
        TestApp.await(() -> me().optString("gender").equals("male"));

        DialogActivity birthday = (DialogActivity) tap(settings, R.id.birthdayRow);
        ((DatePicker) birthday.findViewById(R.id.date_picker)).updateDate(1985, 6, 14);
        TestApp.confirm(birthday);
        TestApp.returnResult(settings, birthday);
        TestApp.await(() -> me().optString("birth_year").equals("1985-07-14"));

        Activity country = tap(settings, R.id.countryRow);
        pick(country, R.id.countries_list, "Latvia");
        TestApp.returnResult(settings, country);
        // Picking the name Latvia stores the code lv.
        TestApp.await(() -> me().optString("country_code").equals("lv"));

        // Same token, new install: every assertion below reads a value the screen got from the
        // replacement.
        settings = restartAndOpenSettings(token);
        assertEquals("Male", value(settings, R.id.genderRow));
        assertEquals("1985-07-14", value(settings, R.id.birthdayRow));
        assertEquals("Latvia", value(settings, R.id.countryRow));
    }

    @Test
    public void cityDescriptionAndRidePreferencesAreKeptAndShownAfterRestart() throws Exception {
        SettingsActivity settings = openSettings();

        DialogActivity city = (DialogActivity) tap(settings, R.id.cityRow);
        ((EditText) city.findViewById(R.id.text_input)).setText("Kaunas");
        TestApp.confirm(city);
        TestApp.returnResult(settings, city);
        TestApp.await(() -> me().optString("city").equals("Kaunas"));

        Activity about = tap(settings, R.id.description_row);
        ((EditText) about.findViewById(R.id.text_input)).setText("Quiet driver, early starts.");
        // This screen has its own save button rather than DialogActivity's button row, so
        // TestApp.confirm does not apply.
        about.findViewById(R.id.save).performClick();
        TestApp.returnResult(settings, about);
        TestApp.await(() -> me().optString("description").equals("Quiet driver, early starts."));

        // These toggles sit on the settings screen itself and open no activity, so they are
        // clicked directly rather than through tap.
        settings.findViewById(R.id.pref_pets).findViewById(R.id.container).performClick();
        settings.findViewById(R.id.pref_gender).findViewById(R.id.container).performClick();
        // Both conditions must hold in the same poll: pets off and the gender preference stored as
        // "male".
        TestApp.await(() -> !me().optJSONObject("preferences").optBoolean("pets")
                && me().optJSONObject("preferences").optString("gender").equals("male"));

        settings = restartAndOpenSettings(token);
        assertEquals("Kaunas", value(settings, R.id.cityRow));
        assertEquals("Quiet driver, early starts.",
                ((TextView) settings.findViewById(R.id.description_value)).getText().toString());
        Preferences prefs = settings.findViewById(R.id.ride_preferences);
        assertFalse(prefs.getState(Preferences.PrefType.ANIMAL));
        // MUSIC was not clicked; it is checked so that saving the other two preferences is seen to
        // leave it alone.
        assertTrue(prefs.getState(Preferences.PrefType.MUSIC));
        assertEquals(0, prefs.getState(Preferences.PrefType.GENDER, true));
    }

    /**
     * Callers check the outcome only after this returns, since the settings screen acts on the
     * number when returnResult delivers it.
     */
    private DialogActivity enterPhone(SettingsActivity settings, String phone) throws Exception {
        DialogActivity dialog = (DialogActivity) tap(settings, R.id.phoneRow);
        ((EditText) dialog.findViewById(R.id.phone_input)).setText(phone);
        TestApp.confirm(dialog);
        TestApp.returnResult(settings, dialog);
        return dialog;
    }

    @Test
    public void phoneIsConfirmedWithTheSmsCode() throws Exception {
        SettingsActivity settings = openSettings();
        // nextInt(9000000) spans 0 to 8999999, so the suffix always has seven digits: 0 gives
        // +37061000000 and 8999999 gives +37069999999.
        String phone = "+3706" + (1000000 + new Random().nextInt(9000000));
        enterPhone(settings, phone);

        // An accepted number makes the settings screen open the code dialog, which follow waits
        // for.
        PhoneCodeInputDialog code = (PhoneCodeInputDialog) TestApp.follow(settings);
        // The replacement records the code it would send by SMS under the account's e-mail.
        // Because the request may still be in flight, the test polls for it.
        TestApp.await(() -> ApiServer.get().smsCode(email) != null);
        ((EditText) code.findViewById(R.id.text_input)).setText(ApiServer.get().smsCode(email));
        TestApp.confirm(code);
        // The dialog finishes only after the replacement accepts the code, which happens on
        // another thread, hence await.
        TestApp.await(code::isFinishing);
        TestApp.returnResult(settings, code);

        assertEquals(phone, me().getString("phone"));
        assertTrue(me().getBoolean("is_phone_confirmed"));
        settings = restartAndOpenSettings(token);
        assertEquals(phone, value(settings, R.id.phoneRow));
    }

    @Test
    public void phoneChecksRefuseBadNumbersTakenNumbersAndWrongCodes() throws Exception {
        String other = TestApp.account("other." + UUID.randomUUID() + "@example.com", "secret-1");
        // A second account claims +37060099999 first, so the number is taken when this account
        // tries it.
        TestApp.api("POST", "/users/me/settings", other, "phone", "+37060099999");
        SettingsActivity settings = openSettings();

        // This number is refused without waiting on the network: the toast is already there when
        // enterPhone returns.
        enterPhone(settings, "860012345");
        assertEquals(settings.getString(R.string.settings_phone_wrong), ShadowToast.getTextOfLatestToast());

        // The taken number is refused by the replacement, so its toast arrives asynchronously, and
        // the phone field stays unset.
        enterPhone(settings, "+37060099999");
        String taken = settings.getString(R.string.register_toast_phone_number_registered);
        TestApp.await(() -> taken.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(me().optString("phone", null));

        enterPhone(settings, "+37060054321");
        PhoneCodeInputDialog code = (PhoneCodeInputDialog) TestApp.follow(settings);
        TestApp.await(() -> ApiServer.get().smsCode(email) != null);
        // Adding 1 and wrapping at 10000 gives a different code of at most four digits: 4821
        // becomes 4822, and 9999 becomes 0, which is typed as "0".
        int wrong = (Integer.parseInt(ApiServer.get().smsCode(email)) + 1) % 10000;
        ((EditText) code.findViewById(R.id.text_input)).setText(String.valueOf(wrong));
        TestApp.confirm(code);
        String wrongCode = settings.getString(R.string.settings_toast_phone_code_wrong);
        TestApp.await(() -> wrongCode.equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code keeps the dialog open with its error line shown, and the phone stays
        // unconfirmed on the replacement.
        assertEquals(View.VISIBLE, code.findViewById(R.id.error_wrong_code).getVisibility());
        assertFalse(code.isFinishing());
        assertFalse(me().getBoolean("is_phone_confirmed"));
    }

    @Test
    public void emailRowTellsWhetherTheEmailIsConfirmed() throws Exception {
        SettingsActivity settings = openSettings();
        // An account registered with a password has an unconfirmed e-mail, which the row reports
        // by toast.
        tapEmail(settings);
        assertEquals(settings.getString(R.string.register_toast_email_confirmed_no), ShadowToast.getTextOfLatestToast());

        // A Facebook sign-in brings an e-mail that Facebook has confirmed.
        String social = TestApp.api("POST", "/auth/facebook", null, "access_token", "stub-facebook:" + email)
                .getString("access_token");
        // The restart makes the screen load the profile under the Facebook token instead of the
        // password sign-in's.
        settings = restartAndOpenSettings(social);
        tapEmail(settings);
        assertEquals(settings.getString(R.string.register_toast_email_confirmed), ShadowToast.getTextOfLatestToast());
    }

    private static void tapEmail(SettingsActivity settings) {
        // tap would wait for an activity that this row never starts, so the container is clicked
        // directly.
        settings.findViewById(R.id.emailRow).findViewById(R.id.container).performClick();
        // Running the queued main-thread work makes the toast exist before the caller reads it.
        TestApp.idle();
    }
}
