/*
 * Runs the ride details screen (RideInnerActivity) and the booking screen (RideBookingActivity)
 * under Robolectric against the ApiServer that TestApp calls. Each test first builds its server
 * state straight through API calls: a driver, a car and a ride, other passengers' bookings, a
 * confirmed phone. It then signs the passenger in, opens a screen with intent extras and clicks
 * through it. Last, it checks both the visible panels and the booking status the server reports.
 * setUp must run before any helper, since the helpers read the driver and passenger tokens it
 * creates.
 */
package lt.taldetec.bananacar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import carpool.server.ApiServer;
import lt.taldetec.bananacar.dialogs.PhoneCodeInputDialog;
import lt.taldetec.bananacar.dialogs.PhoneInputDialog;
import lt.taldetec.bananacar.helpers.Auth;
import lt.taldetec.bananacar.models.Ride;
import lt.taldetec.bananacar.widgets.InlineNumberPicker;

/**
 * A ride's details, booking a seat (with the phone check before it), cancelling and booking again,
 * and the booking screen with a message and a seat count.
 */
@RunWith(RobolectricTestRunner.class)
public class RideBookingTest {
    /**
     * Formats departure times into the text that the /rides body carries.
     */
    private static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /**
     * Three days ahead keeps the ride bookable, while the past-ride case uses a day ago. Seconds
     * and nanos are zeroed because the screen's date shows only hours and minutes, so formatting
     * this value must give the same text.
     */
    private final LocalDateTime departure = LocalDateTime.now().plusDays(3).withHour(9).withMinute(30).withSecond(0).withNano(0);
    /**
     * Random place ids give each test instance a route of its own, so the route search in
     * openFromResults and the booking tests returns this test's ride at index 0.
     */
    private final String from = "from-" + UUID.randomUUID(), to = "to-" + UUID.randomUUID();
    /**
     * All three are set in setUp. email is the passenger's and is the key for reading the SMS code
     * that ApiServer records.
     */
    private String driver, email, token;

    @Before
    public void setUp() throws Exception {
        TestApp.freshInstall();
        // The driver's token publishes every ride and is the one that accepts, denies or cancels
        // bookings.
        driver = TestApp.account("driver." + UUID.randomUUID() + "@example.com", "secret-1");
        email = "rita." + UUID.randomUUID() + "@example.com";
        // signIn saves this same token in Auth, so the API calls made with it and the app's own
        // calls act as one passenger.
        token = TestApp.account(email, "secret-1");
    }

    // ---- setup through the replacement ---------------------------------------------------------

    private static JSONObject postJson(String path, String token, JSONObject body) throws Exception {
        // Endpoints that take a JSON body go through apiJson; the others get key/value pairs
        // through TestApp.api.
        return TestApp.apiJson("POST", path, token, body);
    }

    /** The driver publishes a Vilnius - Kaunas ride (with a return two days later when asked). */
    private int ride(int seats, LocalDateTime when, boolean withReturn) throws Exception {
        // Each ride gets a new car of its own for the driver.
        int car = postJson("/cars", driver, new JSONObject().put("car_model_id", 1).put("make_year", 2015)).getInt("id");
        // One origin and one destination with three prices. priceFollowsTheCountry expects 300 for
        // the uk language and 700 for ru, and the default screen shows 12.5.
        JSONObject body = new JSONObject().put("car", car).put("seats", seats).put("departure", DT.format(when))
                .put("origin", new JSONObject().put("place_id", from).put("name", "Vilnius, Lithuania").put("city", "Vilnius"))
                .put("destinations", new JSONArray().put(new JSONObject().put("place_id", to).put("name", "Kaunas, Lithuania")
                        .put("city", "Kaunas").put("price", 12.5).put("price_ua", 300).put("price_ru", 700)))
                .put("preferences_music", true).put("description", "No stops on the way");
        // The return leg leaves two days after the outward one.
        // rideOpenedByIdShowsTheReturnLegAndItsBooking checks that date and the reversed path.
        if (withReturn) {
            body.put("is_return", true).put("return", DT.format(when.plusDays(2)));
        }
        return postJson("/rides", driver, body).getInt("id");
    }

    /**
     * Books one seat for one female passenger with the message "Hello", from the leg's first path
     * stop to its second. The caller reads booking_id from the returned JSON to accept, deny or
     * cancel the booking.
     */
    private static JSONObject book(String token, int rideId, boolean isReturn) throws Exception {
        // The ride is fetched for the chosen leg because the stop ids in its path are what the
        // booking's start and end must name.
        JSONArray path = TestApp.api("GET", "/rides/" + rideId + "?is_return=" + (isReturn ? 1 : 0), token).getJSONArray("path");
        return TestApp.api("POST", "/bookings", token, "trip_id", String.valueOf(rideId), "is_return", String.valueOf(isReturn),
                "start", path.getJSONObject(0).getString("id"), "end", path.getJSONObject(1).getString("id"),
                "female_count", "1", "male_count", "0", "message", "Hello");
    }

    private static String newPhone() {
        // nextInt(9000000) gives 0 to 8999999; adding 1000000 gives 1000000 to 9999999, so the
        // tail always has seven digits. Being random, numbers rarely repeat across accounts.
        return "+3706" + (1000000 + ThreadLocalRandom.current().nextInt(9000000));
    }

    /**
     * Confirms a phone without the app's dialogs, so tests that are not about the phone check can
     * book at once.
     */
    private static void confirmPhone(String token, String email) throws Exception {
        TestApp.api("POST", "/users/me/settings", token, "phone", newPhone());
        TestApp.api("POST", "/users/me/phone/code", token);
        // The code is read only after /phone/code has asked for one;
        // aPhoneHeldByAnotherAccountShowsTheCodesMessage shows smsCode giving null when none was
        // sent.
        TestApp.api("POST", "/users/me/phone/confirm", token, "code", ApiServer.get().smsCode(email));
    }

    /**
     * Returns the passenger's booking status on one leg. The tests expect "waiting", "cancel" and
     * "normal", the last for a ride this passenger has not booked.
     */
    private String status(int rideId, boolean isReturn) throws Exception {
        return TestApp.api("GET", "/rides/" + rideId + "/booking/" + (isReturn ? 1 : 0), token).getString("status");
    }

    // ---- the app ------------------------------------------------------------------------------

    /** Signed in as the passenger: the home screen has loaded the user. */
    private void signIn() throws Exception {
        // The token is saved before launch so the home screen loads this user. The wait ends once
        // Auth holds the loaded user.
        Auth.getInstance().saveToken(token);
        TestApp.launch();
        TestApp.await(() -> Auth.getInstance().getUser() != null);
    }

    /** Opens the first search result as RidesSearchResultsAdapter's row does. */
    private RideInnerActivity openFromResults(String... extras) throws Exception {
        // Searches this test's own route and takes the first listed ride.
        JSONObject found = TestApp.api("GET", "/rides/search?from=" + from + "&to=" + to + "&page=1", token)
                .getJSONArray("list").getJSONObject(0);
        Gson gson = new Gson();
        Intent intent = new Intent(TestApp.context(), RideInnerActivity.class);
        // Round-trips the search JSON through Ride with Gson, so the extra holds the shape Gson
        // writes for a Ride rather than the server's raw JSON.
        intent.putExtra(RideInnerActivity.EXTRA_RIDE_JSON, gson.toJson(gson.fromJson(found.toString(), Ride.class)));
        // extras are key/value pairs, for example (BaseActivity.EXTRA_LANG, "uk").
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return opened((RideInnerActivity) TestApp.start(intent));
    }

    /** Waits until the booking status has been loaded and one of its panels shows. */
    private static RideInnerActivity opened(RideInnerActivity screen) throws Exception {
        // Any one of the six panels showing means the booking status has loaded and the screen has
        // picked its panel.
        TestApp.await(() -> shown(screen, R.id.reserve_place) || shown(screen, R.id.booking_result_wait)
                || shown(screen, R.id.booking_result_accepted) || shown(screen, R.id.booking_result_cancelled)
                || shown(screen, R.id.booking_result_driver_cancel) || shown(screen, R.id.booking_result_is_past));
        return screen;
    }

    private static boolean shown(Activity screen, int id) {
        // isShown needs the view and every ancestor to be visible, so a view inside a hidden panel
        // counts as not shown.
        return screen.findViewById(id).isShown();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static AlertDialog latestAlert() {
        // The cast holds because the screens' confirm prompts are AlertDialogs; tests click their
        // positive button to go ahead.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    // ---- what the passenger does --------------------------------------------------------------

    @Test
    public void rideFromResultsShowsDetailsPassengersAndReserve() throws Exception {
        // Three seats, with another passenger's booking accepted below, leaves the "2" free seats
        // and the one-row passenger list asserted next.
        int rideId = ride(3, departure, false);
        String other = TestApp.account("other." + UUID.randomUUID() + "@example.com", "secret-1");
        TestApp.api("POST", "/bookings/" + book(other, rideId, false).getInt("booking_id") + "/accept", driver);
        signIn();

        RideInnerActivity screen = openFromResults();

        // The date text follows the default locale, so the expected text comes from the same long
        // pattern and not from a fixed string.
        assertEquals(DateTimeFormatter.ofPattern("EEEE, d MMMM yyyy, HH:mm", Locale.getDefault()).format(departure),
                text(screen, R.id.date_text));
        assertTrue(text(screen, R.id.path_html).startsWith("Vilnius - Kaunas"));
        assertEquals("Audi A1", text(screen, R.id.car_name));
        assertEquals("2015", text(screen, R.id.car_make_year));
        assertEquals("2", text(screen, R.id.free_seats));
        assertEquals("12.5", text(screen, R.id.price_per_person));
        assertEquals("No stops on the way", text(screen, R.id.ride_comment));
        assertEquals("Rita R.", text(screen, R.id.user_name));
        ListView passengers = screen.findViewById(R.id.ride_passengers);
        assertEquals(1, passengers.getAdapter().getCount());
        assertEquals("Rita R.", ((TextView) passengers.getAdapter().getView(0, null, passengers)
                .findViewById(R.id.user_name)).getText().toString());
        assertTrue(shown(screen, R.id.reserve_place));
    }

    /**
     * Opening by id with the return flag must load the Kaunas to Vilnius leg and the passenger's
     * booking on it.
     */
    @Test
    public void rideOpenedByIdShowsTheReturnLegAndItsBooking() throws Exception {
        int rideId = ride(3, departure, true);
        // A booking on the return leg only, so the waiting panel can come only from that leg's
        // status.
        book(token, rideId, true);
        signIn();

        Intent intent = new Intent(TestApp.context(), RideInnerActivity.class);
        intent.putExtra(RideInnerActivity.EXTRA_RIDE_ID, rideId);
        intent.putExtra(RideInnerActivity.EXTRA_RIDE_IS_RETURN, true);
        RideInnerActivity screen = opened((RideInnerActivity) TestApp.start(intent));

        assertTrue(text(screen, R.id.path_html).startsWith("Kaunas - Vilnius"));
        assertEquals(DateTimeFormatter.ofPattern("EEEE, d MMMM yyyy, HH:mm", Locale.getDefault()).format(departure.plusDays(2)),
                text(screen, R.id.date_text));
        assertTrue(shown(screen, R.id.booking_result_wait));

        // A ride that the server cannot give closes the screen.
        RideInnerActivity missing = (RideInnerActivity) TestApp.start(new Intent(TestApp.context(), RideInnerActivity.class)
                .putExtra(RideInnerActivity.EXTRA_RIDE_ID, Integer.MAX_VALUE));
        // Integer.MAX_VALUE is an id no ride has; the screen finishes itself instead of showing
        // empty details.
        TestApp.await(missing::isFinishing);
    }

    @Test
    public void reservingASeatRecordsAWaitingBooking() throws Exception {
        int rideId = ride(3, departure, false);
        // A confirmed phone lets reserving go straight to the booking, skipping the phone dialogs.
        confirmPhone(token, email);
        signIn();
        // Without a connection the status check stops waiting and offers the seat, whose
        // booking says it failed.
        TestApp.offline(null);
        // Offline, the status request fails. After the latest dialog closes, the reserve button
        // still shows, and tapping it gives the booking_fail toast.
        RideInnerActivity screen = openFromResults();
        TestApp.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shown(screen, R.id.reserve_place));
        screen.findViewById(R.id.reserve_place).performClick();
        TestApp.await(() -> screen.getString(R.string.booking_fail).equals(ShadowToast.getTextOfLatestToast()));
        TestApp.online();

        // Back online, the same button books, and the screen switches to the waiting panel.
        screen.findViewById(R.id.reserve_place).performClick();

        TestApp.await(() -> shown(screen, R.id.booking_result_wait));
        assertFalse(shown(screen, R.id.reserve_place));
        assertEquals("waiting", status(rideId, false));
    }

    @Test
    public void unconfirmedPhoneIsConfirmedBySmsCodeBeforeTheBooking() throws Exception {
        int rideId = ride(3, departure, false);
        signIn();
        RideInnerActivity screen = openFromResults();

        // With no confirmed phone, reserving shows the phone toast and opens PhoneInputDialog
        // instead of booking.
        screen.findViewById(R.id.reserve_place).performClick();
        TestApp.idle();
        assertEquals(screen.getString(R.string.validation_toast_phone_confirmed_for_book), ShadowToast.getTextOfLatestToast());
        PhoneInputDialog phoneDialog = (PhoneInputDialog) TestApp.follow(screen);
        String phone = newPhone();
        ((EditText) phoneDialog.findViewById(R.id.phone_input)).setText(phone);
        TestApp.confirm(phoneDialog);
        // Hands the dialog's result back to the details screen, which then starts the code dialog.
        TestApp.returnResult(screen, phoneDialog);

        PhoneCodeInputDialog codeDialog = (PhoneCodeInputDialog) TestApp.follow(screen);
        // The code is requested on the app's behalf and appears on the server only some time
        // later, so the test waits before reading it.
        TestApp.await(() -> ApiServer.get().smsCode(email) != null);
        ((EditText) codeDialog.findViewById(R.id.text_input)).setText(ApiServer.get().smsCode(email));
        TestApp.confirm(codeDialog);
        TestApp.await(codeDialog::isFinishing);
        // Returning the code dialog's result makes the screen go on with the booking it held back.
        TestApp.returnResult(screen, codeDialog);

        TestApp.await(() -> shown(screen, R.id.booking_result_wait));
        assertEquals("waiting", status(rideId, false));
        // The phone typed in the dialog is now saved on the account and confirmed.
        JSONObject me = TestApp.api("GET", "/users/me", token);
        assertEquals(phone, me.getString("phone"));
        assertTrue(me.getBoolean("is_phone_confirmed"));
    }

    @Test
    public void cancellingMyBookingThenBookingAgain() throws Exception {
        int rideId = ride(3, departure, false);
        confirmPhone(token, email);
        book(token, rideId, false);
        signIn();
        RideInnerActivity screen = openFromResults();
        assertTrue(shown(screen, R.id.booking_result_wait));

        // The first cancel is tried offline. The error toast is server_error_with_code filled with
        // an empty code, and the server status stays "waiting".
        TestApp.offline(null);
        screen.findViewById(R.id.booking_decline_no_go).performClick();
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.await(() -> screen.getString(R.string.server_error_with_code, "").equals(ShadowToast.getTextOfLatestToast()));
        TestApp.online();
        assertEquals("waiting", status(rideId, false));

        // Back online, the same tap and confirm cancel it, and the screen moves to the cancelled
        // panel.
        screen.findViewById(R.id.booking_decline_no_go).performClick();
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        TestApp.await(() -> shown(screen, R.id.booking_result_cancelled));
        assertEquals("cancel", status(rideId, false));

        // The cancelled panel's button books again, and the server status goes back to "waiting".
        screen.findViewById(R.id.booking_cancelled).performClick();

        TestApp.await(() -> shown(screen, R.id.booking_result_wait));
        assertEquals("waiting", status(rideId, false));
    }

    @Test
    public void bookingScreenBooksWithTheTypedMessage() throws Exception {
        // Two seats set the picker's upper bound.
        ride(2, departure, false);
        signIn();
        JSONObject found = TestApp.api("GET", "/rides/search?from=" + from + "&to=" + to + "&page=1", token)
                .getJSONArray("list").getJSONObject(0);
        Intent intent = new Intent(TestApp.context(), RideBookingActivity.class);
        // This screen gets the search JSON as it is, unlike the Gson round trip in
        // openFromResults.
        intent.putExtra(RideBookingActivity.EXTRA_RIDE_JSON, found.toString());
        RideBookingActivity screen = (RideBookingActivity) TestApp.start(intent);

        assertEquals("2", screen.freeSeatsText.getText().toString());
        InlineNumberPicker seats = screen.bookSeatsPeaker;
        // Three taps on plus stop at the 2 free seats, and three taps on minus from there stop at
        // 1 (2, 1, 1, 1). The picker keeps its value between 1 and the free seats.
        for (int i = 0; i < 3; i++) {
            seats.findViewById(R.id.plus_button).performClick();
        }
        // getValue is compared as a floating-point number with zero tolerance.
        assertEquals(2, seats.getValue(), 0);
        assertEquals("2", text(screen, R.id.value_text));
        for (int i = 0; i < 3; i++) {
            seats.findViewById(R.id.minus_button).performClick();
        }
        assertEquals(1, seats.getValue(), 0);
        // One more plus sets 2 seats, which the driver later sees on the booking in the message
        // thread.
        seats.findViewById(R.id.plus_button).performClick();
        screen.bookingMessage.setText("Two bags, is that fine?");
        screen.bookRide.performClick();

        TestApp.await(() -> screen.getString(R.string.booking_success).equals(ShadowToast.getTextOfLatestToast()));
        // Read as the driver, the thread with the passenger's user id ends with the booking
        // message.
        JSONArray thread = TestApp.api("GET", "/messages/" + TestApp.api("GET", "/users/me", token).getInt("id"), driver)
                .getJSONArray("list");
        assertEquals("Two bags, is that fine?", thread.getJSONObject(thread.length() - 1).getString("message"));
        assertEquals(2, thread.getJSONObject(thread.length() - 1).getJSONObject("booking").getInt("passengers"));
    }

    // ---- rules --------------------------------------------------------------------------------

    @Test
    public void aFullRideShowsTheAlertAndBooksNothing() throws Exception {
        // One seat, taken by another passenger's accepted booking, leaves "0" free.
        int rideId = ride(1, departure, false);
        String other = TestApp.account("other." + UUID.randomUUID() + "@example.com", "secret-1");
        TestApp.api("POST", "/bookings/" + book(other, rideId, false).getInt("booking_id") + "/accept", driver);
        confirmPhone(token, email);
        signIn();
        RideInnerActivity screen = openFromResults();
        assertEquals("0", text(screen, R.id.free_seats));

        // On a full ride, reserving only shows the ride_no_free_status alert; the status staying
        // "normal" shows that no booking was made.
        screen.findViewById(R.id.reserve_place).performClick();

        AlertDialog alert = latestAlert();
        assertTrue(alert.isShowing());
        assertEquals(screen.getString(R.string.ride_no_free_status),
                ((TextView) alert.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("normal", status(rideId, false));
    }

    @Test
    public void panelsFollowTheBookingStatus() throws Exception {
        int rideId = ride(3, departure, false);
        // The passenger's booking is accepted straight through the API, so the screen opens on the
        // accepted panel.
        int booking = book(token, rideId, false).getInt("booking_id");
        TestApp.api("POST", "/bookings/" + booking + "/accept", driver);
        signIn();

        // Accepted: "won't go" cancels it.
        RideInnerActivity screen = openFromResults();
        assertTrue(shown(screen, R.id.booking_result_accepted));
        // On the accepted panel, "won't go" followed by the alert's confirm cancels the booking.
        screen.findViewById(R.id.booking_accepted).performClick();
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.await(() -> shown(screen, R.id.booking_result_cancelled));

        // Denied by the driver, then cancelled by the driver: both offer to book again.
        TestApp.api("POST", "/bookings/" + book(token, rideId, false).getInt("booking_id") + "/deny", driver);
        // A denied booking shows the driver-cancel panel, which offers to book again.
        assertTrue(shown(openFromResults(), R.id.booking_driver_cancel));
        // A booking the driver cancels with a message shows that same panel, and not the past-ride
        // one.
        TestApp.api("POST", "/bookings/" + book(token, rideId, false).getInt("booking_id") + "/cancel", driver,
                "message", "Car broke down");
        RideInnerActivity cancelled = openFromResults();
        assertTrue(shown(cancelled, R.id.booking_driver_cancel));
        assertFalse(shown(cancelled, R.id.booking_result_is_past));

        // A ride that has left offers no booking.
        int past = ride(3, LocalDateTime.now().minusDays(1), false);
        // A ride that left a day ago, opened by id, shows the past panel and no reserve button.
        Intent intent = new Intent(TestApp.context(), RideInnerActivity.class);
        intent.putExtra(RideInnerActivity.EXTRA_RIDE_ID, past);
        RideInnerActivity left = opened((RideInnerActivity) TestApp.start(intent));
        assertTrue(shown(left, R.id.booking_result_is_past));
        assertFalse(shown(left, R.id.reserve_place));
    }

    @Test
    public void aPhoneHeldByAnotherAccountShowsTheCodesMessage() throws Exception {
        ride(3, departure, false);
        String otherEmail = "other." + UUID.randomUUID() + "@example.com";
        String other = TestApp.account(otherEmail, "secret-1");
        String taken = newPhone();
        // The other account saves this number in its settings but never confirms it.
        TestApp.api("POST", "/users/me/settings", other, "phone", taken);
        signIn();
        RideInnerActivity screen = openFromResults();

        // A number that another account holds: the code's message, and no code is sent.
        screen.findViewById(R.id.reserve_place).performClick();
        PhoneInputDialog phoneDialog = (PhoneInputDialog) TestApp.follow(screen);
        ((EditText) phoneDialog.findViewById(R.id.phone_input)).setText(taken);
        // Confirming a number another account holds gives the
        // register_toast_phone_number_registered toast.
        TestApp.confirm(phoneDialog);
        TestApp.returnResult(screen, phoneDialog);
        TestApp.await(() -> screen.getString(R.string.register_toast_phone_number_registered)
                .equals(ShadowToast.getTextOfLatestToast()));
        // No code dialog is started, and no SMS code exists for the passenger.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertNull(ApiServer.get().smsCode(email));
    }

    @Test
    public void priceFollowsTheCountry() throws Exception {
        ride(3, departure, false);
        signIn();

        // The same ride shows 300 with the uk language extra and 700 with ru, the destination's
        // price_ua and price_ru.
        assertEquals("300", text(openFromResults(BaseActivity.EXTRA_LANG, "uk"), R.id.price_per_person));
        assertEquals("700", text(openFromResults(BaseActivity.EXTRA_LANG, "ru"), R.id.price_per_person));
    }
}
