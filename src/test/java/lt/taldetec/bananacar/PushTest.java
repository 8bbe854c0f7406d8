/*
 * Tests for push messages, run under Robolectric against the in-process ApiServer. Each test
 * registers the device's Firebase token with the server, makes the server queue pushes by acting
 * as another user, and feeds those pushes to BananaFirebaseMessagingService through deliver. It
 * then reads the resulting notifications and the intents they carry. setUp resets the
 * chat-in-front flag, creates two users, signs in as one of them and builds the service, and every
 * test calls register before producing pushes.
 */
package lt.taldetec.bananacar;

import static lt.taldetec.bananacar.MessagesTest.id;
import static lt.taldetec.bananacar.MessagesTest.person;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

import carpool.server.ApiServer;
import lt.taldetec.bananacar.helpers.Auth;
import lt.taldetec.bananacar.services.BananaFirebaseMessagingService;

/**
 * Push: the device token goes to the server, and the server's pushes become notifications that
 * open the chat or the ride, or refresh the chat that is in front.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private String me;
    private String ann;
    private int annId;
    private String device;
    private BananaFirebaseMessagingService service;

    @Before
    public void setUp() throws Exception {
        // Starts from a fresh install so tokens, preferences and screens from earlier tests don't
        // leak in.
        TestApp.freshInstall();
        // Whether a chat is in front is kept in a static that outlives an earlier test's screens.
        Field inFront = BananacarApplication.class.getDeclaredField("messagesActivity");
        inFront.setAccessible(true);
        // The target is null because the field is static.
        inFront.setBoolean(null, false);
        me = person("Mia", "Moss");
        ann = person("Ann", "Lee");
        annId = id(ann);
        // Signs in as Mia, so pushes caused by Ann are addressed to this device.
        Auth.getInstance().saveToken(me);
        // The token arrives through a completion listener, so it is written into a one-slot array
        // and the test waits until the slot is filled.
        String[] token = new String[1];
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> token[0] = task.getResult());
        TestApp.await(() -> token[0] != null);
        device = token[0];
        // A created service instance lets the tests call onNewToken and onMessageReceived
        // directly, as the messaging host would.
        service = Robolectric.buildService(BananaFirebaseMessagingService.class).create().get();
    }

    /** The app's own registration of a new token (onNewToken), checked on the server. */
    private void register(String token) throws Exception {
        // The email is read first because the server's device-id lookup is keyed by the user's
        // email.
        String email = TestApp.api("GET", "/users/me", me).getString("email");
        service.onNewToken(token);
        // onNewToken reaches the server asynchronously, so the helper returns only once the server
        // lists the token for that email.
        TestApp.await(() -> ApiServer.get().deviceIds(email).contains(token));
    }

    /** Hands the server's queued pushes for this device to the service, as the host delivers them. */
    private void deliver() {
        // Tests also call takePushes without delivering, to drop pushes they don't want shown.
        for (Map<String, String> push : ApiServer.get().takePushes(device)) {
            // Works on a copy, so removing the title and body leaves the server's map untouched
            // and the remaining fields go in as the message data.
            Map<String, String> data = new LinkedHashMap<>(push);
            String title = data.remove("gcm.notification.title");
            String body = data.remove("gcm.notification.body");
            service.onMessageReceived(new RemoteMessage(data, title, body));
        }
    }

    private static NotificationManager notifications() {
        return TestApp.context().getSystemService(NotificationManager.class);
    }

    /** The screen that tapping the shown notification opens. */
    private static Intent tap(Notification notification) {
        Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();
        // The pending intent can hold several intents, and the last one is the screen that opens.
        return intents[intents.length - 1];
    }

    @Test
    public void messagePushShowsNotificationThatOpensTheChat() throws Exception {
        register(device);
        MessagesTest.say(ann, id(me), "Are you there?");
        deliver();

        // The push produced a notification carrying the sender's full name and the message text.
        Notification shown = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("Ann Lee", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Are you there?", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        InterlocutorMessagesActivity chat = (InterlocutorMessagesActivity) TestApp.start(tap(shown));
        // Waits for the chat to load Ann's single message before checking which interlocutor it
        // was opened for.
        TestApp.await(() -> chat.messagesList.getCount() == 1);
        assertEquals(annId, chat.getIntent().getIntExtra(InterlocutorMessagesActivity.EXTRA_INTERLOCUTOR_ID, 0));
    }

    @Test
    public void bookingPushesOpenTheChatWithTheOtherSide() throws Exception {
        register(device);
        // As a driver: Ann asks for a seat.
        MessagesTest.book(ann, MessagesTest.ride(me));
        deliver();
        Intent open = tap(shadowOf(notifications()).getAllNotifications().get(0));
        assertEquals(InterlocutorMessagesActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(annId, open.getIntExtra(InterlocutorMessagesActivity.EXTRA_INTERLOCUTOR_ID, 0));

        // As a passenger: Ann accepts my booking.
        int booking = MessagesTest.book(me, MessagesTest.ride(ann));
        // Drops the pushes queued by Mia's own booking, so only the acceptance push is delivered
        // below.
        ApiServer.get().takePushes(device);
        TestApp.api("POST", "/bookings/" + booking + "/accept", ann);
        deliver();
        Notification accepted = shadowOf(notifications()).getAllNotifications().get(0);
        // The acceptance title uses the short name form, first name plus initial.
        assertEquals("Ann L. accepted your booking", accepted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(annId, tap(accepted).getIntExtra(InterlocutorMessagesActivity.EXTRA_INTERLOCUTOR_ID, 0));
    }

    @Test
    public void rideSubscriptionPushOpensTheRide() throws Exception {
        register(device);
        // Subscribes to rides between these two places, so Ann's new ride on that route triggers a
        // push.
        TestApp.api("POST", "/rides/subscriptions", me, "from", "p-vilnius", "to", "p-kaunas");
        JSONObject ride = MessagesTest.ride(ann);
        deliver();

        Intent open = tap(shadowOf(notifications()).getAllNotifications().get(0));
        RideInnerActivity inner = (RideInnerActivity) TestApp.start(open);
        // The booking status, asked for after the ride, has been applied.
        TestApp.await(() -> inner.findViewById(R.id.reserve_place).isShown());
        assertEquals("Ann L.", MessagesTest.text(inner.getWindow().getDecorView(), R.id.user_name));
        // The notification passes the id of the ride that matched the subscription.
        assertEquals(ride.getInt("id"), open.getIntExtra(RideInnerActivity.EXTRA_RIDE_ID, 0));
    }

    @Test
    public void messageWhileTheChatIsInFrontRefreshesItInsteadOfNotifying() throws Exception {
        register(device);
        MessagesTest.say(ann, id(me), "Hi");
        // The push for the first message is discarded, because the chat is opened directly
        // instead.
        ApiServer.get().takePushes(device);
        // Opening the chat puts it in front, which changes how the next push is handled.
        InterlocutorMessagesActivity chat = MessagesTest.chat(me, "Ann L.");
        TestApp.await(() -> chat.messagesList.getCount() == 1);

        MessagesTest.say(ann, id(me), "Still there?");
        deliver();
        // The second push refreshes the open list to two messages, and no notification is posted.
        TestApp.await(() -> chat.messagesList.getCount() == 2);
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
    }
}
