package lt.taldetec.bananacar.models;

import com.google.gson.annotations.SerializedName;

/**
 * One chat message as returned by the messages API. A plain text message has no booking; a
 * booking message carries the booking it is about, and its text is then chosen from the booking
 * status instead of from message.
 */
public class Message {
    /**
     * Booking states shown in the chat. getStatus() is the raw server string, so it can be
     * compared directly with Booking.status.
     */
    public enum BookingStatus {
        WAITING("waiting"),
        YES("yes"),
        NO("no"),
        CANCEL("cancel"),
        DRIVER_CANCEL("driver_cancel");

        private final String status;

        BookingStatus(String status) {
            this.status = status;
        }

        public String getStatus() {
            return status;
        }

        @Override
        public String toString() {
            return status;
        }
    }

    /**
     * Kept as the raw server string in Common.getDateTimeFormat()'s pattern; it is shown as is
     * and parsed only for sorting.
     */
    @SerializedName("created_at")
    public String createdAt;

    @SerializedName("message")
    public String message;

    @SerializedName("sender_id")
    public int senderId;

    /**
     * Null for a plain text message.
     */
    @SerializedName("booking")
    public Booking booking;

    @Override
    public String toString() {
        return "Message{" +
                "createdAt='" + createdAt + '\'' +
                ", message='" + message + '\'' +
                ", senderId=" + senderId +
                ", booking=" + (booking == null ? "null" : String.valueOf(booking.bookingId)) +
                '}';
    }
}
