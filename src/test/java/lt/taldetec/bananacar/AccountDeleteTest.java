/*
 * Checks the account-deletion screen, reached from the drawer through settings, against the test
 * API server. A right password deletes the account, clears the stored token, removes the device
 * registration and opens login on a cleared task. An empty push token does not stop the deletion,
 * and a wrong password followed by cancel leaves the account, the device and the token as they
 * were. setUp creates a fresh account and registers this install's push token for it, so the
 * device list can be checked afterwards.
 */
package lt.taldetec.bananacar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

import carpool.server.ApiServer;
import lt.taldetec.bananacar.helpers.Auth;

/**
 * Deleting the account from the settings screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountDeleteTest {
    private String email;
    private String token;

    @Before
    public void setUp() throws Exception {
        TestApp.freshInstall();
        // A random e-mail per test, so each run creates its own account.
        email = "del." + UUID.randomUUID() + "@example.com";
        token = TestApp.account(email, "secret-1");
        // Saving the token makes the app start signed in, so the drawer shows the user's name to
        // tap.
        Auth.getInstance().saveToken(token);
        String[] device = new String[1];
        // The push token arrives asynchronously; the one-slot array lets the lambda hand it back,
        // and the await below waits for it.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> device[0] = task.getResult());
        TestApp.await(() -> device[0] != null);
        // This registration under the account is what the first test expects deletion to remove.
        TestApp.api("POST", "/devices/register", token, "registration_id", device[0], "device", "1");
    }

    /** Settings from a tap on the user's name in the drawer, then the delete link. */
    private static AccountDeleteActivity openDelete() throws Exception {
        MainActivity main = (MainActivity) TestApp.launch();
        main.findViewById(R.id.user_name).performClick();
        SettingsActivity settings = (SettingsActivity) TestApp.follow(main);
        settings.findViewById(R.id.account_delete).performClick();
        return (AccountDeleteActivity) TestApp.follow(settings);
    }

    /**
     * Asks the server directly with the token in the Access-Token header: 200 while the account
     * exists and 401 once it is deleted, as the assertions below use it.
     */
    private int signInStatus() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(TestApp.API_URL + "/users/me").openConnection();
        connection.setRequestProperty("Access-Token", token);
        return connection.getResponseCode();
    }

    @Test
    public void rightPasswordDeletesTheAccountUnregistersAndOpensLogin() throws Exception {
        AccountDeleteActivity delete = openDelete();
        ((EditText) delete.findViewById(R.id.password_input)).setText("secret-1");
        delete.findViewById(R.id.button_confirm).performClick();

        // The close button appearing is the sign that the deletion request has finished.
        TestApp.await(() -> delete.findViewById(R.id.button_close).getVisibility() == View.VISIBLE);
        assertEquals(401, signInStatus());
        assertTrue(ApiServer.get().deviceIds(email).isEmpty());
        delete.findViewById(R.id.button_close).performClick();

        Intent login = shadowOf(delete).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Exactly these two flags, so login starts a new task with nothing behind it to go back
        // to.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertNull(Auth.getInstance().getToken());
    }

    @Test
    public void withAnEmptyPushTokenTheDeletionStillEndsOnItsScreen() throws Exception {
        // An empty token is written to the stub's preferences before the screen opens, so the
        // deletion runs with an empty push token.
        TestApp.context().getSharedPreferences("com.google.firebase.messaging.stub", Context.MODE_PRIVATE)
                .edit().putString("token", "").commit();
        AccountDeleteActivity delete = openDelete();
        ((EditText) delete.findViewById(R.id.password_input)).setText("secret-1");
        delete.findViewById(R.id.button_confirm).performClick();

        TestApp.await(() -> delete.findViewById(R.id.button_close).getVisibility() == View.VISIBLE);
        assertEquals(401, signInStatus());
        // The last dialog shown must no longer be showing once the deletion ends.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void wrongPasswordOrCancelKeepsTheAccount() throws Exception {
        AccountDeleteActivity delete = openDelete();
        ((EditText) delete.findViewById(R.id.password_input)).setText("wrong");
        delete.findViewById(R.id.button_confirm).performClick();
        String wrong = delete.getString(R.string.password_error);
        // The wrong-password toast is the only visible sign of the rejection, so the test waits
        // for its text.
        TestApp.await(() -> wrong.equals(ShadowToast.getTextOfLatestToast()));

        delete.findViewById(R.id.button_cancel).performClick();
        assertTrue(delete.isFinishing());
        assertEquals(200, signInStatus());
        // The device registration from setUp is still there.
        assertEquals(1, ApiServer.get().deviceIds(email).size());
        assertEquals(token, Auth.getInstance().getToken());
    }
}
