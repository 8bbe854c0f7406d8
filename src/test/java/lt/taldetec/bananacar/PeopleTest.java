/*
 * Robolectric tests of another user's profile and the Following list, built on MessagesTest
 * helpers that create people, rides, bookings and chats. The string each person helper returns is
 * the credential passed to the API and to Auth. setUp creates the viewing user and the other user,
 * and profile() reaches the other user's profile by opening the chat's title after receiving a
 * message. Each test checks what the screen shows, then reads the server's follow list or ratings
 * to confirm the action took effect.
 */
package lt.taldetec.bananacar;

import static lt.taldetec.bananacar.MessagesTest.chat;
import static lt.taldetec.bananacar.MessagesTest.id;
import static lt.taldetec.bananacar.MessagesTest.person;
import static lt.taldetec.bananacar.MessagesTest.ride;
import static lt.taldetec.bananacar.MessagesTest.row;
import static lt.taldetec.bananacar.MessagesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.Period;

import lt.taldetec.bananacar.dialogs.DialogActivity;
import lt.taldetec.bananacar.helpers.Auth;

/**
 * Another user's profile (reached from a chat, a ride or the review extras) and the users I follow.
 */
@RunWith(RobolectricTestRunner.class)
public class PeopleTest {
    /**
     * Credential of the viewing user, passed to every API call made on that user's behalf.
     */
    private String me;
    private String ann;
    private int annId;

    @Before
    public void setUp() throws Exception {
        TestApp.freshInstall();
        me = person("Mia", "Moss");
        ann = person("Ann", "Lee");
        annId = id(ann);
    }

    /** Ann's profile, opened from the chat's title. */
    private UserViewActivity profile() throws Exception {
        // A message from the other user makes the chat exist, so its title can open the profile.
        MessagesTest.say(ann, id(me), "Hi");
        InterlocutorMessagesActivity chat = chat(me, "Ann L.");
        chat.findViewById(R.id.actionbar_title).performClick();
        UserViewActivity profile = (UserViewActivity) TestApp.follow(chat);
        // The profile loads asynchronously; the name appearing shows it has loaded.
        TestApp.await(() -> text(profile.findViewById(R.id.scroll_container), R.id.user_name).equals("Ann L."));
        return profile;
    }

    private static JSONArray following(String token) throws Exception {
        return TestApp.api("GET", "/users/me/following", token).getJSONArray("list");
    }

    @Test
    public void profileShowsAgeRatingAndReviewsAndFollowsAndUnfollows() throws Exception {
        // A third user rates the other user four stars as a driver, which yields the rating and
        // the single review shown.
        TestApp.api("POST", "/users/" + annId + "/ratings", person("Bob", "Stone"), "stars", "4",
                "message", "Smooth ride", "role", "driver");
        UserViewActivity profile = profile();
        View page = profile.findViewById(R.id.scroll_container);

        // Age in whole years up to today, so the expected value stays right on any run day.
        int age = Period.between(LocalDate.of(1990, 4, 2), LocalDate.now()).getYears();
        assertEquals(profile.getString(R.string.user_age_format, age), text(page, R.id.user_age));
        assertEquals("4", text(page, R.id.user_rating));
        ListView reviews = profile.findViewById(R.id.user_reviews);
        TestApp.await(() -> reviews.getCount() == 1);
        assertEquals("Bob S.", text(row(reviews, 0), R.id.user_name));
        assertEquals("Smooth ride", text(row(reviews, 0), R.id.rating_message));
        // No accepted booking between us: the number stays hidden and there is nothing to call.
        assertEquals(profile.getString(R.string.user_phone_verified), text(page, R.id.user_phone));
        assertFalse(profile.findViewById(R.id.user_phone_container).isClickable());

        // Following swaps the follow button for unfollow, and the server's following list then
        // holds the other user's id.
        profile.findViewById(R.id.user_follow).performClick();
        TestApp.await(() -> profile.findViewById(R.id.user_unfollow).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, profile.findViewById(R.id.user_follow).getVisibility());
        assertEquals(annId, following(me).getJSONObject(0).getInt("id"));
        profile.findViewById(R.id.user_unfollow).performClick();
        TestApp.await(() -> profile.findViewById(R.id.user_follow).getVisibility() == View.VISIBLE);
        assertEquals(0, following(me).length());
    }

    @Test
    public void profileWritesAMessage() throws Exception {
        UserViewActivity profile = profile();
        profile.findViewById(R.id.write_message).performClick();
        InterlocutorMessagesActivity chat = (InterlocutorMessagesActivity) TestApp.follow(profile);
        TestApp.await(() -> chat.messagesList.getCount() == 1);
        // The chat opened from the profile is addressed to the other user's id.
        assertEquals(annId, chat.getIntent().getIntExtra(InterlocutorMessagesActivity.EXTRA_INTERLOCUTOR_ID, 0));
    }

    @Test
    public void profileListsTheUsersRidesAndOneOpens() throws Exception {
        JSONObject ride = ride(ann);
        UserViewActivity profile = profile();
        assertEquals(profile.getString(R.string.active_trips_available, 1),
                text(profile.findViewById(R.id.scroll_container), R.id.user_trips));

        profile.findViewById(R.id.user_trips_container).performClick();
        UserRidesActivity rides = (UserRidesActivity) TestApp.follow(profile);
        ListView list = rides.findViewById(R.id.followers_rides_list);
        TestApp.await(() -> list.getCount() == 1);
        // The other user drives this ride, so the row shows the driver marker.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.driver).getVisibility());
        list.performItemClick(null, 0, 0);
        RideInnerActivity inner = (RideInnerActivity) TestApp.follow(rides);
        assertEquals(ride.getInt("id"), new JSONObject(inner.getIntent().getStringExtra(RideInnerActivity.EXTRA_RIDE_JSON)).getInt("id"));
    }

    @Test
    public void rideDriverButtonOpensProfileWithCallForAcceptedPassenger() throws Exception {
        // The driver's phone is set and the booking accepted, which is what reveals the number to
        // the passenger.
        TestApp.api("POST", "/users/me/settings", ann, "phone", "+37060012345");
        JSONObject ride = ride(ann);
        TestApp.api("POST", "/bookings/" + MessagesTest.book(me, ride) + "/accept", ann);
        InterlocutorMessagesActivity chat = chat(me, "Ann L.");
        // Waits for the accepted-booking card in the chat; its ride link opens the ride.
        TestApp.await(() -> MessagesTest.card(chat, R.string.chat_booking_result_accept) != null);
        MessagesTest.card(chat, R.string.chat_booking_result_accept).findViewById(R.id.ride_link).performClick();
        RideInnerActivity inner = (RideInnerActivity) TestApp.follow(chat);
        TestApp.await(() -> inner.findViewById(R.id.booking_result_accepted).getVisibility() == View.VISIBLE);

        inner.findViewById(R.id.user_container).performClick();
        UserViewActivity profile = (UserViewActivity) TestApp.follow(inner);
        View page = profile.findViewById(R.id.scroll_container);
        TestApp.await(() -> text(page, R.id.user_phone).equals("+37060012345"));
        profile.findViewById(R.id.user_phone_container).performClick();
        // Tapping the phone row starts a dial intent whose tel URI carries the number.
        Intent dial = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel", dial.getData().getScheme());
        assertEquals("+37060012345", dial.getData().getSchemeSpecificPart());
    }

    @Test
    public void reviewExtrasOfferAReviewThatIsSaved() throws Exception {
        JSONObject ride = ride(ann);
        Auth.getInstance().saveToken(me);
        // The profile starts straight from extras asking for a review of the user as a driver for
        // this ride.
        Intent intent = new Intent(TestApp.context(), UserViewActivity.class)
                .putExtra(UserViewActivity.EXTRA_USER_JSON, TestApp.api("GET", "/users/" + annId, me).toString())
                .putExtra(UserViewActivity.EXTRA_USER_REVIEW, true)
                .putExtra(UserViewActivity.EXTRA_USER_REVIEW_ROLE, "driver")
                .putExtra(UserViewActivity.EXTRA_RIDE_ID, ride.getInt("id"));
        UserViewActivity profile = (UserViewActivity) TestApp.start(intent);
        View review = profile.findViewById(R.id.left_review);
        TestApp.await(() -> review.getVisibility() == View.VISIBLE);

        review.performClick();
        Activity dialog = TestApp.follow(profile);
        dialog.findViewById(R.id.rating_star_5).performClick();
        ((TextView) dialog.findViewById(R.id.text_input)).setText("On time");
        // The dialog's buttons are matched by text, and each one reading the OK label is clicked.
        ViewGroup buttons = ((DialogActivity) dialog).buttonsContainer;
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (((Button) buttons.getChildAt(i)).getText().toString().equals(dialog.getString(R.string.action_good))) {
                buttons.getChildAt(i).performClick();
            }
        }
        TestApp.returnResult(profile, dialog);

        String saved = profile.getString(R.string.rewards_review_was_left);
        TestApp.await(() -> saved.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, review.getVisibility());
        JSONObject rating = TestApp.api("GET", "/users/" + annId + "/ratings", ann).getJSONArray("list").getJSONObject(0);
        assertEquals(5, rating.getInt("stars"));
        assertEquals("On time", rating.getString("message"));
        // The role was passed in lowercase but is read back in uppercase.
        assertEquals("DRIVER", rating.getString("role"));

        // Back on the profile, the reload shows the review but offers no second one.
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        // Pausing and resuming reloads the profile with the new review.
        host.callActivityOnPause(profile);
        host.callActivityOnResume(profile);
        ListView reviews = profile.findViewById(R.id.user_reviews);
        TestApp.await(() -> reviews.getCount() == 1);
        // The short sleep and idle let any late reload work run, so a review button shown
        // afterwards would still be caught.
        Thread.sleep(200);
        TestApp.idle();
        assertEquals(View.GONE, review.getVisibility());
    }

    @Test
    public void followingListsFollowedUsersAndOneOpensTheirRides() throws Exception {
        ride(ann);
        // The follow is made through the API, so the list shows one followed user with one ride.
        TestApp.api("POST", "/users/" + annId + "/follow", me);
        FollowersActivity followers = (FollowersActivity) MessagesTest.drawer(MessagesTest.home(me),
                R.string.sliding_menu_followers);
        ListView list = followers.findViewById(R.id.followers_list);
        TestApp.await(() -> list.getCount() == 1);
        assertEquals("Ann L.", text(row(list, 0), R.id.followers_user_name));
        assertEquals("1", text(row(list, 0), R.id.ride_count));

        list.performItemClick(null, 0, 0);
        UserRidesActivity rides = (UserRidesActivity) TestApp.follow(followers);
        ListView ridesList = rides.findViewById(R.id.followers_rides_list);
        TestApp.await(() -> ridesList.getCount() == 1);

        // Unfollowing the last followed user from their profile empties the list on the way back.
        rides.findViewById(R.id.actionbar_title).performClick();
        UserViewActivity profile = (UserViewActivity) TestApp.follow(rides);
        TestApp.await(() -> profile.findViewById(R.id.user_unfollow).getVisibility() == View.VISIBLE);
        profile.findViewById(R.id.user_unfollow).performClick();
        TestApp.await(() -> profile.findViewById(R.id.user_follow).getVisibility() == View.VISIBLE);
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        // Returning to the list after unfollowing reloads it, leaving it empty with the empty view
        // shown.
        host.callActivityOnPause(followers);
        host.callActivityOnResume(followers);
        TestApp.await(() -> list.getCount() == 0);
        assertEquals(View.VISIBLE, followers.findViewById(R.id.empty_view).getVisibility());
    }
}
