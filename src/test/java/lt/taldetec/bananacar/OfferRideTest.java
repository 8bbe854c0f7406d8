/*
 * Robolectric tests that drive the ride-offer form, My rides and the archive through the app's
 * screens, then check the outcome against the test API server. Each test starts from a fresh
 * install and a new account whose token every helper reuses. Cars, rides, bookings and phone
 * confirmation are mostly prepared through direct API calls, while the UI is driven by tapping
 * rows, following each started screen with TestApp.follow and handing its result back with
 * TestApp.returnResult. All dates are offsets from today, so the checks hold whatever day the
 * suite runs.
 */
package lt.taldetec.bananacar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import carpool.server.ApiServer;
import lt.taldetec.bananacar.helpers.Auth;
import lt.taldetec.bananacar.widgets.DateTimeDropdown;
import lt.taldetec.bananacar.widgets.SelectDestination;
import lt.taldetec.bananacar.widgets.SelectRow;

/**
 * Offering a ride (from the home screen and from My rides), editing it, My rides and the archive.
 */
@RunWith(RobolectricTestRunner.class)
public class OfferRideTest {
    /**
     * Request bodies are written in this pattern, and day(n) plus a time in the same layout is
     * compared directly with the trip_date and return_date the API returns.
     */
    private static final SimpleDateFormat DATE_TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private String email;
    /**
     * API token of this test's account; it signs every API call and is saved into Auth before the
     * app launches.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        TestApp.freshInstall();
        // A random UUID keeps the address unique per test, and the server's SMS code is later
        // looked up by this address.
        email = "dan." + UUID.randomUUID() + "@example.com";
        token = TestApp.account(email, "secret-1");
    }

    @Test
    public void offerFromHomePublishesRideThatSearchFindsAndMyRidesLists() throws Exception {
        // The driver gets a confirmed phone and a car of model 1; a second car of model 3 means
        // step two requires a car choice, and the second car's id is checked on the published
        // ride.
        driver(true);
        int second = car(3);
        MainActivity main = signedIn();
        main.findViewById(R.id.offer_ride_button).performClick();
        AddRideActivity add = (AddRideActivity) TestApp.follow(main);
        // The form is built again from its saved state while the time picker is open; the picked
        // time reaches it before it resumes.
        tap(add.findViewById(R.id.ride_time));
        Activity timeDialog = TestApp.follow(add);
        ((TimePicker) timeDialog.findViewById(R.id.time_picker)).setHour(10);
        ((TimePicker) timeDialog.findViewById(R.id.time_picker)).setMinute(30);
        press(timeDialog, R.string.action_good);
        // Saves the form's state after the time was picked, then rebuilds a new AddRideActivity
        // from the same intent and that bundle, delivering the dialog's result between postCreate
        // and resume.
        Bundle state = new Bundle();
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(add, state);
        ActivityController<AddRideActivity> again = Robolectric.buildActivity(AddRideActivity.class, add.getIntent())
                .create(state).start().restoreInstanceState(state).postCreate(state);
        // The result intent is the one the time dialog set when its OK button was pressed, and
        // RESULT_TIME is the request code the form uses for the departure time.
        again.get().onActivityResult(AddRideActivity.RESULT_TIME, Activity.RESULT_OK, shadowOf(timeDialog).getResultIntent());
        add = again.resume().visible().get();
        assertEquals("10:30", ((DateTimeDropdown) add.findViewById(R.id.ride_time)).getValue());

        // Departure three days out and return four days out at 18:00; these become the trip_date
        // and return_date checked at the end.
        pickPlace(add, R.id.destination_from, "Vilnius");
        pickPlace(add, R.id.destination_to, "Kaunas");
        pickDate(add, R.id.ride_date, 3);
        pickDate(add, R.id.ride_back_date, 4);
        pickTime(add, R.id.ride_back_time, 18, 0);
        add.findViewById(R.id.next_button).performClick();
        TestApp.idle();
        // The pager moves from page 0 to page 1 only when the step-one checks pass.
        assertEquals(1, add.getPager().getCurrentItem());
        ViewGroup legs = add.findViewById(R.id.waypoints_list);
        // One press on the first leg's plus button gives a total of 2, the same price the
        // published ride reports.
        legs.getChildAt(0).findViewById(R.id.plus_button).performClick();
        assertEquals(add.getString(R.string.price_format_universal, "2"),
                ((TextView) add.findViewById(R.id.total_ride_price)).getText().toString());
        tap(add.findViewById(R.id.car_row));
        Activity cars = TestApp.follow(add);
        ListView carList = cars.findViewById(R.id.items_list);
        // Row 1 of the car list is the second car, which is why the published ride's car id equals
        // the id returned by car(3).
        tap(carList.getAdapter().getView(1, null, carList));
        TestApp.returnResult(add, cars);
        // One press on the seats picker; the published ride then reports free_seats of 2.
        add.findViewById(R.id.book_seats_picker).findViewById(R.id.plus_button).performClick();
        ((EditText) add.findViewById(R.id.description)).setText("Via A1");
        add.findViewById(R.id.create_button).performClick();

        // Publishing is asynchronous, so the test waits for the form to finish rather than reading
        // the toast straight away.
        TestApp.await(add::isFinishing);
        assertEquals(add.getString(R.string.ride_toast_added_successfully), ShadowToast.getTextOfLatestToast());
        Activity myRides = TestApp.follow(add);
        ListView list = myRides.findViewById(R.id.rides_list);
        // Two rows because the ride has a return: My rides lists the outbound and the return leg
        // separately.
        TestApp.await(() -> list.getCount() == 2);
        assertEquals(1, visibleAddRideButtons(myRides));
        // Index 0 is the ride just published, since this account had none before.
        JSONObject ride = TestApp.api("GET", "/rides/my", token).getJSONArray("list").getJSONObject(0);
        assertTrue(found("lt-kaunas", ride.getInt("id")));
        assertEquals(day(3) + " 10:30:00", ride.getString("trip_date"));
        assertEquals(day(4) + " 18:00:00", ride.getString("return_date"));
        assertEquals(2, ride.getInt("price"));
        assertEquals(2, ride.getInt("free_seats"));
        assertEquals(second, ride.getJSONObject("car").getInt("id"));
        assertEquals("Via A1", ride.getString("description"));
    }

    @Test
    public void offerFromMyRidesAddsFirstCarAndConfirmsPhoneBeforePublishing() throws Exception {
        // No driver() call here, so the account has neither a car nor a confirmed phone, and empty
        // My rides shows only the single add button.
        Activity myRides = myRides();
        View addOne = myRides.findViewById(R.id.one_add_ride_button);
        TestApp.await(() -> addOne.getVisibility() == View.VISIBLE);
        assertEquals(1, visibleAddRideButtons(myRides));
        addOne.performClick();
        AddRideActivity add = (AddRideActivity) TestApp.follow(myRides);
        pickPlace(add, R.id.destination_from, "Vilnius");
        pickPlace(add, R.id.destination_to, "Riga");
        add.findViewById(R.id.next_button).performClick();
        TestApp.idle();

        // With no cars, tapping the car row shows a toast and opens the car screen instead of a
        // car list.
        tap(add.findViewById(R.id.car_row));
        TestApp.idle();
        assertEquals(add.getString(R.string.validation_toast_add_car), ShadowToast.getTextOfLatestToast());
        CarActivity carScreen = (CarActivity) TestApp.follow(add);
        tap(carScreen.brandRow);
        Activity brands = TestApp.follow(carScreen);
        ListView brandList = brands.findViewById(R.id.items_list);
        // The first brand and the first model together give the "Audi A1" shown on the car row
        // afterwards.
        tap(brandList.getAdapter().getView(0, null, brandList));
        TestApp.returnResult(carScreen, brands);
        // The tap is repeated inside the wait until the model row actually starts a picker;
        // earlier taps start nothing.
        TestApp.await(() -> {
            tap(carScreen.modelRow);
            return shadowOf(carScreen).peekNextStartedActivity() != null;
        });
        Activity models = TestApp.follow(carScreen);
        ListView modelList = models.findViewById(R.id.items_list);
        tap(modelList.getAdapter().getView(0, null, modelList));
        TestApp.returnResult(carScreen, models);
        // The car is saved asynchronously; only after the car screen finishes is its result handed
        // back to the form.
        carScreen.saveCar.performClick();
        TestApp.await(carScreen::isFinishing);
        TestApp.returnResult(add, carScreen);
        assertEquals("Audi A1", ((SelectRow) add.findViewById(R.id.car_row)).getValueText());

        // Creating with an unconfirmed phone shows a toast and opens the phone number dialog.
        add.findViewById(R.id.create_button).performClick();
        TestApp.idle();
        assertEquals(add.getString(R.string.validation_toast_phone_confirmed), ShadowToast.getTextOfLatestToast());
        Activity phone = TestApp.follow(add);
        ((EditText) phone.findViewById(R.id.phone_input)).setText(phoneNumber());
        press(phone, R.string.action_next);
        // Handing back the phone dialog's result makes the form open the code dialog next.
        TestApp.returnResult(add, phone);
        Activity code = TestApp.follow(add);
        // The code is requested asynchronously, so the test waits until the server has recorded
        // one for this account.
        TestApp.await(() -> ApiServer.get().smsCode(email) != null);
        ((EditText) code.findViewById(R.id.text_input)).setText(ApiServer.get().smsCode(email));
        press(code, R.string.action_next);
        TestApp.await(code::isFinishing);
        TestApp.returnResult(add, code);

        TestApp.await(add::isFinishing);
        assertEquals(add.getString(R.string.ride_toast_added_successfully), ShadowToast.getTextOfLatestToast());
        // Unlike the offer from the home screen, no further screen is started after publishing
        // from My rides.
        assertNull(shadowOf(add).getNextStartedActivity());
        JSONArray mine = TestApp.api("GET", "/rides/my", token).getJSONArray("list");
        assertEquals(2, mine.length());
        assertTrue(found("lv-riga", mine.getJSONObject(0).getInt("id")));
    }

    @Test
    public void editStartedWithRideJsonSavesChangesInPlace() throws Exception {
        // A one-way ride four days out, posted directly through the API.
        JSONObject ride = rideJson(driver(true), 4, null);
        int id = json("POST", "/rides", ride).getInt("id");
        signedIn();
        // put returns the same object, so the extra carries the posted body plus the id the server
        // assigned.
        Intent intent = new Intent(TestApp.context(), AddRideActivity.class)
                .putExtra(AddRideActivity.EXTRA_RIDE_JSON, ride.put("id", id).toString())
                .putExtra(AddRideActivity.EXTRA_RIDE_EDIT, true);
        AddRideActivity edit = (AddRideActivity) TestApp.start(intent);

        assertEquals(edit.getString(R.string.ride_edit), edit.getTitle().toString());
        assertEquals("Kaunas", ((SelectDestination) edit.findViewById(R.id.destination_to)).getValue());
        edit.findViewById(R.id.next_button).performClick();
        TestApp.idle();
        Button save = edit.findViewById(R.id.create_button);
        assertEquals(edit.getString(R.string.action_save_changes), save.getText().toString());
        // Seats go from the posted 2 to 3, while the price stays at the 7 set by rideJson.
        edit.findViewById(R.id.book_seats_picker).findViewById(R.id.plus_button).performClick();
        ((EditText) edit.findViewById(R.id.description)).setText("Leaving from the station");
        save.performClick();

        TestApp.await(edit::isFinishing);
        assertEquals(edit.getString(R.string.ride_toast_updated_successfully), ShadowToast.getTextOfLatestToast());
        JSONArray mine = TestApp.api("GET", "/rides/my", token).getJSONArray("list");
        // Still exactly one ride with the original id, so the save updated the ride rather than
        // creating another.
        assertEquals(1, mine.length());
        assertEquals(id, mine.getJSONObject(0).getInt("id"));
        assertEquals(3, mine.getJSONObject(0).getInt("free_seats"));
        assertEquals(7, mine.getJSONObject(0).getInt("price"));
        assertEquals("Leaving from the station", mine.getJSONObject(0).getString("description"));
    }

    @Test
    public void myRidesListsUpcomingRideOpensItAndOpensTheArchive() throws Exception {
        // One upcoming ride two days out with two bookings, one of them accepted by the driver,
        // plus a ride moved three days into the past that only the archive shows.
        int car = driver(true);
        JSONObject upcoming = json("POST", "/rides", rideJson(car, 2, null));
        String waiting = MessagesTest.person("Ann", "Lee");
        String accepted = MessagesTest.person("Bob", "Stone");
        MessagesTest.book(waiting, upcoming);
        // book returns the booking id, which forms the accept path.
        TestApp.api("POST", "/bookings/" + MessagesTest.book(accepted, upcoming) + "/accept", token);
        pastRide(car, -3, null);
        Activity myRides = myRides();
        ListView list = myRides.findViewById(R.id.rides_list);
        TestApp.await(() -> list.getCount() == 1);
        assertEquals(1, visibleAddRideButtons(myRides));

        // Tapping the row opens RideInnerActivity with the ride's JSON in its intent.
        tap(list.getAdapter().getView(0, null, list));
        Activity opened = TestApp.follow(myRides);
        assertTrue(opened instanceof RideInnerActivity);
        assertEquals(upcoming.getInt("id"), new JSONObject(opened.getIntent().getStringExtra(RideInnerActivity.EXTRA_RIDE_JSON)).getInt("id"));
        // The driver declines each passenger from their row: the waiting one is denied, the
        // accepted one is cancelled by the driver.
        ListView passengers = opened.findViewById(R.id.ride_passengers);
        TestApp.await(() -> passengers.getCount() == 2);
        // Each decline opens a confirmation dialog whose positive button sends the decline.
        for (int i = 0; i < 2; i++) {
            passengers.getAdapter().getView(i, null, passengers).findViewById(R.id.pessanger_decline).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Both rows must show the cancelled marker before the server statuses are read.
        TestApp.await(() -> passengers.getAdapter().getView(0, null, passengers).findViewById(R.id.booking_canceled).getVisibility() == View.VISIBLE
                && passengers.getAdapter().getView(1, null, passengers).findViewById(R.id.booking_canceled).getVisibility() == View.VISIBLE);
        assertEquals("no", MessagesTest.bookingStatus(waiting, upcoming));
        assertEquals("driver_cancel", MessagesTest.bookingStatus(accepted, upcoming));
        myRides.findViewById(R.id.archive).performClick();
        assertTrue(TestApp.follow(myRides) instanceof MyRidesArchiveActivity);
    }

    @Test
    public void myRidesDropsARideOnceItsBookingIsCancelled() throws Exception {
        // Here the account is the passenger: it books a ride another person drives.
        int booking = MessagesTest.book(token, MessagesTest.ride(MessagesTest.person("Ann", "Lee")));
        Activity myRides = myRides();
        ListView list = myRides.findViewById(R.id.rides_list);
        TestApp.await(() -> list.getCount() == 1);

        TestApp.api("POST", "/bookings/" + booking + "/cancel", token);
        // Pausing and resuming mimics leaving and returning to the screen, which reloads the list
        // after the cancellation.
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        host.callActivityOnPause(myRides);
        host.callActivityOnResume(myRides);
        TestApp.await(() -> !list.isShown());
    }

    @Test
    public void archiveRepeatOpensNewOfferWithTheRoute() throws Exception {
        // A ride with a stop and a final destination, each with its own price, posted one day
        // ahead.
        JSONObject ride = rideJson(driver(true), 1, null);
        ride.put("destinations", new JSONArray().put(place("lt-panevezys", "Panevėžys").put("price", 3))
                .put(place("lv-riga", "Riga").put("price", 9)));
        int id = json("POST", "/rides", ride).getInt("id");
        // put changes the same object, so the PUT sends the whole body again with only the
        // departure moved five days back.
        json("PUT", "/rides/" + id, ride.put("departure", dateTime(-5)));
        Activity myRides = myRides();
        View archiveLink = myRides.findViewById(R.id.archive);
        // The archive link is clicked only once it is shown.
        TestApp.await(archiveLink::isShown);
        archiveLink.performClick();
        Activity archive = TestApp.follow(myRides);
        ListView list = archive.findViewById(R.id.archive_rides_list);
        TestApp.await(() -> list.getCount() == 1);

        View repeatButton = list.getAdapter().getView(0, null, list).findViewById(R.id.ride_repeat);
        assertEquals(View.VISIBLE, repeatButton.getVisibility());
        repeatButton.performClick();
        // Repeating opens a new offer, not an edit: the origin and the last destination fill from
        // and to, and the earlier destination becomes an intermediate stop.
        AddRideActivity repeat = (AddRideActivity) TestApp.follow(archive);
        assertEquals(repeat.getString(R.string.ride_add), repeat.getTitle().toString());
        assertEquals("Vilnius", ((SelectDestination) repeat.findViewById(R.id.destination_from)).getValue());
        assertEquals("Riga", ((SelectDestination) repeat.findViewById(R.id.destination_to)).getValue());
        ViewGroup stops = repeat.findViewById(R.id.intermediate_places_list);
        assertEquals(1, stops.getChildCount());
        assertEquals("Panevėžys", ((SelectDestination) stops.getChildAt(0)).getValue());
    }

    /**
     * My rides and the archive split a round trip by its legs: a past departure goes to the
     * archive, its upcoming return stays in My rides with the other upcoming rides.
     */
    @Test
    public void pastAndUpcomingLegsAreSplitBetweenMyRidesAndArchive() throws Exception {
        int car = driver(true);
        // Departed two days ago, returning in two days; with the ride three days out this gives
        // two upcoming legs and one past one.
        pastRide(car, -2, 2);
        json("POST", "/rides", rideJson(car, 3, null));
        Activity myRides = myRides();
        ListView list = myRides.findViewById(R.id.rides_list);
        TestApp.await(() -> list.getCount() > 0);

        assertEquals(2, list.getCount());
        assertEquals(View.VISIBLE, myRides.findViewById(R.id.archive_container).getVisibility());
        // With upcoming rides listed, the single add button is hidden.
        assertEquals(View.GONE, myRides.findViewById(R.id.one_add_ride_button).getVisibility());
        myRides.findViewById(R.id.archive).performClick();
        Activity archive = TestApp.follow(myRides);
        ListView past = archive.findViewById(R.id.archive_rides_list);
        TestApp.await(() -> past.getCount() > 0);
        assertEquals(1, past.getCount());
        // The archived row is the past departure, whose path starts at the origin.
        assertTrue(((TextView) past.getAdapter().getView(0, null, past).findViewById(R.id.path_html)).getText()
                .toString().startsWith("Vilnius"));
    }

    /**
     * Step one checks the places, the departure and the return; at most five stops can be added;
     * step two insists on a car when the driver has several.
     */
    @Test
    public void formChecksShowTheirToasts() throws Exception {
        // Two cars, so step two demands a car choice.
        driver(true);
        car(3);
        MainActivity main = signedIn();
        main.findViewById(R.id.offer_ride_button).performClick();
        AddRideActivity add = (AddRideActivity) TestApp.follow(main);
        View next = add.findViewById(R.id.next_button);

        // Next on an empty form shows the places toast.
        next.performClick();
        TestApp.idle();
        assertEquals(add.getString(R.string.validation_select_from_to_locations), ShadowToast.getTextOfLatestToast());
        pickPlace(add, R.id.destination_from, "Vilnius");
        pickPlace(add, R.id.destination_to, "Kaunas");
        // Each query is a prefix; pickPlace takes the first result that starts with it. After five
        // stops the add button disappears.
        for (String stop : new String[]{"Panev", "Klaip", "Riga", "Tallinn", "Tartu"}) {
            pickPlace(add, R.id.add_intermediate_place_button, stop);
        }
        assertEquals(View.GONE, add.findViewById(R.id.add_intermediate_place_button).getVisibility());
        // Today at 00:00 is already past, so the departure is rejected.
        pickDate(add, R.id.ride_date, 0);
        pickTime(add, R.id.ride_time, 0, 0);
        next.performClick();
        TestApp.idle();
        assertEquals(add.getString(R.string.validation_select_correct_departure_date), ShadowToast.getTextOfLatestToast());
        pickDate(add, R.id.ride_date, 3);
        pickTime(add, R.id.ride_time, 12, 0);
        // The return is switched on by default, so the return time is checked too.
        assertTrue(((CheckBox) add.findViewById(R.id.will_go_back)).isChecked());
        // With no return date picked, a return at 08:00 is rejected while 13:00 passes, and the
        // pager stays on page 0.
        pickTime(add, R.id.ride_back_time, 8, 0);
        next.performClick();
        TestApp.idle();
        assertEquals(add.getString(R.string.validation_select_correct_return_date), ShadowToast.getTextOfLatestToast());
        assertEquals(0, add.getPager().getCurrentItem());

        pickTime(add, R.id.ride_back_time, 13, 0);
        next.performClick();
        TestApp.idle();
        assertEquals(1, add.getPager().getCurrentItem());
        // Six legs: five stops plus the destination.
        assertEquals(6, ((ViewGroup) add.findViewById(R.id.waypoints_list)).getChildCount());
        // No car chosen among several, so creation stops with a toast and nothing reaches the
        // server.
        add.findViewById(R.id.create_button).performClick();
        TestApp.idle();
        assertEquals(add.getString(R.string.validation_car_model_is_mandatory), ShadowToast.getTextOfLatestToast());
        assertEquals(0, TestApp.api("GET", "/rides/my", token).getJSONArray("list").length());
    }

    // ---- setup through the replacement --------------------------------------------------------

    /**
     * Gives the account a car and, when asked, a confirmed phone; returns the car's id.
     */
    private int driver(boolean confirmedPhone) throws Exception {
        // The three calls must run in this order: set the number, have a code sent, then confirm
        // with the code the server recorded for this address.
        if (confirmedPhone) {
            TestApp.api("POST", "/users/me/settings", token, "phone", phoneNumber());
            TestApp.api("POST", "/users/me/phone/code", token);
            TestApp.api("POST", "/users/me/phone/confirm", token, "code", ApiServer.get().smsCode(email));
        }
        return car(1);
    }

    private int car(int model) throws Exception {
        // Creates a car of the given model and returns the car's own id, not the model id.
        return json("POST", "/cars", new JSONObject().put("car_model_id", model)).getInt("id");
    }

    /**
     * Whether the search from Vilnius to this place finds the ride.
     */
    private boolean found(String to, int id) throws Exception {
        // Place ids carry the same "bc-place-" prefix that place() writes into ride bodies. The
        // search returns a list scanned linearly; an empty list gives false.
        JSONArray rides = TestApp.api("GET", "/rides/search?from=bc-place-lt-vilnius&to=bc-place-" + to, token)
                .getJSONArray("list");
        for (int i = 0; i < rides.length(); i++) {
            if (rides.getJSONObject(i).getInt("id") == id) {
                return true;
            }
        }
        return false;
    }

    private static String phoneNumber() {
        // nextInt(9000000) plus 1000000 lies between 1000000 and 9999999, so seven digits always
        // follow the fixed prefix, and each call gives a fresh number.
        return "+3706" + (1000000 + new Random().nextInt(9000000));
    }

    /**
     * A ride from Vilnius to Kaunas as the app's RideRequest sends it.
     */
    private static JSONObject rideJson(int car, int days, Integer returnDays) throws Exception {
        // Every ride has two seats and one destination priced 7; is_return is true exactly when
        // returnDays is given.
        JSONObject ride = new JSONObject().put("car", car).put("origin", place("lt-vilnius", "Vilnius"))
                .put("destinations", new JSONArray().put(place("lt-kaunas", "Kaunas").put("price", 7)))
                .put("departure", dateTime(days)).put("is_return", returnDays != null).put("seats", 2)
                .put("preferences_music", true).put("preferences_gender", "not_care").put("description", "Via A1");
        // For example rideJson(car, 4, null) departs four days from now with no "return" key.
        return returnDays == null ? ride : ride.put("return", dateTime(returnDays));
    }

    private static JSONObject place(String id, String name) throws Exception {
        // The same name is used for both name and city.
        return new JSONObject().put("place_id", "bc-place-" + id).put("name", name).put("city", name);
    }

    /**
     * Rides are published for the future; one that has taken place is then moved to its past dates.
     */
    private void pastRide(int car, int days, Integer returnDays) throws Exception {
        // Posted one day ahead, with a return two days ahead when one is wanted, then moved:
        // pastRide(car, -2, 2) posts +1/+2 and then PUTs -2/+2.
        int id = json("POST", "/rides", rideJson(car, 1, returnDays == null ? null : 2)).getInt("id");
        json("PUT", "/rides/" + id, rideJson(car, days, returnDays));
    }

    private JSONObject json(String method, String path, JSONObject body) throws Exception {
        return TestApp.apiJson(method, path, token, body);
    }

    private static String dateTime(int days) {
        // Keeps the current time of day and shifts only the date, so dateTime(-5) is five days ago
        // at this moment.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, days);
        return DATE_TIME.format(calendar.getTime());
    }

    private static String day(int days) {
        // The first ten characters are the yyyy-MM-dd part of the pattern.
        return dateTime(days).substring(0, 10);
    }

    // ---- the app's screens --------------------------------------------------------------------

    private MainActivity signedIn() throws Exception {
        // The token is stored before launch so the app starts signed in.
        Auth.getInstance().saveToken(token);
        MainActivity main = (MainActivity) TestApp.launch();
        // Waits until the user and the user's cars have loaded, since the form's car checks depend
        // on them.
        TestApp.await(() -> Auth.getInstance().getUser() != null && Auth.getInstance().getUser().cars != null);
        return main;
    }

    /**
     * My rides, opened from the drawer of the home screen.
     */
    private Activity myRides() throws Exception {
        MainActivity main = signedIn();
        ListView menu = main.findViewById(R.id.menu_list);
        // Drawer item 0 is clicked with no view, which opens My rides.
        menu.performItemClick(null, 0, 0);
        return TestApp.follow(main);
    }

    /**
     * The "Offer a ride" buttons that My rides shows.
     */
    private static int visibleAddRideButtons(Activity myRides) {
        // Yields 0, 1 or 2; isShown also requires every ancestor to be visible.
        return (myRides.findViewById(R.id.add_ride_button).isShown() ? 1 : 0)
                + (myRides.findViewById(R.id.one_add_ride_button).isShown() ? 1 : 0);
    }

    /**
     * The app's row widgets take taps on their inner container.
     */
    private static void tap(View row) {
        // Views without an inner container are clicked directly.
        View container = row.findViewById(R.id.container);
        (container != null ? container : row).performClick();
    }

    private static void pickPlace(Activity host, int row, String query) throws Exception {
        tap(host.findViewById(row));
        Activity dialog = TestApp.follow(host);
        ((EditText) dialog.findViewById(R.id.search_input)).setText(query);
        ListView list = dialog.findViewById(R.id.items_list);
        // Results arrive asynchronously, so the test waits until the first row starts with the
        // query before taking it.
        TestApp.await(() -> list.getCount() > 0 && ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.item_value)).getText().toString().startsWith(query));
        tap(list.getAdapter().getView(0, null, list));
        TestApp.returnResult(host, dialog);
    }

    /**
     * Taps the day in the calendar as accessibility services do: Robolectric lays out no month grid
     * to touch.
     */
    private static void pickDate(Activity host, int row, int days) throws Exception {
        tap(host.findViewById(row));
        Activity dialog = TestApp.follow(host);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, days);
        // Day cells expose their day of month as the virtual view id; matching the full content
        // description makes sure the right month's grid is tapped when several are laid out.
        String description = DateFormat.format("dd MMMM yyyy", day).toString();
        int dayOfMonth = day.get(Calendar.DAY_OF_MONTH);
        boolean tapped = false;
        for (View view : descendants(dialog.findViewById(R.id.date_picker), new ArrayList<>())) {
            AccessibilityNodeProvider provider = view.getAccessibilityNodeProvider();
            AccessibilityNodeInfo node = provider == null ? null : provider.createAccessibilityNodeInfo(dayOfMonth);
            if (!tapped && node != null && description.contentEquals(node.getContentDescription())) {
                // Once one click succeeds, tapped stays true and no other view is clicked.
                tapped = provider.performAction(dayOfMonth, AccessibilityNodeInfo.ACTION_CLICK, null);
            }
        }
        // The description is the failure message when no matching day was found.
        assertTrue(description, tapped);
        press(dialog, R.string.action_good);
        TestApp.returnResult(host, dialog);
    }

    private static void pickTime(Activity host, int row, int hour, int minute) throws Exception {
        tap(host.findViewById(row));
        Activity dialog = TestApp.follow(host);
        TimePicker picker = dialog.findViewById(R.id.time_picker);
        picker.setHour(hour);
        picker.setMinute(minute);
        press(dialog, R.string.action_good);
        TestApp.returnResult(host, dialog);
    }

    private static List<View> descendants(View view, List<View> into) {
        // Depth-first, parent before children, with the starting view included.
        into.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                descendants(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    /**
     * Clicks the dialog's button with this text.
     */
    private static void press(Activity dialog, int text) {
        // Clicks the first Button in the window's view tree whose text matches; if none matches,
        // the test fails with the wanted text.
        for (View view : descendants(dialog.getWindow().getDecorView(), new ArrayList<>())) {
            if (view instanceof Button && dialog.getString(text).contentEquals(((Button) view).getText())) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + dialog.getString(text));
    }
}
