/*
 * Checks that when the server's oldest served version is newer than the app's, launching the home
 * screen opens an InfoDialog flagged to exit and showing the update-required text, and that
 * pressing its second button makes the home screen start a VIEW intent for the app's store
 * listing.
 */
package lt.taldetec.bananacar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

import carpool.server.ApiServer;
import lt.taldetec.bananacar.dialogs.InfoDialog;
import lt.taldetec.bananacar.helpers.Auth;

/**
 * The home screen's version check against the versions the server serves.
 */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {

    @Before
    public void setUp() throws Exception {
        TestApp.freshInstall();
        // A random e-mail keeps this account apart from the ones other tests create on the same
        // server, which lives for the whole JVM.
        Auth.getInstance().saveToken(TestApp.account("ver." + UUID.randomUUID() + "@example.com", "secret-1"));
    }

    @After
    public void serveEveryVersion() {
        // The minimum version is held by the one server shared across the JVM, so without this
        // reset every later test would also be told to update.
        ApiServer.get().minVersion(null);
    }

    @Test
    public void versionNoLongerServedAsksToUpdateAndOpensTheStore() throws Exception {
        ApiServer.get().minVersion("1.10");  // the app is 1.3.14: older, number by number

        MainActivity main = (MainActivity) TestApp.launch();
        InfoDialog ask = (InfoDialog) TestApp.follow(main);
        assertTrue(ask.getIntent().getBooleanExtra(InfoDialog.EXTRA_CHECK_EXIT, false));
        assertEquals(main.getString(R.string.app_update_required), ask.tVInfo.getText().toString());
        // The second button is taken to be the one that leads to the store, as the intent checked
        // below requires.
        ask.buttonsContainer.getChildAt(1).performClick();
        TestApp.returnResult(main, ask);

        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=lt.taldetec.bananacar", store.getDataString());
    }
}
