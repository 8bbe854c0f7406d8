/*
 * Turns an incoming push payload, held in a Bundle, into a system notification or an in-app
 * broadcast. The constructor reads the "action" extra into a Type. asyncCheckProcess then hands a
 * Context to process, which stores it, sets CHANNEL_ID from a string resource and switches on the
 * type to build an Intent for the messages screen or the ride screen. notifyUser registers the
 * channel, wraps that Intent in a back-stack PendingIntent and posts a notification titled from
 * the title and body extras. Any exception during processing is printed and the payload is
 * dropped.
 */
package lt.taldetec.bananacar.helpers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import lt.taldetec.bananacar.BananacarApplication;
import lt.taldetec.bananacar.InterlocutorMessagesActivity;
import lt.taldetec.bananacar.R;
import lt.taldetec.bananacar.RideInnerActivity;

/**
 * Helper class that processes different notification types and builds notifications.
 */
public class Notification {

    /**
     * Keys looked up in the push extras Bundle; for message notifications the title also serves as
     * the interlocutor name.
     */
    public static final String NOTIFICATION_TITLE = "gcm.notification.title";
    public static final String NOTIFICATION_BODY  = "gcm.notification.body";
    /**
     * Holds a JSON object that Gson maps onto InnerBooking.
     */
    public static final String NOTIFICATION_BOOKING = "booking";
    public static final String NOTIFICATION_MESSAGE_ID = "message_id";
    public static final String NOTIFICATION_MESSAGE_FROM_USER = "from_user_id";

    /**
     * Read as a string and parsed with Integer.valueOf before it goes into the ride intent.
     */
    public static final String NOTIFICATION_RIDE_ID = "ride_id";

    /**
     * Shared by all instances and filled only once by getBuilder, so later calls get the first
     * caller's content intent.
     */
    private static NotificationCompat.Builder mBuilder;
    private Bundle extras;
    private Context context;
    /**
     * Every notification is posted under this id and nothing here changes it, so each new
     * notification replaces the one shown before.
     */
    private static int matchNotificationId = 1;
    private Gson gson = new Gson();
    /**
     * Assigned in process before notifyUser runs; createNotificationChannel and the builder both
     * read it, so neither may be reached earlier.
     */
    private String CHANNEL_ID;

    /**
     * If extras is null or the lookup throws, the exception is printed and type stays null, which
     * later makes process drop the payload.
     */
    public Notification(Bundle extras) {
        this.extras = extras;

        try {
            this.type = Type.fromString(extras.getString("action"));
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    private Type type;

    /**
     * Entry point after construction; it runs process directly on the calling thread.
     */
    public void asyncCheckProcess(Context context){
        process(context);
    }

    private void process(Context context) {

        // Kept so sendBroadcastUpdate, which takes no Context parameter, can use it.
        this.context = context;
        try {
            // The channel id needs a context, which is only available here
            CHANNEL_ID = context.getString(R.string.default_notification_channel_id);

            // A null type (missing or unknown action) makes this switch throw
            // NullPointerException, which the outer catch prints, so no notification is posted.
            switch (this.type) {

                //Driver section
                case BOOKING_DENIED:
                // These three open the conversation with the booking's driver, using driverId and
                // driverName.
                case BOOKING_DRIVER_CANCELLED:
                case BOOKING_ACCEPTED: {
                    Intent intent = new Intent(context, InterlocutorMessagesActivity.class);
                    // Gson returns null when the booking extra is absent, and the null check then
                    // skips the notification entirely.
                    InnerBooking booking = gson.fromJson(extras.getString(NOTIFICATION_BOOKING), InnerBooking.class);
                    if (booking != null) {
                        intent.putExtra("lt.taldetec.bananacar.interlocutor_id", booking.driverId);
                        intent.putExtra("lt.taldetec.bananacar.interlocutor_name", booking.driverName);
                        notifyUser(context, intent, InterlocutorMessagesActivity.class);
                    }
                    break;
                }

                //Traveler section
                case BOOKING_CANCELLED:
                // Booking created or cancelled open the conversation with the traveler instead of
                // the driver.
                case BOOKING_CREATED: {
                    Intent intent = new Intent(context, InterlocutorMessagesActivity.class);

                    InnerBooking booking = gson.fromJson(extras.getString(NOTIFICATION_BOOKING), InnerBooking.class);
                    if (booking != null) {
                        intent.putExtra("lt.taldetec.bananacar.interlocutor_id", booking.travelerId);
                        intent.putExtra("lt.taldetec.bananacar.interlocutor_name", booking.travelerName);
                        notifyUser(context, intent, InterlocutorMessagesActivity.class);
                    }
                    break;
                }

                //Simple messages section
                case MESSAGE_CREATED: {
                    Intent intent = new Intent(context, InterlocutorMessagesActivity.class);
                    // Integer.valueOf throws NumberFormatException on a missing or non-numeric
                    // sender id; the catch below then drops the payload.
                    intent.putExtra("lt.taldetec.bananacar.interlocutor_id", Integer.valueOf(extras.getString(NOTIFICATION_MESSAGE_FROM_USER)));
                    intent.putExtra("lt.taldetec.bananacar.interlocutor_name", extras.getString(NOTIFICATION_TITLE));
                    // When BananacarApplication.isMessagesActivity() returns true no notification
                    // is shown; a local UPDATE broadcast is sent instead.
                    if (BananacarApplication.isMessagesActivity()){
                        sendBroadcastUpdate();
                    }
                    else {
                        notifyUser(context, intent, InterlocutorMessagesActivity.class);
                    }
                    break;
                }

                //Subscription ride section
                case RIDE_SUBSCRIPTION: {
                    Intent intent = new Intent(context, RideInnerActivity.class);
                    // Example: ride_id "42" becomes Integer 42 under the "ride_id" key;
                    // ride_is_return is always 0 from this path.
                    intent.putExtra("ride_id", Integer.valueOf(extras.getString(NOTIFICATION_RIDE_ID)));
                    intent.putExtra("ride_is_return", 0);
                    notifyUser(context, intent, RideInnerActivity.class);
                    break;
                }
                default:
                    break;
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * activity decides which parent activities TaskStackBuilder places beneath intent, so Back
     * from the opened screen goes to its declared parent.
     */
    private void notifyUser(Context context, Intent intent, Class<?> activity) {
        System.out.println("BananaMessagingServicenotifyUser: ");
        // The channel must exist first, because on API 26+ a notification posted to an
        // unregistered channel id is not shown.
        createNotificationChannel("", context);

        Log.d("notifyUser", "push");
        String title = extras.getString(NOTIFICATION_TITLE);
        String body = extras.getString(NOTIFICATION_BODY);

        System.out.println("BananaMessagingServicepush: " + title);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(activity);
        stackBuilder.addNextIntent(intent);
        // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier matching pending intent
        // before creating this one, so only the latest extras reach the opened activity.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_CANCEL_CURRENT);

        // setPriority, setSound and setDefaults only take effect below API 26; from 26 on, the
        // channel's importance and vibration pattern govern.
        android.app.Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setCategory(android.app.Notification.CATEGORY_MESSAGE)
                .setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(R.drawable.ic_notification)
                .setAutoCancel(true)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setContentIntent(resultPendingIntent)
                .setPriority(android.app.Notification.PRIORITY_HIGH)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setDefaults(android.app.Notification.DEFAULT_SOUND | android.app.Notification.DEFAULT_VIBRATE)
                .build();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(matchNotificationId ,notification);
    }

    /**
     * Runs before every post with the CHANNEL_ID set in process; repeat calls with the same id
     * keep the channel the system already holds.
     */
    private void createNotificationChannel(String title, Context context) {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = context.getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription("description");
            // Pattern values are milliseconds: wait 500, then vibrate 500.
            channel.setVibrationPattern(new long[]{500, 500});
            channel.setLockscreenVisibility(android.app.Notification.VISIBILITY_PUBLIC);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Creates the shared static builder on the first call only; later calls ignore backIntent and
     * cls and return the cached builder.
     */
    private NotificationCompat.Builder getBuilder(Context context, Intent backIntent, Class<?> cls){
        if (mBuilder == null) {
            mBuilder = new NotificationCompat.Builder(context);
            mBuilder.setAutoCancel(true);

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addParentStack(cls);
            stackBuilder.addNextIntent(backIntent);

            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,PendingIntent.FLAG_CANCEL_CURRENT);
            mBuilder.setContentIntent(resultPendingIntent);
        }

        return mBuilder;
    }

    /**
     * Plays the default notification sound once; failures, including a null Ringtone, are printed
     * and swallowed.
     */
    private void makeSound(Context context){
        try {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(context, notification);
            r.play();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Static so it needs no instance; it clears every notification this app has posted, including
     * the one under matchNotificationId.
     */
    public static void removeAllNotifications(Context context){
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    /**
     * Maps the push "action" string to a handled case; toString returns that wire string rather
     * than the constant name.
     */
    public enum Type {
        MESSAGE_CREATED ("message_created"),
        BOOKING_CREATED ("booking_created"),
        BOOKING_CANCELLED("booking_cancelled"),
        BOOKING_ACCEPTED("booking_accepted"),
        BOOKING_DENIED("booking_denied"),
        BOOKING_DRIVER_CANCELLED("booking_driver_cancelled"),
        RIDE_SUBSCRIPTION("ride_subscription");

        private final String type;
        Type(String type) { this.type = type; }

        public String getType() { return this.type; }

        /**
         * Case-insensitive match, e.g. "Message_Created" gives MESSAGE_CREATED; null or an unknown
         * string returns null rather than throwing.
         */
        public static Type fromString(String text) {
            if (text != null) {
                for (Type b : Type.values()) {
                    if (text.equalsIgnoreCase(b.type)) {
                        return b;
                    }
                }
            }
            return null;
        }
        public String toString() { return this.getType(); }
    }

    /**
     * Gson target for the booking JSON; SerializedName maps the snake_case keys to these fields,
     * and absent numeric keys stay 0.
     */
    public class InnerBooking{

        @SerializedName("ride_id")
        public int rideId;

        @SerializedName("driver_id")
        public int driverId;

        @SerializedName("driver")
        public String driverName;

        @SerializedName("traveler_id")
        public int travelerId;

        @SerializedName("traveler")
        public String travelerName;

        @SerializedName("ride_order")
        public int rideOrder;

        /**
         * Only 1 counts as true; 0, a missing key or any other number gives false.
         */
        public boolean getRideOrder() { return rideOrder == 1; }
    }

    /**
     * Relies on this.context assigned earlier in process; LocalBroadcastManager delivers only
     * inside this app, to receivers registered for this action.
     */
    private void sendBroadcastUpdate(){
        Intent intent = new Intent(this.context, MessengerUnreadReceiver.class);
        intent.setAction("lt.taldetec.bananacar.intent.filter.UPDATE");
        LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
    }
}
