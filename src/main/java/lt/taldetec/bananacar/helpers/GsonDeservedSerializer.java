package lt.taldetec.bananacar.helpers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import lt.taldetec.bananacar.models.Deserved;

/**
 * Maps the API's "deserved" array of rides onto Deserved.inners, in order, and writes it back as
 * such an array. The inner rides go through the context, so a registered Calendar adapter handles
 * ride_date.
 */
public class GsonDeservedSerializer implements JsonSerializer<Deserved>, JsonDeserializer<Deserved> {

    @Override
    public JsonElement serialize(Deserved src, Type typeOfSrc, JsonSerializationContext context) {
        JsonArray array = new JsonArray();
        for (Deserved.DeservedInner inner : src.inners) {
            array.add(context.serialize(inner, Deserved.DeservedInner.class));
        }
        return array;
    }

    /**
     * Never returns a Deserved with a null inners list; anything but an array gives an empty one.
     */
    @Override
    public Deserved deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        Deserved deserved = new Deserved();
        if (json != null && json.isJsonArray()) {
            for (JsonElement element : json.getAsJsonArray()) {
                deserved.inners.add(context.deserialize(element, Deserved.DeservedInner.class));
            }
        }
        return deserved;
    }
}
