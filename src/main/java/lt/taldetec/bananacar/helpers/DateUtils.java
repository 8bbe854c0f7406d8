package lt.taldetec.bananacar.helpers;

import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    /**
     * Returns a Calendar in the default time zone set to the given moment, or null for a null
     * date (for example a departure that could not be parsed).
     */
    public static Calendar dateToCalendar(Date date) {
        if (date == null) {
            return null;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }
}
