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
import java.util.Date;
import java.util.Locale;

/**
 * Reads and writes Date values as strings in the given format (Common.getDateFormat() for the
 * date-only reward fields). Writing and reading use the same format, so serialized models parse
 * back unchanged.
 */
public class GsonDateSerializer implements JsonSerializer<Date>, JsonDeserializer<Date> {
    public static final String DEFAULT_FORMAT = "yyyy-MM-dd";
    private static final String TAG = "GsonDateSerializer";

    private final SimpleDateFormat format;

    /**
     * A null format means DEFAULT_FORMAT.
     */
    public GsonDateSerializer(SimpleDateFormat format) {
        if (format == null) {
            format = new SimpleDateFormat(DEFAULT_FORMAT, Locale.US);
        }
        this.format = format;
    }

    @Override
    public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
        if (src == null) {
            return JsonNull.INSTANCE;
        }

        // SimpleDateFormat is not thread-safe and the instance may be shared.
        synchronized (format) {
            return new JsonPrimitive(format.format(src));
        }
    }

    /**
     * An empty or unparseable string gives null (logged) rather than failing the whole response.
     * A longer value such as "2019-05-01 10:00:00" still parses, because parsing stops after the
     * pattern.
     */
    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        if (json == null || json.isJsonNull()) {
            return null;
        }

        if (!json.isJsonPrimitive() || !json.getAsJsonPrimitive().isString()) {
            throw new JsonParseException("Date expected as a date string, got: " + json);
        }

        String value = json.getAsString().trim();
        if (value.isEmpty()) {
            return null;
        }

        synchronized (format) {
            try {
                return format.parse(value);
            } catch (ParseException e) {
                Log.e(TAG, "Unparseable date: " + value);
                return null;
            }
        }
    }
}
