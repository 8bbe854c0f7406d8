/*
 * Tests the conversation list, a single chat thread, the unread counters and the booking cards
 * shown inside chats. Each test first creates its accounts, messages, rides and bookings through
 * HTTP calls to the test API server via TestApp. It then signs in as one user and reads what the
 * screens draw. setUp registers "me" (Mia Moss) and Ann Lee and keeps their tokens and ids. The
 * static helpers chain together: home signs in and waits for the user, drawer opens a screen from
 * the side menu, chat finds a conversation by short name, and thread and card read rows through
 * the list's adapter. Server state is checked again after UI actions through the same API.
 */
package lt.taldetec.bananacar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import lt.taldetec.bananacar.adapters.MenuItem;
import lt.taldetec.bananacar.helpers.Auth;

/**
 * Conversations, one chat thread and the unread count, signed in as "me" with others writing
 * through the replacement's own endpoints.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    /**
     * me and ann hold access tokens that authorise API calls as each person; meId and annId are
     * their user ids from /users/me, used to address messages.
     */
    private String me;
    private int meId;
    private String ann;
    private int annId;

    @Before
    public void setUp() throws Exception {
        TestApp.freshInstall();
        me = person("Mia", "Moss");
        meId = id(me);
        ann = person("Ann", "Lee");
        annId = id(ann);
    }

    // ---- helpers shared by the people and push tests ------------------------------------------

    /** Registers an account with these names through the replacement and returns its token. */
    static String person(String first, String last) throws Exception {
        // A lowercased first name plus a UUID gives each call its own address, even when the same
        // name is registered twice.
        String email = first.toLowerCase() + "." + UUID.randomUUID() + "@example.com";
        // All accounts share the password "secret-1", so the login right after registration can
        // reuse it.
        TestApp.api("POST", "/users", null, "gender", "female", "email", email, "first_name", first,
                "last_name", last, "password", "secret-1", "birth_year", "1990-04-02");
        return TestApp.api("POST", "/auth/login", null, "username", email, "password", "secret-1")
                .getString("access_token");
    }

    static int id(String token) throws Exception {
        return TestApp.api("GET", "/users/me", token).getInt("id");
    }

    static void say(String from, int to, String text) throws Exception {
        // The recipient id is sent as a string because api takes its form values as text pairs;
        // the from token decides the sender.
        TestApp.api("POST", "/messages", from, "recipient", String.valueOf(to), "message", text);
    }

    /** A JSON-bodied call to the replacement (cars and rides), as a setup step. */
    static JSONObject json(String method, String path, String token, String body) throws Exception {
        // Used where the body needs nested objects or arrays, which the flat text pairs of api
        // cannot carry.
        return TestApp.apiJson(method, path, token, new JSONObject(body));
    }

    /** The driver publishes a one-way ride Vilnius - Kaunas for tomorrow with a car of their own. */
    static JSONObject ride(String driver) throws Exception {
        // The car id from the response links the ride to a car the driver owns.
        int car = json("POST", "/cars", driver, "{\"car_model_id\":1}").getInt("id");
        // LocalDate.now().plusDays(1) keeps departure in the future on any run day; its toString
        // gives the yyyy-MM-dd form ahead of the time.
        return json("POST", "/rides", driver, "{\"car\":" + car
                + ",\"origin\":{\"place_id\":\"p-vilnius\",\"name\":\"Vilnius\",\"city\":\"Vilnius\"}"
                + ",\"destinations\":[{\"place_id\":\"p-kaunas\",\"name\":\"Kaunas\",\"city\":\"Kaunas\",\"price\":5}]"
                + ",\"departure\":\"" + LocalDate.now().plusDays(1) + " 09:00:00\",\"seats\":3"
                + ",\"preferences_gender\":\"not_care\"}");
    }

    /** The passenger books the whole ride with a note; returns the booking id. */
    static int book(String passenger, JSONObject ride) throws Exception {
        // Path entries 0 and 1 are taken as start and end, so a two-point ride is booked from end
        // to end.
        JSONArray path = ride.getJSONArray("path");
        return TestApp.api("POST", "/bookings", passenger, "trip_id", ride.getString("id"), "is_return", "0",
                "start", path.getJSONObject(0).getString("id"), "end", path.getJSONObject(1).getString("id"),
                "female_count", "1", "message", "Can I join?").getInt("booking_id");
    }

    /** Signed in with this token, the launcher activity (the home screen) with the user loaded. */
    static MainActivity home(String token) throws Exception {
        Auth.getInstance().saveToken(token);
        MainActivity main = (MainActivity) TestApp.launch();
        // Waits until the user is loaded, so screens opened next never see a null user.
        TestApp.await(() -> Auth.getInstance().getUser() != null);
        return main;
    }

    /** Taps the drawer item with this title and starts the screen it asks for. */
    static Activity drawer(MainActivity main, int title) throws Exception {
        ListView menu = main.findViewById(R.id.menu_list);
        // Matches by title rather than position, so a reordered menu still works; a missing title
        // fails with an AssertionError.
        for (int i = 0; i < menu.getCount(); i++) {
            if (((MenuItem) menu.getItemAtPosition(i)).title.equals(main.getString(title))) {
                menu.performItemClick(null, i, 0);
                return TestApp.follow(main);
            }
        }
        throw new AssertionError("no drawer item " + main.getString(title));
    }

    /** A list row as the list's adapter draws it. */
    static View row(ListView list, int position) {
        // A null convertView makes the adapter build a fresh row, independent of which rows the
        // ListView has laid out.
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** From the home screen: Messages, then the conversation with the given short name. */
    static InterlocutorMessagesActivity chat(String token, String name) throws Exception {
        MyMessagesActivity list = (MyMessagesActivity) drawer(home(token), R.string.sliding_menu_messages);
        // Waits for the conversations to load before scanning them.
        TestApp.await(() -> list.messagesList.getCount() > 0);
        for (int i = 0; i < list.messagesList.getCount(); i++) {
            View row = row(list.messagesList, i);
            // Compares the short name as drawn, such as "Ann L." for Ann Lee.
            if (text(row, R.id.last_message_interlocutor).equals(name)) {
                row.findViewById(R.id.last_message_container).performClick();
                return (InterlocutorMessagesActivity) TestApp.follow(list);
            }
        }
        throw new AssertionError("no conversation with " + name);
    }

    /** The texts of the chat's rows as drawn, top to bottom. */
    static List<String> thread(InterlocutorMessagesActivity chat) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < chat.messagesList.getCount(); i++) {
            // Booking cards count as rows too; their content text is the booking state string.
            texts.add(text(row(chat.messagesList, i), R.id.interlocutor_message_content));
        }
        return texts;
    }

    /** The shown booking card with this state text, or null. */
    static View card(InterlocutorMessagesActivity chat, int state) {
        for (int i = 0; i < chat.messagesList.getCount(); i++) {
            View row = row(chat.messagesList, i);
            // A row counts as a card only if it has a route view, its message container is visible
            // and its text is the state. Cards hidden from one side are skipped, and the first
            // match wins.
            if (row.findViewById(R.id.booking_route) != null
                    && row.findViewById(R.id.interlocutor_message_container).getVisibility() == View.VISIBLE
                    && text(row, R.id.interlocutor_message_content).equals(chat.getString(state))) {
                return row;
            }
        }
        return null;
    }

    static String bookingStatus(String passenger, JSONObject ride) throws Exception {
        // The status is read as the passenger; the tests expect "waiting", "yes", "no" and
        // "cancel".
        return TestApp.api("GET", "/rides/" + ride.getInt("id") + "/booking/0", passenger).getString("status");
    }

    // ---- tests --------------------------------------------------------------------------------

    @Test
    public void conversationsShowLastMessageAndSearchFiltersThemByName() throws Exception {
        String bob = person("Bob", "Stone");
        // Bob writes after Ann, so his conversation is the newest and is expected at row 0.
        say(ann, meId, "Hello from Ann");
        say(bob, meId, "Bob here");

        MyMessagesActivity list = (MyMessagesActivity) drawer(home(me), R.string.sliding_menu_messages);
        TestApp.await(() -> list.messagesList.getCount() == 2);
        View newest = row(list.messagesList, 0);
        // The short name is the first name plus the last initial; one unread message gives "1".
        assertEquals("Bob S.", text(newest, R.id.last_message_interlocutor));
        assertEquals("Bob here", text(newest, R.id.last_message_content));
        assertEquals("1", text(newest, R.id.unread_count));

        // "lee" appears in lowercase and only in Ann's last name, not in the drawn "Ann L.", so
        // the filter is expected to match the full name regardless of case.
        list.searchMessageInput.setText("lee");
        TestApp.idle();
        assertEquals(1, list.messagesList.getCount());
        View found = row(list.messagesList, 0);
        assertEquals("Hello from Ann", text(found, R.id.last_message_content));
        found.findViewById(R.id.last_message_container).performClick();
        // Reads the started intent without starting it, so the extras can be checked directly.
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(annId, open.getIntExtra(InterlocutorMessagesActivity.EXTRA_INTERLOCUTOR_ID, 0));
        assertEquals("Ann L.", open.getStringExtra(InterlocutorMessagesActivity.EXTRA_INTERLOCUTOR_SHORT_NAME));
    }

    @Test
    public void noConversationsShowThePlaceholder() throws Exception {
        MyMessagesActivity list = (MyMessagesActivity) drawer(home(me), R.string.sliding_menu_messages);
        TestApp.await(() -> list.noMessagesMessage.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.messagesList.getVisibility());

        // A message that arrives meanwhile shows in the list once the screen returns.
        say(ann, meId, "Hello from Ann");
        // Pausing and resuming the list is what makes it reload and pick up the new message.
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        host.callActivityOnPause(list);
        host.callActivityOnResume(list);
        TestApp.await(() -> list.messagesList.getCount() == 1);
        assertEquals(View.VISIBLE, list.messagesList.getVisibility());
        assertEquals(View.GONE, list.noMessagesMessage.getVisibility());
    }

    @Test
    public void chatShowsThreadSendsMessageTheOtherSeesAndOpensTheProfile() throws Exception {
        say(ann, meId, "Are you driving on Friday?");
        InterlocutorMessagesActivity chat = chat(me, "Ann L.");
        TestApp.await(() -> chat.messagesList.getCount() == 1);
        assertEquals(List.of("Are you driving on Friday?"), thread(chat));

        // The offline send must fail with a toast. The later count of 2 shows that "Lost" was
        // never added to the thread.
        TestApp.offline(null);
        chat.sendMessage.setText("Lost");
        chat.sendMessageBtn.performClick();
        TestApp.await(() -> chat.getString(R.string.server_error_with_code, "").equals(ShadowToast.getTextOfLatestToast()));
        TestApp.online();
        chat.sendMessage.setText("Yes, at nine");
        assertEquals(View.VISIBLE, chat.sendMessageBtn.getVisibility());
        chat.sendMessageBtn.performClick();
        TestApp.await(() -> chat.messagesList.getCount() == 2);
        assertEquals("Yes, at nine", thread(chat).get(1));
        // Ann's own view of the thread, with entry 1 as the reply, proves the message reached the
        // server.
        JSONArray seen = TestApp.api("GET", "/messages/" + meId, ann).getJSONArray("list");
        assertEquals("Yes, at nine", seen.getJSONObject(1).getString("message"));

        chat.findViewById(R.id.actionbar_title).performClick();
        UserViewActivity profile = (UserViewActivity) TestApp.follow(chat);
        TestApp.await(() -> "Ann L.".equals(text(profile.getWindow().getDecorView(), R.id.user_name)));
    }

    @Test
    public void withoutConnectionOrWithAGatewaysErrorPageTheListStopsWaitingAndTheChatCloses() throws Exception {
        MainActivity main = home(me);
        // The drawer's Messages item first refreshes the user: that wait ends too.
        TestApp.offline(null);
        ((ListView) main.findViewById(R.id.menu_list)).performItemClick(null, 1, 0);
        TestApp.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        TestApp.online();
        Intent withAnn = new Intent(TestApp.context(), InterlocutorMessagesActivity.class)
                .putExtra(InterlocutorMessagesActivity.EXTRA_INTERLOCUTOR_ID, annId);
        // Two failures: no reply at all, and an HTML gateway page instead of JSON. Each time, the
        // list's wait dialog must close and the chat must finish.
        for (String page : new String[]{null, "<html><body><h1>502 Bad Gateway</h1></body></html>"}) {
            TestApp.offline(page);
            TestApp.start(new Intent(TestApp.context(), MyMessagesActivity.class));
            TestApp.await(() -> !ShadowDialog.getLatestDialog().isShowing());
            Activity chat = TestApp.start(withAnn);
            TestApp.await(chat::isFinishing);
            TestApp.online();
        }
    }

    @Test
    public void chatWithoutInterlocutorShowsToastAndCloses() throws Exception {
        Auth.getInstance().saveToken(me);
        // The intent carries no interlocutor id, so the chat closes at once with a toast.
        Activity chat = TestApp.start(new Intent(TestApp.context(), InterlocutorMessagesActivity.class));
        assertTrue(chat.isFinishing());
        assertEquals(chat.getString(R.string.chat_toast_messages_none), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void threadShowsOldestFirst() throws Exception {
        say(ann, meId, "first");
        // A pause of just over a second keeps each message's time distinct even when times are
        // kept to whole seconds, so the order is settled.
        Thread.sleep(1100);
        say(me, annId, "second");
        Thread.sleep(1100);
        say(ann, meId, "third");

        InterlocutorMessagesActivity chat = chat(me, "Ann L.");
        TestApp.await(() -> chat.messagesList.getCount() == 3);
        assertEquals(List.of("first", "second", "third"), thread(chat));
    }

    @Test
    public void unreadCountShowsOnBadgeAndDrawerAndDropsOnceTheThreadIsRead() throws Exception {
        say(ann, meId, "One");
        say(ann, meId, "Two");
        MainActivity main = home(me);
        TextView badge = main.findViewById(R.id.actionbar_menu_unread_count);
        TestApp.await(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("2", badge.getText().toString());
        // Drawer row 1, the Messages item, shows the same count as the action bar badge.
        assertEquals("2", text(row(main.findViewById(R.id.menu_list), 1), R.id.unread_count));

        InterlocutorMessagesActivity chat = chat(me, "Ann L.");
        TestApp.await(() -> chat.messagesList.getCount() == 2);
        // Bob's message arrives after Ann's thread has been read. A fresh home screen then counts
        // only Bob's, "1", so reading the thread cleared Ann's two.
        say(person("Bob", "Stone"), meId, "Three");
        TextView again = TestApp.launch().findViewById(R.id.actionbar_menu_unread_count);
        TestApp.await(() -> again.getVisibility() == View.VISIBLE);
        assertEquals("1", again.getText().toString());
    }

    @Test
    public void driverAcceptsWaitingBookingFromItsCardAndThePassengerSeesIt() throws Exception {
        JSONObject ride = ride(me);
        book(ann, ride);

        InterlocutorMessagesActivity chat = chat(me, "Ann L.");
        TestApp.await(() -> card(chat, R.string.chat_booking_result_waiting) != null);
        View waiting = card(chat, R.string.chat_booking_result_waiting);
        // The route joins the origin and destination names, and the note is the message given at
        // booking.
        assertEquals("Vilnius - Kaunas", text(waiting, R.id.booking_route));
        assertEquals("Can I join?", text(waiting, R.id.booking_message));
        assertEquals(View.VISIBLE, waiting.findViewById(R.id.booking_decision_container).getVisibility());
        // Without a connection each decision says it failed.
        String failed = chat.getString(R.string.server_error_with_code, "");
        TestApp.offline(null);
        waiting.findViewById(R.id.booking_decision_accept).performClick();
        TestApp.await(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        // Clearing toasts stops the second wait from matching the first failure's toast.
        ShadowToast.reset();
        waiting.findViewById(R.id.booking_decision_decline).performClick();
        TestApp.await(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        TestApp.online();
        // Neither failed decision changed the booking on the server.
        assertEquals("waiting", bookingStatus(ann, ride));
        waiting.findViewById(R.id.booking_decision_accept).performClick();
        TestApp.await(() -> card(chat, R.string.chat_booking_result_accept) != null);
        assertEquals("yes", bookingStatus(ann, ride));

        // The passenger's own chat must show the accepted card too.
        InterlocutorMessagesActivity other = chat(ann, "Mia M.");
        TestApp.await(() -> card(other, R.string.chat_booking_result_accept) != null);
    }

    @Test
    public void bookingStatusChangesShowOnBothSides() throws Exception {
        // Denied: the decision buttons go, both sides see the refusal.
        JSONObject ride = ride(me);
        book(ann, ride);
        InterlocutorMessagesActivity chat = chat(me, "Ann L.");
        TestApp.await(() -> card(chat, R.string.chat_booking_result_waiting) != null);
        card(chat, R.string.chat_booking_result_waiting).findViewById(R.id.booking_decision_decline).performClick();
        TestApp.await(() -> card(chat, R.string.chat_booking_result_decline) != null);
        assertEquals("no", bookingStatus(ann, ride));
        InterlocutorMessagesActivity passenger = chat(ann, "Mia M.");
        TestApp.await(() -> card(passenger, R.string.chat_booking_result_decline) != null);
        // The passenger still sees a card with the waiting text, but with no cancel button once
        // the booking is declined.
        assertEquals(View.GONE, card(passenger, R.string.chat_booking_result_waiting)
                .findViewById(R.id.booking_decision_decline_reservation).getVisibility());
        // The list recycles rows: one taken from the card hidden for its sender still shows its new message.
        ListView rows = passenger.messagesList;
        // Row 0 is a card hidden for its sender. Reusing that view for the last row must make the
        // message container visible again.
        View hidden = row(rows, 0);
        assertEquals(View.GONE, hidden.findViewById(R.id.interlocutor_message_container).getVisibility());
        View reused = rows.getAdapter().getView(rows.getCount() - 1, hidden, rows);
        assertEquals(View.VISIBLE, reused.findViewById(R.id.interlocutor_message_container).getVisibility());

        // Accepted: the passenger's waiting card offers to cancel, the driver's has no buttons left.
        String bob = person("Bob", "Stone");
        int booking = book(bob, ride);
        // The driver accepts Bob's booking through the API, so the chat only has to show the
        // result.
        TestApp.api("POST", "/bookings/" + booking + "/accept", me);
        InterlocutorMessagesActivity bobs = chat(bob, "Mia M.");
        TestApp.await(() -> card(bobs, R.string.chat_booking_result_waiting) != null);
        assertEquals(View.VISIBLE, card(bobs, R.string.chat_booking_result_waiting)
                .findViewById(R.id.booking_decision_decline_reservation).getVisibility());
        InterlocutorMessagesActivity driver = chat(me, "Bob S.");
        TestApp.await(() -> card(driver, R.string.chat_booking_result_accept) != null);
        // The driver has no visible waiting card left, so no decision buttons remain.
        assertEquals(null, card(driver, R.string.chat_booking_result_waiting));
    }

    @Test
    public void passengerCancelsAcceptedBookingWithReasonAndTheDriverSeesIt() throws Exception {
        JSONObject ride = ride(me);
        TestApp.api("POST", "/bookings/" + book(ann, ride) + "/accept", me);
        InterlocutorMessagesActivity chat = chat(ann, "Mia M.");
        TestApp.await(() -> card(chat, R.string.chat_booking_result_waiting) != null);

        // An empty reason only asks for one.
        card(chat, R.string.chat_booking_result_waiting).findViewById(R.id.booking_decision_decline_reservation).performClick();
        Activity dialog = TestApp.follow(chat);
        // Saving with an empty reason only shows a toast, and the booking stays accepted.
        dialog.findViewById(R.id.save).performClick();
        TestApp.returnResult(chat, dialog);
        assertEquals(chat.getString(R.string.chat_booking_decline_reason_need), ShadowToast.getTextOfLatestToast());
        assertEquals("yes", bookingStatus(ann, ride));

        card(chat, R.string.chat_booking_result_waiting).findViewById(R.id.booking_decision_decline_reservation).performClick();
        dialog = TestApp.follow(chat);
        ((TextView) dialog.findViewById(R.id.text_input)).setText("My plans changed");
        dialog.findViewById(R.id.save).performClick();
        TestApp.returnResult(chat, dialog);
        // With a reason given, the card changes to the declined text, the status becomes "cancel"
        // and the driver's thread shows the reason.
        TestApp.await(() -> card(chat, R.string.booking_declined) != null);
        assertEquals("cancel", bookingStatus(ann, ride));

        InterlocutorMessagesActivity driver = chat(me, "Ann L.");
        TestApp.await(() -> card(driver, R.string.booking_declined) != null);
        assertTrue(thread(driver).contains("My plans changed"));
    }

    @Test
    public void bookingCardOpensTheRide() throws Exception {
        JSONObject ride = ride(me);
        book(ann, ride);
        InterlocutorMessagesActivity chat = chat(ann, "Mia M.");
        TestApp.await(() -> card(chat, R.string.chat_booking_result_waiting) != null);
        // The ride link opens the ride screen, passing the ride as a JSON extra whose id must
        // match the booked ride.
        card(chat, R.string.chat_booking_result_waiting).findViewById(R.id.ride_link).performClick();
        RideInnerActivity inner = (RideInnerActivity) TestApp.follow(chat);
        assertEquals(ride.getInt("id"), new JSONObject(inner.getIntent().getStringExtra(RideInnerActivity.EXTRA_RIDE_JSON)).getInt("id"));
    }
}
