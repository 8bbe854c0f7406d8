/*
 * Tests for the rewards screens, run against the server with real rides that depart seconds after
 * they are published. setUp creates a driver, a passenger and a third user, plus a car for the
 * driver. Each test publishes rides with ride, waits with travel until the short-notice rides have
 * departed, then opens RewardsActivity for one user. From there it follows the screens: the reward
 * types and their badges, the rides that earned a type, the review list, the coupon and the coupon
 * history. The field leaves links ride and travel, since it holds the departure time travel waits
 * for.
 */
package lt.taldetec.bananacar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.UUID;

import lt.taldetec.bananacar.dialogs.DialogActivity;
import lt.taldetec.bananacar.helpers.Auth;

/**
 * Rewards: the types earned by rides that took place, the rides behind a type, the reviews of the
 * fellow travellers, the coupon and its history. The host starts RewardsActivity (nothing in the
 * app opens it); rides leave a few seconds after they are published, so that they can be booked
 * and then take place.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardsTest {
    /**
     * Index 0 is a placeholder, so STARS[n] is the id of the nth star and a rating of 0 taps
     * nothing.
     */
    private static final int[] STARS = {0, R.id.rating_star_1, R.id.rating_star_2, R.id.rating_star_3,
            R.id.rating_star_4, R.id.rating_star_5};

    private String driver, passenger, other;
    private int car;
    /**
     * Starts at the earliest possible time, so if no short-notice ride was published, travel
     * returns at once.
     */
    private LocalDateTime leaves = LocalDateTime.MIN;

    @Before
    public void setUp() throws Exception {
        TestApp.freshInstall();
        driver = TestApp.account("driver." + UUID.randomUUID() + "@example.com", "secret-1");
        passenger = TestApp.account("passenger." + UUID.randomUUID() + "@example.com", "secret-1");
        other = TestApp.account("other." + UUID.randomUUID() + "@example.com", "secret-1");
        // The returned car id goes into every ride the driver publishes.
        car = post("/cars", driver, new JSONObject().put("car_model_id", 1)).getInt("id");
    }

    private static JSONObject post(String path, String token, JSONObject body) throws Exception {
        return TestApp.apiJson("POST", path, token, body);
    }

    /**
     * The driver publishes a ride from Vilnius that leaves in a few seconds (or tomorrow), the
     * passengers book it and the driver accepts them if asked.
     */
    private int ride(String city, boolean soon, boolean accept, String... passengers) throws Exception {
        // Departure is three seconds from now with the nanoseconds dropped, pushed one day later
        // when the ride is not meant to happen soon. For example, if now is 10:00:00.7, then soon
        // gives 10:00:03.
        LocalDateTime at = LocalDateTime.now().plusSeconds(3).withNano(0).plusDays(soon ? 0 : 1);
        // Only short-notice rides move leaves, so travel waits for the last of them published and
        // ignores rides set for tomorrow.
        leaves = soon ? at : leaves;
        JSONObject ride = post("/rides", driver, new JSONObject().put("car", car).put("seats", 3)
                .put("departure", at.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")))
                .put("origin", new JSONObject().put("place_id", "vilnius").put("city", "Vilnius"))
                .put("destinations", new JSONArray().put(new JSONObject().put("place_id", city).put("city", city))));
        JSONArray path = ride.getJSONArray("path");
        for (String p : passengers) {
            // Each passenger books from the first stop of the returned path to the second, which
            // are the origin and the single destination.
            JSONObject booking = TestApp.api("POST", "/bookings", p, "trip_id", String.valueOf(ride.getInt("id")),
                    "start", String.valueOf(path.getJSONObject(0).getInt("id")),
                    "end", String.valueOf(path.getJSONObject(1).getInt("id")));
            // Leaving bookings unaccepted lets a test publish a ride whose bookings should not
            // earn rewards.
            if (accept) {
                TestApp.api("POST", "/bookings/" + booking.getInt("booking_id") + "/accept", driver);
            }
        }
        return ride.getInt("id");
    }

    /** Lets the rides that leave soon take place. */
    private void travel() throws InterruptedException {
        // Polls until one second past the departure. With leaves at 10:00:03 it sleeps in 100 ms
        // steps until after 10:00:04.
        while (!LocalDateTime.now().isAfter(leaves.plusSeconds(1))) {
            Thread.sleep(100);
        }
    }

    /** The host starts the rewards screen for a signed-in user. */
    private static RewardsActivity rewards(String token) throws Exception {
        // The user is chosen by the saved token, so calling this again switches the signed-in
        // user.
        Auth.getInstance().saveToken(token);
        RewardsActivity rewards = (RewardsActivity) TestApp.start(new Intent(TestApp.context(), RewardsActivity.class));
        // Returns only once the driver carwash container is shown, and the tests read the badges
        // after that point.
        TestApp.await(() -> rewards.findViewById(R.id.reward_driver_carwash_container).getVisibility() == View.VISIBLE);
        return rewards;
    }

    private static String badge(Activity activity, int id) {
        TextView badge = activity.findViewById(id);
        // A hidden badge gives null, so assertNull means the type shows no count.
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : null;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static View row(Activity activity, int list, int position) {
        ListView view = activity.findViewById(list);
        // Builds a fresh row from the adapter, without a recycled view, so it reflects the
        // adapter's data even if the list has not laid out its children.
        return view.getAdapter().getView(position, null, view);
    }

    private static ReviewListActivity reviewList(String token, int container) throws Exception {
        RewardsActivity rewards = rewards(token);
        rewards.findViewById(container).performClick();
        Activity deserved = TestApp.follow(rewards);
        // Get code on the first earning ride opens the list of that ride's fellow travellers.
        row(deserved, R.id.get_code_list, 0).findViewById(R.id.reward_get_code).performClick();
        return (ReviewListActivity) TestApp.follow(deserved);
    }

    /** Taps a fellow traveller, gives the stars (none for 0) and confirms the review dialog. */
    private static void review(ReviewListActivity reviews, int position, int stars) throws Exception {
        ((ListView) reviews.findViewById(R.id.review_list)).performItemClick(null, position, position);
        DialogActivity dialog = (DialogActivity) TestApp.follow(reviews);
        if (stars > 0) {
            dialog.findViewById(STARS[stars]).performClick();
        }
        ((EditText) dialog.findViewById(R.id.text_input)).setText("Pleasant company");
        // The second button in the dialog is the one that confirms the review.
        dialog.buttonsContainer.getChildAt(1).performClick();
        TestApp.returnResult(reviews, dialog);
    }

    private static RewardsCouponsActivity claim(ReviewListActivity reviews) throws Exception {
        // The coupon container becomes visible only once every fellow traveller has been reviewed,
        // so the test waits for it before tapping.
        TestApp.await(() -> reviews.findViewById(R.id.get_coupon_container).getVisibility() == View.VISIBLE);
        reviews.findViewById(R.id.butt_get_coupon).performClick();
        return (RewardsCouponsActivity) TestApp.follow(reviews);
    }

    @Test
    public void rewardsShowEachTypeWithItsCountOpenItAndGoBackHome() throws Exception {
        ride("Kaunas", true, true, passenger);
        travel();

        RewardsActivity rewards = rewards(driver);
        // One finished ride with an accepted passenger gives the driver one coffee and one car
        // wash, and no passenger reward.
        assertEquals("1", badge(rewards, R.id.driver_coffee_count));
        assertEquals("1", badge(rewards, R.id.driver_carwash_count));
        assertNull(badge(rewards, R.id.passenger_coffee_count));
        assertEquals(View.VISIBLE, rewards.findViewById(R.id.reward_passenger_cinema_container).getVisibility());
        rewards.findViewById(R.id.reward_driver_carwash_container).performClick();
        Activity deserved = TestApp.follow(rewards);
        assertEquals(rewards.getString(R.string.rewards_carwash), text(deserved.getWindow().getDecorView(), R.id.actionbar_title));
        assertEquals(1, ((ListView) deserved.findViewById(R.id.get_code_list)).getCount());

        // Back from the rewards screen goes to MainActivity, since the host started this screen
        // directly.
        rewards.onBackPressed();
        assertTrue(TestApp.follow(rewards) instanceof MainActivity);
    }

    @Test
    public void theRewardTypesFollowTheCountryOfTheApp() throws Exception {
        ride("Riga", true, true, passenger);
        travel();
        // The country is set to Latvia before the screen opens, which gives the cinema type its
        // Latvian variant.
        TestApp.context().getSharedPreferences(BaseActivity.PREFS_GENERAL, Context.MODE_PRIVATE).edit()
                .putString(BaseActivity.GENERAL_COUNTRY, "LV").commit();

        RewardsActivity rewards = rewards(passenger);
        assertEquals("1", badge(rewards, R.id.passenger_cinema_count));
        rewards.findViewById(R.id.reward_passenger_cinema_container).performClick();
        Activity deserved = TestApp.follow(rewards);
        assertEquals("movie_ticket_lv", deserved.getIntent().getStringExtra(RewardsDeservedActivity.EXTRA_REWARD_TYPE));
        assertEquals(1, ((ListView) deserved.findViewById(R.id.get_code_list)).getCount());
    }

    @Test
    public void deservedListsTheRidesThatEarnedAndGetCodeOpensTheirReviews() throws Exception {
        ride("Kaunas", true, true, passenger);
        travel();

        RewardsActivity rewards = rewards(passenger);
        rewards.findViewById(R.id.reward_passenger_coffee_container).performClick();
        Activity deserved = TestApp.follow(rewards);
        View row = row(deserved, R.id.get_code_list, 0);
        assertEquals("Vilnius - Kaunas", text(row, R.id.trip_route));
        // The ride leaves seconds after publishing, so its date is today.
        assertEquals(LocalDate.now().toString(), text(row, R.id.trip_date));
        row.findViewById(R.id.reward_get_code).performClick();

        ReviewListActivity reviews = (ReviewListActivity) TestApp.follow(deserved);
        assertEquals(1, ((ListView) reviews.findViewById(R.id.review_list)).getCount());
        // The passenger's review list holds just the driver, shown in short name form.
        assertEquals("Rita R.", text(row(reviews, R.id.review_list, 0), R.id.user_name));
        // The notice stays visible until the listed travellers are reviewed.
        assertEquals(View.VISIBLE, reviews.findViewById(R.id.incomplete_notification).getVisibility());
    }

    @Test
    public void reviewingEveryFellowTravellerUnlocksTheCoupon() throws Exception {
        ride("Kaunas", true, true, passenger, other);
        travel();
        ReviewListActivity reviews = reviewList(driver, R.id.reward_driver_coffee_container);
        assertEquals(2, ((ListView) reviews.findViewById(R.id.review_list)).getCount());

        review(reviews, 0, 0);
        // A review without stars is refused with a toast, and the same row is then reviewed again
        // with four stars.
        assertEquals(reviews.getString(R.string.rewards_review_no_rating), ShadowToast.getTextOfLatestToast());
        review(reviews, 0, 4);
        String left = reviews.getString(R.string.rewards_review_was_left);
        TestApp.await(() -> left.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, row(reviews, R.id.review_list, 0).findViewById(R.id.review_left).getVisibility());
        // With one of the two passengers still unreviewed, the coupon stays hidden.
        assertEquals(View.GONE, reviews.findViewById(R.id.get_coupon_container).getVisibility());
        // Row 0 is the passenger. The server must hold the four stars the driver gave through the
        // dialog.
        int rated = TestApp.api("GET", "/users/me", passenger).getInt("id");
        assertEquals(4, TestApp.api("GET", "/users/" + rated + "/ratings", driver).getJSONArray("list")
                .getJSONObject(0).getInt("stars"));
        review(reviews, 1, 5);

        RewardsCouponsActivity coupons = claim(reviews);
        assertTrue(text(coupons.getWindow().getDecorView(), R.id.coupon_number).startsWith("BC-"));
        // The coupon is valid for 30 days from today.
        assertEquals(coupons.getString(R.string.rewards_coupon_valid_till, LocalDate.now().plusDays(30).toString()),
                text(coupons.getWindow().getDecorView(), R.id.coupon_valid_till));
    }

    @Test
    public void aCinemaTicketOpensAsPdfAndStaysInTheHistory() throws Exception {
        ride("Kaunas", true, true, passenger);
        travel();
        ReviewListActivity reviews = reviewList(passenger, R.id.reward_passenger_cinema_container);
        review(reviews, 0, 5);

        RewardsCouponsActivity coupons = claim(reviews);
        // A cinema coupon shows the type name in place of a code.
        assertEquals(coupons.getString(R.string.rewards_cinema), text(coupons.getWindow().getDecorView(), R.id.coupon_number));
        coupons.findViewById(R.id.layout_container).performClick();
        Activity ticket = TestApp.follow(coupons);
        String url = shadowOf((WebView) ticket.findViewById(R.id.coupon_image)).getLastLoadedUrl();
        // The ticket page loads the server's ticket, whose number starts with BC-, through the
        // online document viewer, with the ticket address URL-encoded.
        assertTrue(url, url.startsWith("http://docs.google.com/viewer?url="
                + URLEncoder.encode(TestApp.API_URL + "/tickets/BC-", "UTF-8")));

        coupons.onBackPressed();
        RewardsActivity rewards = (RewardsActivity) TestApp.follow(coupons);
        TestApp.await(() -> rewards.findViewById(R.id.reward_passenger_cinema_container).getVisibility() == View.VISIBLE);
        // Once claimed, the cinema type has no badge and no rides left to claim.
        assertNull(badge(rewards, R.id.passenger_cinema_count));
        rewards.findViewById(R.id.reward_passenger_cinema_container).performClick();
        Activity deserved = TestApp.follow(rewards);
        assertEquals(0, ((ListView) deserved.findViewById(R.id.get_code_list)).getCount());
        deserved.findViewById(R.id.coupon_numbers).performClick();
        Activity history = TestApp.follow(deserved);
        ListView list = history.findViewById(R.id.coupons_list);
        assertEquals(1, list.getCount());
        list.performItemClick(null, 0, 0);
        // Opening the coupon from the history loads the same ticket address as before.
        assertEquals(url, shadowOf((WebView) TestApp.follow(history).findViewById(R.id.coupon_image)).getLastLoadedUrl());
    }

    @Test
    public void onlyRidesThatTookPlaceWithAcceptedBookingsEarn() throws Exception {
        // Only the Kaunas ride earns anything. The Klaipeda booking is never accepted, the
        // Siauliai ride leaves tomorrow, and the Utena ride has no passengers.
        ride("Kaunas", true, true, passenger);
        ride("Klaipeda", true, false, other);
        ride("Siauliai", false, true, other);
        ride("Utena", true, true);
        travel();

        RewardsActivity rewards = rewards(driver);
        assertEquals("1", badge(rewards, R.id.driver_coffee_count));
        assertNull(badge(rewards, R.id.passenger_coffee_count));
        rewards.findViewById(R.id.reward_driver_coffee_container).performClick();
        assertEquals("Vilnius - Kaunas", text(row(TestApp.follow(rewards), R.id.get_code_list, 0), R.id.trip_route));
        rewards = rewards(passenger);
        assertEquals("1", badge(rewards, R.id.passenger_coffee_count));
        assertNull(badge(rewards, R.id.driver_coffee_count));
        // The third user booked only the unaccepted ride and the one leaving tomorrow, so none of
        // its badges show.
        rewards = rewards(other);
        assertNull(badge(rewards, R.id.passenger_coffee_count));
        assertNull(badge(rewards, R.id.passenger_cinema_count));
    }

    @Test
    public void aCouponIsIssuedOncePerRideTypeAndRole() throws Exception {
        int ride = ride("Kaunas", true, true, passenger);
        travel();
        ReviewListActivity reviews = reviewList(driver, R.id.reward_driver_coffee_container);
        // Meanwhile the driver claims it on another phone.
        int rated = TestApp.api("GET", "/users/me", passenger).getInt("id");
        TestApp.api("POST", "/users/" + rated + "/ratings", driver, "stars", "5", "role", "driver");
        TestApp.api("POST", "/rewards/coupons", driver, "ride_id", String.valueOf(ride), "type", "coffee", "role", "driver");

        review(reviews, 0, 5);
        TestApp.await(() -> reviews.findViewById(R.id.get_coupon_container).getVisibility() == View.VISIBLE);
        reviews.findViewById(R.id.butt_get_coupon).performClick();
        // The second claim for the same ride, type and role is refused with the server-error
        // toast, and no coupon screen is started.
        String refused = reviews.getString(R.string.server_error_with_code, "");
        TestApp.await(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(reviews).getNextStartedActivity());

        RewardsActivity rewards = rewards(driver);
        assertNull(badge(rewards, R.id.driver_coffee_count));
        // The car wash for this ride is still unclaimed, since only the driver's coffee coupon was
        // issued.
        assertEquals("1", badge(rewards, R.id.driver_carwash_count));
        // The passenger's coffee reward for the same ride is untouched, so coupons are counted per
        // role.
        assertEquals("1", badge(rewards(passenger), R.id.passenger_coffee_count));
    }
}
