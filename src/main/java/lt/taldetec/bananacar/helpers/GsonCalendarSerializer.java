package lt.taldetec.bananacar.helpers;

import android.util.Log;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Reads and writes Calendar values as date strings instead of Gson's default
 * {"year":..,"month":..} object. Register it with registerTypeHierarchyAdapter(Calendar.class, ...)
 * so GregorianCalendar is covered too. Writing uses the same format as reading, so a model
 * serialized into an intent extra parses back with the same Gson setup.
 */
public class GsonCalendarSerializer implements JsonSerializer<Calendar>, JsonDeserializer<Calendar> {
    public static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE_ONLY_FORMAT = "yyyy-MM-dd";
    private static final String TAG = "GsonCalendarSerializer";

    private final SimpleDateFormat format;

    /**
     * A null format means DEFAULT_FORMAT.
     */
    public GsonCalendarSerializer(SimpleDateFormat format) {
        if (format == null) {
            format = new SimpleDateFormat(DEFAULT_FORMAT, Locale.US);
        }
        this.format = format;
    }

    @Override
    public JsonElement serialize(Calendar src, Type typeOfSrc, JsonSerializationContext context) {
        if (src == null) {
            return JsonNull.INSTANCE;
        }

        // SimpleDateFormat is not thread-safe and the instance may be shared (Gson also runs on
        // OkHttp threads).
        synchronized (format) {
            return new JsonPrimitive(format.format(src.getTime()));
        }
    }

    /**
     * An empty string gives null. A string that does not match the format is also tried as a
     * plain date (yyyy-MM-dd); if that fails too, the field is left null and the problem is
     * logged instead of failing the whole response.
     */
    @Override
    public Calendar deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        if (json == null || json.isJsonNull()) {
            return null;
        }

        if (!json.isJsonPrimitive() || !json.getAsJsonPrimitive().isString()) {
            throw new JsonParseException("Calendar expected as a date string, got: " + json);
        }

        String value = json.getAsString().trim();
        if (value.isEmpty()) {
            return null;
        }

        Date date = parse(value);
        if (date == null) {
            Log.e(TAG, "Unparseable date: " + value);
            return null;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    private Date parse(String value) {
        synchronized (format) {
            try {
                return format.parse(value);
            } catch (ParseException ignored) {
            }
        }

        try {
            return new SimpleDateFormat(DATE_ONLY_FORMAT, Locale.US).parse(value);
        } catch (ParseException e) {
            return null;
        }
    }
}
