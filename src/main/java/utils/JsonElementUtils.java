package utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** A JSON value as one type, or null when it is not of that type. */
public final class JsonElementUtils {
    private JsonElementUtils() {
    }

    public static JsonObject toJsonObjectOrNull(JsonElement element) {
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    public static String asStringOrNull(JsonElement element) {
        return element != null && element.isJsonPrimitive() ? element.getAsString() : null;
    }

    public static Integer asIntOrNull(JsonElement element) {
        return element != null && element.isJsonPrimitive() && element.getAsJsonPrimitive().isNumber() ? element.getAsInt() : null;
    }
}
