package lt.taldetec.bananacar.helpers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Map;

import lt.taldetec.bananacar.models.Deserved;

/**
 * Maps the API's "deserved" value onto Deserved.inners. The server sends a list of rides, either
 * as an array or as an object keyed by id; both become the inners list, in order. Writing always
 * produces an array, which this class reads back. The inner rides go through the context, so a
 * registered Calendar adapter handles ride_date.
 */
public class GsonDeservedSerializer implements JsonSerializer<Deserved>, JsonDeserializer<Deserved> {

    @Override
    public JsonElement serialize(Deserved src, Type typeOfSrc, JsonSerializationContext context) {
        JsonArray array = new JsonArray();
        if (src != null && src.inners != null) {
            for (Deserved.DeservedInner inner : src.inners) {
                array.add(context.serialize(inner, Deserved.DeservedInner.class));
            }
        }
        return array;
    }

    /**
     * Never returns a Deserved with a null inners list. Anything other than an array or object
     * (for example false or an empty string) gives an empty list.
     */
    @Override
    public Deserved deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        Deserved deserved = new Deserved();

        if (json == null || json.isJsonNull()) {
            return deserved;
        }

        if (json.isJsonArray()) {
            for (JsonElement element : json.getAsJsonArray()) {
                addInner(deserved, element, context);
            }
        } else if (json.isJsonObject()) {
            JsonObject object = json.getAsJsonObject();
            if (object.has("inners") && object.get("inners").isJsonArray()) {
                // The shape plain reflection would have written.
                for (JsonElement element : object.getAsJsonArray("inners")) {
                    addInner(deserved, element, context);
                }
            } else if (object.has("ride_id")) {
                // A single ride instead of a list.
                addInner(deserved, object, context);
            } else {
                for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                    addInner(deserved, entry.getValue(), context);
                }
            }
        }

        return deserved;
    }

    /**
     * Skips entries that are not objects.
     */
    private void addInner(Deserved deserved, JsonElement element, JsonDeserializationContext context) {
        if (element == null || !element.isJsonObject()) {
            return;
        }

        Deserved.DeservedInner inner = context.deserialize(element, Deserved.DeservedInner.class);
        if (inner != null) {
            deserved.inners.add(inner);
        }
    }
}
