/*
 * Signs in through the login screen against the local API replacement and checks what sign-in
 * leaves behind: the stored token, the registered push device and the name in the drawer. It also
 * checks how a failed sign-in and a sign-out behave, and that a screen opened while signed out
 * redirects to login. setUp registers the account but saves no token, so every launch starts
 * signed out and signIn goes through loginScreen. Device registration is checked by comparing the
 * replacement's device list for the e-mail with the Firebase token from pushToken.
 */
package lt.taldetec.bananacar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

import carpool.server.ApiServer;
import lt.taldetec.bananacar.helpers.Auth;

/**
 * Sign in, the drawer and sign out, from the launcher activity on.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private String email;

    @Before
    public void setUp() throws Exception {
        TestApp.freshInstall();
        email = "rita." + UUID.randomUUID() + "@example.com";
        // The returned token is not saved, so the app starts signed out.
        TestApp.account(email, "secret-1");
    }

    private LoginActivity loginScreen() throws Exception {
        Activity start = TestApp.launch();
        // The launcher activity finishes itself and asks for LoginActivity, which follow then
        // starts.
        assertTrue(start.isFinishing());
        return (LoginActivity) TestApp.follow(start);
    }

    private MainActivity signIn() throws Exception {
        LoginActivity login = loginScreen();
        login.usernameInput.setText(email);
        login.passwordInput.setText("secret-1");
        login.loginButton.performClick();
        MainActivity main = (MainActivity) TestApp.follow(login);
        // The home screen opens before the profile arrives; waiting for getUser keeps later checks
        // from racing that request.
        TestApp.await(() -> Auth.getInstance().getUser() != null);
        return main;
    }

    private static String pushToken() throws Exception {
        // The one-element array lets the completion listener hand the token out of the lambda;
        // await runs the main looper so the listener can fire.
        String[] token = new String[1];
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> token[0] = task.getResult());
        TestApp.await(() -> token[0] != null);
        return token[0];
    }

    @Test
    public void signInSavesTokenRegistersDeviceAndShowsNameInDrawer() throws Exception {
        MainActivity main = signIn();

        assertTrue(Auth.getInstance().isAuthenticated());
        // The stored token is only the obscured copy.
        String token = Auth.getInstance().getToken();
        // No value in the "auth" preferences equals the token Auth hands out, so that token is not
        // kept there in plain form.
        assertTrue(main.getSharedPreferences("auth", Context.MODE_PRIVATE).getAll().values().stream().noneMatch(token::equals));
        String device = pushToken();
        // Registration happens in the background, so the test polls the replacement's list for
        // this e-mail until the Firebase token appears.
        TestApp.await(() -> ApiServer.get().deviceIds(email).contains(device));
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        main.findViewById(R.id.actionbar_menu_button).performClick();
        // isDrawerOpen turns true only once the slide finishes, and drawn advances the slide on
        // each poll.
        TestApp.await(() -> drawn(drawer).isDrawerOpen(Gravity.LEFT));
        // The name is shown as the first name plus the initial of the last name, so Rita Rides
        // becomes "Rita R.".
        assertEquals("Rita R.", ((TextView) main.findViewById(R.id.user_name)).getText().toString());
        main.findViewById(R.id.actionbar_menu_button).performClick();
        TestApp.await(() -> !drawn(drawer).isDrawerOpen(Gravity.LEFT));
    }

    /**
     * Robolectric draws no frames; the drawer's slide advances as a frame would advance it.
     */
    private static DrawerLayout drawn(DrawerLayout drawer) {
        drawer.computeScroll();
        return drawer;
    }

    @Test
    public void wrongPasswordShowsBadCredentialsAndStays() throws Exception {
        LoginActivity login = loginScreen();
        login.usernameInput.setText(email);
        login.passwordInput.setText("wrong");
        login.loginButton.performClick();

        String expected = login.getString(R.string.login_toast_bad_user_credentials);
        TestApp.await(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        // Nothing was started from the login screen, and no token was stored.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(Auth.getInstance().getToken());
    }

    @Test
    public void signOutUnregistersDeviceAndReturnsToLogin() throws Exception {
        MainActivity main = signIn();
        String device = pushToken();
        TestApp.await(() -> ApiServer.get().deviceIds(email).contains(device));

        ListView menu = main.findViewById(R.id.menu_list);
        // Without a connection signing out stops waiting and says it failed.
        TestApp.offline(null);
        // The last drawer item signs out; taking the position from getCount keeps it on that item
        // whatever the list length.
        menu.performItemClick(null, menu.getCount() - 1, 0);
        TestApp.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // server_error_with_code filled with "" is the message for a failure that brought back no
        // status code.
        assertEquals(main.getString(R.string.server_error_with_code, ""), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        TestApp.online();
        // With no push token to unregister, the dialog closes and the user stays signed in.
        SharedPreferences push = main.getSharedPreferences("com.google.firebase.messaging.stub", Context.MODE_PRIVATE);
        // The stub Firebase reads its token from this preferences file.
        push.edit().putString("token", "").commit();
        menu.performItemClick(null, menu.getCount() - 1, 0);
        TestApp.idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Auth.getInstance().isAuthenticated());

        // Restoring the real token lets the third attempt unregister the device and complete the
        // sign-out.
        push.edit().putString("token", device).commit();
        menu.performItemClick(null, menu.getCount() - 1, 0);
        Activity login = TestApp.follow(main);

        assertTrue(login instanceof LoginActivity);
        assertTrue(main.isFinishing());
        assertTrue(ApiServer.get().deviceIds(email).isEmpty());
        assertNull(Auth.getInstance().getToken());
        assertNull(Auth.getInstance().getUser());
        // freshInstall drops the in-memory singletons, so reaching login again shows that the
        // sign-out was stored, not only held in memory.
        TestApp.freshInstall();
        Activity again = TestApp.launch();
        assertTrue(TestApp.follow(again) instanceof LoginActivity);
    }

    @Test
    public void screenOpenedSignedOutSendsToLogin() throws Exception {
        // Opened directly with no token saved, this screen finishes itself and asks for the login
        // screen.
        Activity rides = TestApp.start(new Intent(TestApp.context(), MyRidesActivity.class));
        assertTrue(rides.isFinishing());
        assertTrue(TestApp.follow(rides) instanceof LoginActivity);
    }
}
