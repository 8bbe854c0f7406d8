/*
 * Drives the home screen's settings menu under Robolectric and checks the title and WebView URL of
 * each help page it opens, and how a page answers a certificate error. setUp gives each test a
 * fresh install and a saved token for a new account, so the launched home screen is signed in.
 * openPage taps the settings button, picks a row in the newest dialog and returns the HelpActivity
 * that the tap started. loaded reads the URL last handed to that page's WebView. The SSL test
 * passes a failing certificate to the WebView client and answers the question dialog twice.
 */
package lt.taldetec.bananacar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import lt.taldetec.bananacar.dialogs.InfoDialog;
import lt.taldetec.bananacar.helpers.Auth;

/**
 * The help pages behind the home screen's settings button.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpPagesTest {
    private static final String SITE = "https://www.carpool.example/";

    @Before
    public void setUp() throws Exception {
        TestApp.freshInstall();
        // The UUID gives each test its own address, so no two tests register the same account.
        Auth.getInstance().saveToken(TestApp.account("help." + UUID.randomUUID() + "@example.com", "secret-1"));
    }

    private static HelpActivity openPage(int item) throws Exception {
        MainActivity main = (MainActivity) TestApp.launch();
        main.findViewById(R.id.actionbar_settings_button).performClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // The view argument is null; both the position and the id are the row index, with 0 as the
        // first row.
        menu.getListView().performItemClick(null, item, item);
        return (HelpActivity) TestApp.follow(main);
    }

    private static String loaded(HelpActivity help) {
        WebView web = help.findViewById(R.id.web_view);
        // The shadow reports the URL last passed to the WebView, so a redirect a real page load
        // might follow never shows here.
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void eachMenuItemOpensItsPageInTheUsersLanguage() throws Exception {
        // Each pair holds the expected title and URL for the row at that index. English "Rules"
        // expects a language path segment, while the other rows expect a lang query parameter.
        String[][] pages = {{"Rules", SITE + "en/terms?raw=1"}, {"FAQ", SITE + "faq?lang=en&raw=1"},
                {"Privacy policy", SITE + "privacy?lang=en&raw=1"}, {"Terms of use", SITE + "rules?lang=en&raw=1"},
                {"Contacts", SITE + "contacts?lang=en&raw=1"}};
        for (int i = 0; i < pages.length; i++) {
            // Each pass launches a new home screen, so an earlier page cannot leave state behind
            // for the next row.
            HelpActivity help = openPage(i);
            assertEquals(pages[i][0], help.getTitle().toString());
            assertEquals(pages[i][1], loaded(help));
        }
    }

    @Test
    public void ukrainianUserGetsTheUkrainianPage() throws Exception {
        // commit writes the language and country synchronously, before launch, so the home screen
        // reads Ukrainian settings. The FAQ row then expects the path form "uk/faq" and no lang
        // parameter.
        TestApp.context().getSharedPreferences(BaseActivity.PREFS_GENERAL, Context.MODE_PRIVATE).edit()
                .putString(BaseActivity.GENERAL_LANG, "uk").putString(BaseActivity.GENERAL_COUNTRY, "UA").commit();
        assertEquals(SITE + "uk/faq?raw=1", loaded(openPage(1)));
    }

    @Test
    public void sslErrorAsksAndTheAnswerProceedsOrCloses() throws Exception {
        HelpActivity help = openPage(2);
        List<String> answers = new ArrayList<>();
        // The handler records each call in order, so the list shows both which answer was given
        // and how many.
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                answers.add("proceed");
            }

            @Override
            public void cancel() {
                answers.add("cancel");
            }
        };
        WebView web = help.findViewById(R.id.web_view);
        // The certificate's validity dates are both the current time; the error's URL is the page
        // that is already loaded.
        SslError error = new SslError(SslError.SSL_UNTRUSTED,
                new SslCertificate("www.carpool.example", "Unknown CA", new Date(), new Date()), loaded(help));

        shadowOf(web).getWebViewClient().onReceivedSslError(web, handler, error);
        InfoDialog ask = (InfoDialog) TestApp.follow(help);
        assertEquals(help.getString(R.string.ssl_certificate_invalid), ask.tVInfo.getText().toString());
        // Child 1 of the button row is the answer expected to call proceed and keep the page open.
        ask.buttonsContainer.getChildAt(1).performClick();
        // Passes the dialog's outcome back to the help screen before the handler's calls are
        // checked.
        TestApp.returnResult(help, ask);
        assertEquals(List.of("proceed"), answers);
        assertFalse(help.isFinishing());

        // The same handler is reused, so the second answer is appended after "proceed".
        shadowOf(web).getWebViewClient().onReceivedSslError(web, handler, error);
        ask = (InfoDialog) TestApp.follow(help);
        // Child 0 is the answer expected to call cancel and also finish the help screen.
        ask.buttonsContainer.getChildAt(0).performClick();
        TestApp.returnResult(help, ask);
        assertEquals(List.of("proceed", "cancel"), answers);
        assertTrue(help.isFinishing());
    }
}
