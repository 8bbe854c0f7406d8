/*
 * Covers the login screen's paths other than a password login: the startup failure toasts, the
 * password reset dialog, the Facebook, Google and VK sign-ins, and the notification permission
 * prompt. No token is saved in setUp, so loginScreen launches the app and follows it to
 * LoginActivity. signInWith taps a provider button and fills the tagged fields on the screen that
 * opens. It then presses continue, hands the result back and expects MainActivity while the login
 * screen finishes. me then asks the API for the signed-in user to confirm the server created the
 * account. answerPrompt mimics the system permission controller's reply, so the rationale and
 * settings dialogs can be driven without a real prompt.
 */
package lt.taldetec.bananacar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

import carpool.server.ApiServer;
import lt.taldetec.bananacar.dialogs.DialogActivity;
import lt.taldetec.bananacar.dialogs.EmailInputDialog;
import lt.taldetec.bananacar.dialogs.InfoCharSequenceDialog;
import lt.taldetec.bananacar.helpers.Auth;

/**
 * The login screen's other ways in: password reset, Facebook, Google and VK sign-in, and the
 * notification-permission prompt it shows on start.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {
    /**
     * Set fresh in setUp for every test; shared by the sign-in tests and the password reset test.
     */
    private String email;

    @Before
    public void setUp() throws Exception {
        TestApp.freshInstall();
        email = "olga." + UUID.randomUUID() + "@example.com";
    }

    private static LoginActivity loginScreen() throws Exception {
        return (LoginActivity) TestApp.follow(TestApp.launch());
    }

    /**
     * Searches the whole window by view tag, so it works on any screen whose inputs carry tags,
     * including the provider screens.
     */
    private static void set(Activity screen, String tag, String text) {
        ((EditText) screen.getWindow().getDecorView().findViewWithTag(tag)).setText(text);
    }

    /** Fills the sign-in stand-in's fields (tag, text pairs), continues and returns its result. */
    private static MainActivity signInWith(LoginActivity login, View button, String... fields) throws Exception {
        button.performClick();
        Activity provider = TestApp.follow(login);
        // Fields come in tag, text pairs. An odd count makes fields[i + 1] run past the end and
        // throw.
        for (int i = 0; i < fields.length; i += 2) {
            set(provider, fields[i], fields[i + 1]);
        }
        provider.getWindow().getDecorView().findViewWithTag("continue").performClick();
        // The provider's result must reach the login screen before the next screen can be
        // followed.
        TestApp.returnResult(login, provider);
        MainActivity main = (MainActivity) TestApp.follow(login);
        // A completed sign-in replaces the login screen rather than stacking MainActivity above
        // it.
        assertTrue(login.isFinishing());
        return main;
    }

    private static JSONObject me() throws Exception {
        // Uses the token that sign-in saved; this checks the account on the server side, not just
        // on screen.
        return TestApp.api("GET", "/users/me", Auth.getInstance().getToken());
    }

    @Test
    public void startWithoutConnectionSaysTheCountriesAndCarBrandsFailed() throws Exception {
        TestApp.offline(null);
        LoginActivity login = loginScreen();
        // Two toasts are awaited, one for each load named in the test, and the latest must be the
        // generic server error with an empty code.
        TestApp.await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(login.getString(R.string.server_error_with_code, ""), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgotPasswordRefusesUnknownEmailReopensDialogThenResets() throws Exception {
        // The account exists, so the first attempt fails only because of the "nobody." prefix on
        // the address.
        TestApp.account(email, "secret-1");
        LoginActivity login = loginScreen();
        login.forgetPassword.performClick();
        DialogActivity dialog = (DialogActivity) TestApp.follow(login);
        ((EditText) dialog.findViewById(R.id.email_input)).setText("nobody." + email);
        TestApp.confirm(dialog);
        TestApp.returnResult(login, dialog);

        String refused = login.getString(R.string.login_password_restore_fail);
        // The reset request finishes asynchronously, so the test polls for the refusal toast
        // instead of checking it at once.
        TestApp.await(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        // After a refusal the login screen is expected to open the email dialog again without
        // another tap.
        dialog = (DialogActivity) TestApp.follow(login);
        assertTrue(dialog instanceof EmailInputDialog);
        ((EditText) dialog.findViewById(R.id.email_input)).setText(" " + email + " ");
        TestApp.confirm(dialog);
        TestApp.returnResult(login, dialog);

        String sent = login.getString(R.string.login_password_restore);
        TestApp.await(() -> sent.equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one reset for the real address means the refused attempt recorded nothing under
        // it.
        assertEquals(1, ApiServer.get().passwordResets(email));
    }

    @Test
    public void facebookSignInCreatesAccountAndOpensMain() throws Exception {
        LoginActivity login = loginScreen();
        signInWith(login, login.fbLoginButton, "email", email);

        assertEquals(email, me().getString("email"));
    }

    @Test
    public void facebookWithoutEmailShowsNoEmailMessageAndStays() throws Exception {
        LoginActivity login = loginScreen();
        login.fbLoginButton.performClick();
        Activity provider = TestApp.follow(login);
        // Continue is pressed without filling any field, so the provider returns no email.
        provider.getWindow().getDecorView().findViewWithTag("continue").performClick();
        TestApp.returnResult(login, provider);

        String expected = login.getString(R.string.login_toast_facebook_no_email);
        TestApp.await(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        // Staying means no next screen was started and no token was saved.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(Auth.getInstance().getToken());
    }

    @Test
    public void googleSignInOutsideLatviaCreatesAccountAndOpensMain() throws Exception {
        LoginActivity login = loginScreen();
        // With no Latvian network country, the VK button is hidden and Google is offered.
        assertEquals(View.GONE, login.vkLoginButton.getVisibility());
        signInWith(login, login.gplusLoginButton, "email", email);

        assertEquals(email, me().getString("email"));
    }

    @Test
    public void vkSignInInLatviaCreatesAccountWithVkProfileAndOpensMain() throws Exception {
        // A network country of "lv" reverses the choice: VK shows and Google hides, as the next
        // assertion checks.
        shadowOf(TestApp.context().getSystemService(TelephonyManager.class)).setNetworkCountryIso("lv");
        LoginActivity login = loginScreen();
        assertEquals(View.GONE, login.gplusLoginButton.getVisibility());
        // The VK fields are converted on the server's side. sex "1" is expected as "female", and
        // the day.month.year bdate "3.7.1992" as "1992-07-03". id 4711 becomes vk_uid.
        signInWith(login, login.vkLoginButton, "email", email, "id", "4711", "first_name", "Olga",
                "last_name", "Berzina", "sex", "1", "bdate", "3.7.1992");

        JSONObject me = me();
        assertEquals(email, me.getString("email"));
        assertEquals("Berzina", me.getString("last_name"));
        assertEquals("female", me.getString("gender"));
        assertEquals("1992-07-03", me.getString("birth_year"));
        assertEquals(4711, me.getInt("vk_uid"));
    }

    /** Answers the pending system permission prompt as the permission controller does. */
    private static void answerPrompt(LoginActivity login, boolean grant) {
        // getNextStartedActivity removes the intent it returns, so each call answers one pending
        // request.
        Intent prompt = shadowOf(login).getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", prompt.getAction());
        String[] names = {Manifest.permission.POST_NOTIFICATIONS};
        if (grant) {
            // On grant, the app's permission state changes before the result arrives, so any later
            // check by the screen sees the permission granted.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        }
        // The extras use the permission controller's result keys, with one name and one matching
        // result.
        Intent result = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                        new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        shadowOf(login).receiveResult(prompt, Activity.RESULT_OK, result);
        // Runs the queued main-looper work so the screen handles the result before the test checks
        // what it started.
        TestApp.idle();
    }

    @Test
    public void notificationPromptGrantedAsksNothingMore() throws Exception {
        // The permission starts out denied, so the login screen asks for it on start.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        LoginActivity login = loginScreen();
        answerPrompt(login, true);

        // After a grant, the screen starts nothing further.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void notificationPromptDeniedExplainsAsksAgainThenPointsToSettings() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        LoginActivity login = loginScreen();
        // While a rationale is due, a denial leads to the explanation dialog. Confirming it
        // triggers a new request, which the second answerPrompt consumes.
        shadowOf(login.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.POST_NOTIFICATIONS, true);
        answerPrompt(login, false);
        DialogActivity explain = (DialogActivity) TestApp.follow(login);
        assertTrue(explain instanceof InfoCharSequenceDialog);
        TestApp.confirm(explain);
        TestApp.returnResult(login, explain);

        // Once no rationale is due, a further denial leads to a dialog whose second button offers
        // the settings page.
        shadowOf(login.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.POST_NOTIFICATIONS, false);
        answerPrompt(login, false);
        DialogActivity settings = (DialogActivity) TestApp.follow(login);
        assertEquals(login.getString(R.string.sliding_menu_settings),
                ((Button) settings.buttonsContainer.getChildAt(1)).getText().toString());
        TestApp.confirm(settings);
        TestApp.returnResult(login, settings);
        Intent page = shadowOf(login).getNextStartedActivity();
        // Confirming opens the app details settings page for this package, addressed with a
        // "package:" URI.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, page.getAction());
        assertEquals("package:" + login.getPackageName(), page.getDataString());
    }
}
