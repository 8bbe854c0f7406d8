/*
 * Gson model of one booking, holding ids, passenger count, route ends, departure text and two
 * server status strings. getStatus combines the status strings into a Message.BookingStatus, and
 * getDepartureDate parses departure with Common's date-time format.
 */
package lt.taldetec.bananacar.models;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.util.Date;

import lt.taldetec.bananacar.helpers.Common;

public class Booking {
    @SerializedName("booking_id")
    public int bookingId;

    @SerializedName("booking_user_id")
    public int bookingUserId;

    @SerializedName("ride_id")
    public int rideId;

    @SerializedName("user")
    public User user;

    @SerializedName("passengers")
    public int passengers;

    @SerializedName("is_return")
    public boolean rideIsReturn;

    @SerializedName("from")
    public String from;

    @SerializedName("to")
    public String to;

    @SerializedName("departure")
    public String departure;

    @SerializedName("book_status")
    public String bookStatus;

    @SerializedName("status")
    public String status;

    /**
     * A null end is printed as "null" by string concatenation.
     */
    public String getRoute() {
        return from + " - " + to;
    }

    /**
     * Returns null when parsing fails; every exception is caught and printed, not thrown.
     */
    public Date getDepartureDate() {
        try {
            return Common.getDateTimeFormat().parse(departure);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Null status or bookStatus, or "waiting", gives WAITING, and "yes" gives YES. "no" is refined
     * by status: "cancel" gives CANCEL, "driver_cancel" or "aborted" gives DRIVER_CANCEL, anything
     * else gives NO. Example: bookStatus "no" with status "aborted" gives DRIVER_CANCEL. Any other
     * bookStatus falls back to WAITING.
     */
    public Message.BookingStatus getStatus() {
        if (null == status || null == bookStatus || bookStatus.equals("waiting"))
            return Message.BookingStatus.WAITING;

        if (bookStatus.equals("yes"))
            return Message.BookingStatus.YES;
        else if (bookStatus.equals("no")) {
            if (status.equals("cancel"))
                return Message.BookingStatus.CANCEL;
            else if (status.equals("driver_cancel") || status.equals("aborted"))
                return Message.BookingStatus.DRIVER_CANCEL;

            return Message.BookingStatus.NO;
        }

        return Message.BookingStatus.WAITING;
    }
}
