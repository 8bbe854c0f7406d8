package lt.taldetec.bananacar.helpers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

import lt.taldetec.bananacar.models.Message;

public class MessageDateComparator implements Comparator<Message>
{
    /**
     * Taken once per comparator, so a sort does not ask Common for a format on every comparison.
     */
    private final SimpleDateFormat dateTimeFormat = Common.getDateTimeFormat();

    /**
     * Ascending by createdAt, so the oldest message sorts first and the newest ends up at the
     * bottom of the chat. A missing or unparsable date sorts before every valid one.
     */
    public int compare(Message left, Message right) {
        Date leftDate = parse(left.createdAt);
        Date rightDate = parse(right.createdAt);

        if (leftDate == null && rightDate == null) {
            return 0;
        } else if (leftDate == null) {
            return -1;
        } else if (rightDate == null) {
            return 1;
        }

        return leftDate.compareTo(rightDate);
    }

    /**
     * Returns null instead of throwing for a null or malformed date.
     */
    private Date parse(String createdAt) {
        if (createdAt == null) {
            return null;
        }

        try {
            return dateTimeFormat.parse(createdAt);
        } catch (ParseException e) {
            return null;
        }
    }
}
