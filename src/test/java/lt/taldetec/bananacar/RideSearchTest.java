/*
 * Tests ride search: home screen place picks, the paged RidesSearchActivity list with its
 * no-more-trips row, the filter screen, the filter parameters of RidesRepository.findRides and
 * route subscriptions with pushes. Drivers and their rides are created straight on ApiServer
 * through TestApp. Each test uses a route or a random far-off day of its own, because rides from
 * other tests remain on the server. Some screens run through an ActivityController that the tests
 * pause while a child screen is on top and resume after it closes. On resume, the results the
 * child screen's choices select are expected.
 */
package lt.taldetec.bananacar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import carpool.server.ApiServer;
import lt.taldetec.bananacar.dialogs.DatePickerDialog;
import lt.taldetec.bananacar.dialogs.PlaceSelectDialog;
import lt.taldetec.bananacar.helpers.Auth;
import lt.taldetec.bananacar.models.Place;
import lt.taldetec.bananacar.repositories.RequestCallback;
import lt.taldetec.bananacar.repositories.RidesRepository;

/**
 * Finding rides: the home screen's search form with the place search, the paged results, the
 * filters and the route subscription. Drivers publish their rides on the API replacement directly.
 * Each test has a route of its own, as the replacement keeps every ride for the whole run.
 */
@RunWith(RobolectricTestRunner.class)
public class RideSearchTest {
    /**
     * Formats departure times into the text that the /rides body carries.
     */
    private static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private String token;

    @Before
    public void setUp() throws Exception {
        TestApp.freshInstall();
        token = TestApp.account("finder." + UUID.randomUUID() + "@example.com", "secret-1");
        // The searching user's token is saved before any screen starts, so every screen and
        // repository call runs as this user.
        Auth.getInstance().saveToken(token);
    }

    /** POSTs a JSON body to the replacement, as the app's JSON endpoints take it. */
    private static JSONObject postJson(String path, String token, JSONObject body) throws Exception {
        return TestApp.apiJson("POST", path, token, body);
    }

    /** A driver with a car, named firstName plus a unique tail: {token, car id, "First W."}. */
    private static Object[] driver(String firstName) throws Exception {
        // Registers with form fields and logs in for a token; each driver also gets a car with no
        // make year.
        String email = "driver." + UUID.randomUUID() + "@example.com";
        // A dash and the first six UUID characters follow the name, so two drivers named "Tomas"
        // differ; find() strips that tail again.
        String first = firstName + "-" + UUID.randomUUID().toString().substring(0, 6);
        TestApp.api("POST", "/users", null, "gender", "male", "email", email, "first_name", first,
                "last_name", "Wheels", "password", "secret-2", "birth_year", "1985-01-01");
        String token = TestApp.api("POST", "/auth/login", null, "username", email, "password", "secret-2")
                .getString("access_token");
        int car = postJson("/cars", token, new JSONObject().put("car_model_id", 1)).getInt("id");
        // Returns token, car id, and the name as the list rows show it: the tail-bearing first
        // name, then " W." for the last name "Wheels".
        return new Object[]{token, car, first + " W."};
    }

    private static JSONObject place(String placeId) throws Exception {
        // The id doubles as name and city, so screens show the id text; the filter test expects
        // "bc-place-ee-tallinn".
        return new JSONObject().put("place_id", placeId).put("name", placeId).put("city", placeId);
    }

    /** Publishes a one-way ride as RideRequest.prepareJson() shapes it; prefs override the defaults. */
    private static int publish(Object[] driver, String from, String to, LocalDateTime departure, double price,
                               Object... prefs) throws Exception {
        // Defaults allow every preference, any gender and 3 seats. prefs are key/value pairs that
        // replace defaults, for example ("preferences_pets", false).
        JSONObject ride = new JSONObject().put("car", driver[1]).put("origin", place(from))
                .put("destinations", new JSONArray().put(place(to).put("price", price)))
                .put("departure", DT.format(departure)).put("is_return", false).put("seats", 3)
                .put("preferences_pets", true).put("preferences_music", true).put("preferences_speaking", true)
                .put("preferences_smoking", true).put("preferences_shipment", true)
                .put("preferences_gender", "not_care").put("description", "");
        for (int i = 0; i < prefs.length; i += 2) {
            ride.put((String) prefs[i], prefs[i + 1]);
        }
        return postJson("/rides", (String) driver[0], ride).getInt("id");
    }

    /** The search screen as MainActivity starts it, with its lifecycle at hand. */
    private static ActivityController<RidesSearchActivity> search(String fromId, String toId) {
        Intent intent = new Intent(TestApp.context(), RidesSearchActivity.class);
        intent.putExtra(RidesSearchActivity.EXTRA_ORIGIN, new Gson().toJson(new Place(fromId, fromId, fromId)));
        // With toId null only the origin goes in; this is the origin-only search that ends in the
        // no-places message.
        if (toId != null) {
            intent.putExtra(RidesSearchActivity.EXTRA_DESTINATION, new Gson().toJson(new Place(toId, toId, toId)));
        }
        // setup() moves the screen to resumed, and idle runs what that posted. The controller is
        // returned so tests can pause and resume it.
        ActivityController<RidesSearchActivity> controller = Robolectric.buildActivity(RidesSearchActivity.class, intent).setup();
        TestApp.idle();
        return controller;
    }

    /** Types into the place search, waits for the stand-in's answer and taps the first row. */
    private static void pickPlace(MainActivity main, int row, String typed) throws Exception {
        PlaceSelectDialog dialog = openPlaces(main, row);
        ((EditText) dialog.findViewById(R.id.search_input)).setText(typed);
        ListView list = dialog.findViewById(R.id.items_list);
        // The wait also checks the first row's text, since the list can first hold recent picks or
        // rows for an earlier query.
        TestApp.await(() -> list.getAdapter().getCount() > 0 && itemText(list, 0).startsWith(typed));
        list.getAdapter().getView(0, null, list).findViewById(R.id.container).performClick();
        // Hands the picked place back to the home screen as the dialog's result.
        TestApp.returnResult(main, dialog);
    }

    private static PlaceSelectDialog openPlaces(MainActivity main, int row) throws Exception {
        // Tapping a form row's container opens the place dialog, and follow returns the started
        // activity.
        main.findViewById(row).findViewById(R.id.container).performClick();
        return (PlaceSelectDialog) TestApp.follow(main);
    }

    private static String itemText(ListView list, int position) {
        // getView without a recycled view binds a fresh row to read its text from.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.item_value)).getText().toString();
    }

    /** Lays the list out at this height, as a frame would, and returns the bound rows. */
    private static List<View> layout(RecyclerView list, int height) {
        // Exact 480 px width and the given height; RecyclerView creates and binds only the rows
        // that fit. At 800 px fewer than 20 rows exist, and rows() uses 100000 to bind every row.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, height);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The drivers of the listed rides; the no-more-trips row shows as "footer". */
    private static String rows(RecyclerView list) {
        StringBuilder names = new StringBuilder();
        for (View row : layout(list, 100000)) {
            TextView name = row.findViewById(R.id.user_name);
            // A row without a user_name view is the no-more-trips row and is written as "footer";
            // driver names are joined with "|".
            names.append(names.length() > 0 ? "|" : "").append(name != null ? name.getText() : "footer");
        }
        return names.toString();
    }

    /** Taps a day in the picker's month calendar, as TalkBack would (through its touch helper). */
    private static void tapDay(View root, LocalDate day) {
        // The wanted description is the day in "dd MMMM yyyy" form in the default locale;
        // java.sql.Date.valueOf turns the LocalDate into a Date for SimpleDateFormat.
        String wanted = new SimpleDateFormat("dd MMMM yyyy").format(java.sql.Date.valueOf(day));
        // Breadth-first walk of the view tree. Every view with an accessibility node provider is
        // asked for the virtual node whose id is the day of the month. Only a node whose
        // description is the whole wanted date is clicked, so the same day number in another month
        // does not match.
        ArrayDeque<View> views = new ArrayDeque<>();
        views.add(root);
        while (!views.isEmpty()) {
            View view = views.poll();
            AccessibilityNodeProvider provider = view.getAccessibilityNodeProvider();
            AccessibilityNodeInfo node = provider == null ? null : provider.createAccessibilityNodeInfo(day.getDayOfMonth());
            if (node != null && wanted.equals(String.valueOf(node.getContentDescription()))) {
                assertTrue(provider.performAction(day.getDayOfMonth(), AccessibilityNodeInfo.ACTION_CLICK, null));
                return;
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                views.add(((ViewGroup) view).getChildAt(i));
            }
        }
        // Reached only when no view in the tree has a node for that date.
        throw new AssertionError("no day " + wanted);
    }

    @Test
    public void searchFormPicksPlacesAndListsMatchingRides() throws Exception {
        Object[] driver = driver("Tomas");
        publish(driver, "bc-place-ee-tartu", "bc-place-pl-warsaw", LocalDateTime.now().plusDays(2), 15);

        MainActivity main = (MainActivity) TestApp.launch();
        // Both places are picked through the place search, so both become recent picks.
        pickPlace(main, R.id.destination_from, "Tartu");
        pickPlace(main, R.id.destination_to, "Warsaw");
        assertEquals("Tartu", ((TextView) main.findViewById(R.id.destination_from).findViewById(R.id.value_text)).getText().toString());
        // The place search offers the recent picks before anything is typed.
        PlaceSelectDialog recent = openPlaces(main, R.id.destination_from);
        ListView recentList = recent.findViewById(R.id.items_list);
        // Before anything is typed, the list holds exactly the two recent picks, in either order.
        assertEquals(2, recentList.getAdapter().getCount());
        assertTrue((itemText(recentList, 0) + itemText(recentList, 1)).matches("TartuWarsaw|WarsawTartu"));
        // Closing the dialog without a pick leaves the form as it was.
        recent.finish();

        main.findViewById(R.id.search_button).performClick();
        RidesSearchActivity results = (RidesSearchActivity) TestApp.follow(main);
        RecyclerView list = results.findViewById(R.id.rides_list);
        TestApp.await(() -> rows(list).contains((String) driver[2]));
    }

    @Test
    public void aNewSearchFromTheHomeScreenLeavesTheFormerFilterBehind() throws Exception {
        Object[] driver = driver("Ona");
        // The ride leaves in 30 minutes, so it falls on today's search.
        publish(driver, "bc-place-ee-tartu", "bc-place-lt-panevezys", LocalDateTime.now().plusMinutes(30), 7);
        // As the filter screen left it after a former search from Vilnius.
        TestApp.context().getSharedPreferences("searchFilters", 0).edit().putString("destinationFrom",
                new Gson().toJson(new Place("bc-place-lt-vilnius", "Vilnius", "Vilnius"))).apply();

        // A stored Vilnius origin must not stay in the new search, which should still list the
        // Tartu ride.
        MainActivity main = (MainActivity) TestApp.launch();
        pickPlace(main, R.id.destination_from, "Tartu");
        main.findViewById(R.id.search_button).performClick();
        RidesSearchActivity results = (RidesSearchActivity) TestApp.follow(main);
        RecyclerView list = results.findViewById(R.id.rides_list);
        TestApp.await(() -> rows(list).contains((String) driver[2]));
    }

    @Test
    public void resultsComeTwentyToAPageAndTheNextLoadsAtTheEndOfTheList() throws Exception {
        Object[] driver = driver("Paulius");
        // 25 rides an hour apart on one route, one page of 20 plus 5.
        for (int i = 0; i < 25; i++) {
            publish(driver, "bc-place-lt-kaunas-laisves", "bc-place-lv-riga-brivibas", LocalDateTime.now().plusDays(1).plusHours(i), 5);
        }
        RidesSearchActivity results = search("bc-place-lt-kaunas-laisves", "bc-place-lv-riga-brivibas").get();
        RecyclerView list = results.findViewById(R.id.rides_list);
        TestApp.await(() -> list.getAdapter().getItemCount() == 20);
        // At 800 px the end of the first page is off screen, and half a second later there are
        // still 20 items; no next page loads before the end is reached.
        assertTrue(layout(list, 800).size() < 20);
        Thread.sleep(500);
        TestApp.idle();
        assertEquals(20, list.getAdapter().getItemCount());

        // Scrolling to the 20th item and laying out reaches the end, which loads the last 5 rides
        // plus the no-more-trips row: 26.
        list.scrollToPosition(19);
        layout(list, 800);
        // The last page brings 5 rides and the no-more-trips row, which subscribes to the route.
        TestApp.await(() -> list.getAdapter().getItemCount() == 26);
        list.scrollToPosition(25);
        List<View> rows = layout(list, 800);
        // The last bound row is the no-more-trips row; its save button subscribes to the route.
        rows.get(rows.size() - 1).findViewById(R.id.prescription_save).performClick();
        TestApp.await(() -> TestApp.context().getString(R.string.ride_no_more_prescription_done)
                .equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void filterScreenNarrowsTheResultsToRidesThatPassIt() throws Exception {
        LocalDateTime when = LocalDateTime.now().plusDays(3);
        Object[] noPetsFree = driver("Gabija"), pets = driver("Jonas"), paid = driver("Rasa");
        publish(noPetsFree, "bc-place-lt-siauliai", "bc-place-ee-tallinn", when, 0, "preferences_pets", false);
        publish(pets, "bc-place-lt-siauliai", "bc-place-ee-tallinn", when, 0);
        publish(paid, "bc-place-lt-siauliai", "bc-place-ee-tallinn", when, 12, "preferences_pets", false);
        ActivityController<RidesSearchActivity> controller = search("bc-place-lt-siauliai", "bc-place-ee-tallinn");
        RidesSearchActivity results = controller.get();
        RecyclerView list = results.findViewById(R.id.rides_list);
        // 4 items are the three rides plus the no-more-trips row.
        TestApp.await(() -> list.getAdapter().getItemCount() == 4);

        results.findViewById(R.id.actionbar_configure_button).performClick();
        RidesSearchFilterActivity filter = (RidesSearchFilterActivity) TestApp.follow(results);
        // Paused while the filter screen is on top, as it would be on a device; resuming it later
        // brings the filtered list.
        controller.pause();
        // The filter screen opens with the search's destination already filled in.
        assertEquals("bc-place-ee-tallinn", ((TextView) filter.findViewById(R.id.destination_to).findViewById(R.id.value_text)).getText().toString());
        // Crossing the pets icon out asks for rides without pets.
        filter.findViewById(R.id.pref_pets).findViewById(R.id.container).performClick();
        // Pets crossed out and free price only: Jonas allows pets and Rasa charges 12, so only
        // Gabija remains.
        filter.findViewById(R.id.ride_price_free).performClick();
        filter.findViewById(R.id.filter_button).performClick();
        assertTrue(filter.isFinishing());
        assertTrue(RidesSearchFilterActivity.isActiveFilterPrefs(TestApp.context()));

        controller.resume();
        TestApp.await(() -> rows(list).equals(noPetsFree[2] + "|footer"));
    }

    /** Searches Panevėžys - Riga on the day through the app's repository; returns the drivers found. */
    private static String find(String day, String timeFrom, String timeTo, String free, String paid, boolean pets,
                               boolean music, boolean chat, boolean smoke, String gender) throws Exception {
        // One-slot array so the anonymous callback can hand the result out; the await polls until
        // success has stored it.
        JSONArray[] found = new JSONArray[1];
        new RidesRepository().findRides("bc-place-lt-panevezys", "bc-place-lv-riga", day, timeFrom, timeTo, free, paid,
                false, pets, music, chat, smoke, gender, 1, new RequestCallback() {
                    @Override
                    public void success(JSONArray response) {
                        found[0] = response;
                    }
                });
        TestApp.await(() -> found[0] != null);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < found[0].length(); i++) {
            names.append(i > 0 ? "|" : "").append(found[0].getJSONObject(i).getJSONObject("user").getString("first_name"));
        }
        // Strips the dash and six-character tail from each first name, so "Early" plus its tail
        // gives "Early".
        return names.toString().replaceAll("-\\w+", "");
    }

    @Test
    public void filterRulesKeepOnlyRidesThatPassEveryFilter() throws Exception {
        // A random day between 400 and about 20400 days ahead, so no other ride on this route
        // shares it.
        LocalDate day = LocalDate.now().plusDays(400 + (int) (Math.random() * 20000));
        String d = day.toString();
        publish(driver("Early"), "bc-place-lt-panevezys", "bc-place-lv-riga", day.atTime(8, 0), 0,
                "preferences_pets", false);
        publish(driver("Noon"), "bc-place-lt-panevezys", "bc-place-lv-riga", day.atTime(14, 0), 10,
                "preferences_music", false, "preferences_speaking", false, "preferences_smoking", false,
                "preferences_gender", "female");
        publish(driver("Late"), "bc-place-lt-panevezys", "bc-place-lv-riga", day.atTime(20, 0), 5,
                "preferences_gender", "male");
        publish(driver("Nextday"), "bc-place-lt-panevezys", "bc-place-lv-riga", day.plusDays(1).atTime(8, 0), 0);

        // Without filters the day's three rides show; Nextday, a day later, never does. 12:00 to
        // 23:59 keeps 14:00 and 20:00, and 00:00 to 09:00 keeps 08:00.
        assertEquals("Early|Noon|Late", find(d, null, null, null, null, false, false, false, false, null));
        assertEquals("Noon|Late", find(d, "12:00", "23:59", null, null, false, false, false, false, null));
        assertEquals("Early", find(d, "00:00", "09:00", null, null, false, false, false, false, null));
        // "free" keeps the price-0 ride, "money" keeps prices 10 and 5, and both together keep all
        // three.
        assertEquals("Early", find(d, null, null, "free", null, false, false, false, false, null));
        assertEquals("Noon|Late", find(d, null, null, null, "money", false, false, false, false, null));
        assertEquals("Early|Noon|Late", find(d, null, null, "free", "money", false, false, false, false, null));
        // A true flag asks for rides with that preference off. Pets gives Early, the music, chat
        // and smoke flags together give Noon, and pets with music gives none, since no ride has
        // both off.
        assertEquals("Early", find(d, null, null, null, null, true, false, false, false, null));
        assertEquals("Noon", find(d, null, null, null, null, false, true, true, true, null));
        assertEquals("", find(d, null, null, null, null, true, true, false, false, null));
        // "not_care" rides pass any gender filter, so female gives Early and Noon and male gives
        // Early and Late.
        assertEquals("Early|Noon", find(d, null, null, null, null, false, false, false, false, "female"));
        assertEquals("Early|Late", find(d, null, null, null, null, false, false, false, false, "male"));
    }

    @Test
    public void nothingFoundSubscribesToTheRouteForThePickedDate() throws Exception {
        String device = "device-" + UUID.randomUUID();
        // The device id is registered so that ApiServer.pushes can be read for it later.
        TestApp.api("POST", "/devices/register", token, "registration_id", device, "device", "1");
        ActivityController<RidesSearchActivity> controller = search("bc-place-ee-tartu", "bc-place-lt-klaipeda");
        RidesSearchActivity results = controller.get();
        // No ride exists on this route, so the list gives way to the no-rides panel with its date
        // and subscribe controls.
        TestApp.await(() -> results.findViewById(R.id.no_rides_found).getVisibility() == View.VISIBLE);

        results.findViewById(R.id.ride_date_no_rides).findViewById(R.id.container).performClick();
        DatePickerDialog picker = (DatePickerDialog) TestApp.follow(results);
        controller.pause();
        LocalDate day = LocalDate.now().plusDays(3);
        // Picks the day three days ahead, then taps the picker's second button and hands the
        // result back to the results screen.
        tapDay(picker.getWindow().getDecorView(), day);
        picker.buttonsContainer.getChildAt(1).performClick();
        TestApp.returnResult(results, picker);
        controller.resume();
        // Subscribes to the route for the picked day.
        results.findViewById(R.id.prescription_save_no_rides).performClick();
        TestApp.await(() -> TestApp.context().getString(R.string.ride_no_more_prescription_done)
                .equals(ShadowToast.getTextOfLatestToast()));

        // The replacement keeps the subscription: a ride on the route that day is pushed, another day's is not.
        Object[] driver = driver("Karolis");
        publish(driver, "bc-place-ee-tartu", "bc-place-lt-klaipeda", day.plusDays(1).atTime(9, 0), 5);
        // The ride a day later is not pushed; the one on the picked day is pushed with the action
        // "ride_subscription".
        assertTrue(ApiServer.get().pushes(device).isEmpty());
        publish(driver, "bc-place-ee-tartu", "bc-place-lt-klaipeda", day.atTime(9, 0), 5);
        assertEquals("ride_subscription", ApiServer.get().pushes(device).get(0).get("action"));

        // A changed filter searches again and finds the new rides.
        results.findViewById(R.id.actionbar_configure_button).performClick();
        RidesSearchFilterActivity filter = (RidesSearchFilterActivity) TestApp.follow(results);
        controller.pause();
        // Changing the filter to paid rides searches again after resume, and the list starts with
        // both of this driver's rides.
        filter.findViewById(R.id.ride_price_paid).performClick();
        filter.findViewById(R.id.filter_button).performClick();
        controller.resume();
        RecyclerView list = results.findViewById(R.id.rides_list);
        TestApp.await(() -> rows(list).startsWith(driver[2] + "|" + driver[2]));
    }

    @Test
    public void searchWithoutBothPlacesFindingNothingOffersNoSubscription() throws Exception {
        // Origin only: the screen shows the no-places message, and not the panel that offers a
        // subscription.
        RidesSearchActivity results = search("bc-place-lt-vilnius-gedimino", null).get();
        TestApp.await(() -> results.findViewById(R.id.no_rides_found_no_places).getVisibility() == View.VISIBLE);
        assertFalse(results.findViewById(R.id.no_rides_found).getVisibility() == View.VISIBLE);
    }
}
