/*
 * Tests for the registration screen, reached through the login screen's link. Each field is set
 * through the dialog its SelectRow opens: TestApp.follow picks up the dialog activity, the test
 * acts on it, and TestApp.returnResult hands the dialog's result back to the form. The tests cover
 * a successful sign-up checked against the server, the validation toasts for bad input, and back
 * navigation.
 */
package lt.taldetec.bananacar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;
import java.util.function.Consumer;

import lt.taldetec.bananacar.dialogs.DialogActivity;
import lt.taldetec.bananacar.helpers.Auth;
import lt.taldetec.bananacar.widgets.SelectRow;

/**
 * The registration form, opened from the login screen, filled through its dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    private String email;

    @Before
    public void setUp() throws Exception {
        TestApp.freshInstall();
        // A random address per test keeps the server from reporting the e-mail as already in use.
        email = "nora." + UUID.randomUUID() + "@example.com";
    }

    private static RegistrationFormActivity form() throws Exception {
        LoginActivity login = (LoginActivity) TestApp.follow(TestApp.launch());
        login.registrationLink.performClick();
        // The login screen finishes when it opens the form, so back from the form cannot return to
        // it.
        assertTrue(login.isFinishing());
        return (RegistrationFormActivity) TestApp.follow(login);
    }

    /** Taps the row, lets the user act on the dialog it opens and hands the dialog's result back. */
    private static void row(Activity form, SelectRow row, Consumer<DialogActivity> act) throws Exception {
        // The click goes to the row's inner container, which is the view that opens the dialog.
        row.findViewById(R.id.container).performClick();
        DialogActivity dialog = (DialogActivity) TestApp.follow(form);
        act.accept(dialog);
        TestApp.returnResult(form, dialog);
    }

    /** Types into the dialog's field and presses its confirm button (the last one). */
    private static void type(Activity form, SelectRow row, int field, String text) throws Exception {
        row(form, row, dialog -> {
            ((EditText) dialog.findViewById(field)).setText(text);
            ViewGroup buttons = dialog.buttonsContainer;
            buttons.getChildAt(buttons.getChildCount() - 1).performClick();
        });
    }

    private static void gender(Activity form, SelectRow row, int index) throws Exception {
        row(form, row, dialog -> {
            ListView list = dialog.findViewById(R.id.items_list);
            // Lets the list lay out its rows, so getChildAt can reach the item to tap.
            TestApp.idle();
            list.getChildAt(index).performClick();
        });
    }

    private static void birthday(Activity form, SelectRow row, int year, int month, int day) throws Exception {
        row(form, row, dialog -> {
            ((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(year, month, day);
            ViewGroup buttons = dialog.buttonsContainer;
            buttons.getChildAt(buttons.getChildCount() - 1).performClick();
        });
    }

    private void fill(RegistrationFormActivity form, String mail) throws Exception {
        // Spaces around the first name are there to show the form trims them, since the server
        // receives "Nora".
        type(form, form.firstNameRow, R.id.text_input, " Nora ");
        type(form, form.lastNameRow, R.id.text_input, "Lane");
        type(form, form.emailRow, R.id.email_input, mail);
        type(form, form.passwordRow, R.id.password_input, "pass-42");
        type(form, form.confirmPasswordRow, R.id.password_input, "pass-42");
        // Index 1 in the gender list is the entry the server records as female.
        gender(form, form.genderRow, 1);
        birthday(form, form.birthdayRow, 1991, 2, 14);
    }

    @Test
    public void registerCreatesAccountSignsInAndOpensMain() throws Exception {
        RegistrationFormActivity form = form();
        fill(form, email);
        form.registrationButton.performClick();

        // On success the form starts MainActivity and finishes itself.
        assertTrue(TestApp.follow(form) instanceof MainActivity);
        assertTrue(form.isFinishing());
        // Registration signs the user in, so the saved token can read the new account.
        JSONObject me = TestApp.api("GET", "/users/me", Auth.getInstance().getToken());
        assertEquals(email, me.getString("email"));
        assertEquals("Nora", me.getString("first_name"));
        assertEquals("female", me.getString("gender"));
        // The server keeps the whole birth date under birth_year.
        assertEquals("1991-03-14", me.getString("birth_year"));
    }

    private static void submitShows(RegistrationFormActivity form, int message) throws Exception {
        // Clears earlier toasts, so the wait matches only the toast raised by this submit.
        ShadowToast.reset();
        form.registrationButton.performClick();
        String expected = form.getString(message);
        TestApp.await(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void formChecksShowTheirMessagesAndRegisterNothing() throws Exception {
        RegistrationFormActivity form = form();
        fill(form, email);
        // A name made of spaces counts as a missing required field.
        type(form, form.lastNameRow, R.id.text_input, "  ");
        submitShows(form, R.string.register_toast_no_required_fields);

        type(form, form.lastNameRow, R.id.text_input, "Lane");
        type(form, form.confirmPasswordRow, R.id.password_input, "pass-43");
        submitShows(form, R.string.register_toast_no_passwords_match);

        type(form, form.confirmPasswordRow, R.id.password_input, "pass-42");
        // An address without an at sign fails the e-mail check.
        type(form, form.emailRow, R.id.email_input, "nora.example.com");
        submitShows(form, R.string.register_toast_invalid_email);

        type(form, form.emailRow, R.id.email_input, email);
        // Month 11 is December, so this is 31 December 1899, and the form rejects it with the
        // required-fields message.
        birthday(form, form.birthdayRow, 1899, 11, 31);
        submitShows(form, R.string.register_toast_no_required_fields);

        // Registering the e-mail now succeeds only if none of the attempts above registered it.
        birthday(form, form.birthdayRow, 1991, 2, 14);
        // Creates the same e-mail on the server under another password, so this submit gets the
        // in-use message from the server.
        TestApp.account(email, "other-1");
        submitShows(form, R.string.client_validation_email_in_use);
        AssertionError refused = assertThrows(AssertionError.class, () ->
                TestApp.api("POST", "/auth/login", null, "username", email, "password", "pass-42"));
        // Logging in with the form's password fails with 403, so the address holds only the
        // account made by TestApp.account.
        assertTrue(refused.getMessage().contains(": 403"));
        assertNull(Auth.getInstance().getToken());
        assertFalse(form.isFinishing());
    }

    @Test
    public void backFromFormGoesToMainWhichSendsSignedOutUserToLogin() throws Exception {
        RegistrationFormActivity form = form();
        // Back from the form goes to MainActivity, which sends a user without a token on to login.
        form.onBackPressed();
        assertTrue(form.isFinishing());
        Activity main = TestApp.follow(form);
        assertTrue(main instanceof MainActivity);
        assertTrue(TestApp.follow(main) instanceof LoginActivity);

        form = form();
        // The action bar's back button leads to the same place as the system back.
        form.findViewById(R.id.actionbar_back_button).performClick();
        assertTrue(form.isFinishing());
        assertTrue(TestApp.follow(form) instanceof MainActivity);
    }
}
