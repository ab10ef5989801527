/*
 * Converts JSON text to plain Java values by walking Gson's element tree recursively, and
 * serializes lists back with a new Gson.
 */
package json;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

/** JSON text to plain values (objects become Hashtables, arrays ArrayLists) and lists to JSON. */
public final class JsonParser {
    private JsonParser() {
    }

    public static Object parse(String text) {
        return toValue(com.google.gson.JsonParser.parseString(text));
    }

    private static Object toValue(JsonElement element) {
        if (element.isJsonObject()) {
            Hashtable<String, Object> table = new Hashtable<>();
            for (Map.Entry<String, JsonElement> entry : ((JsonObject) element).entrySet()) {
                Object value = toValue(entry.getValue());
                // Hashtable rejects null values, so JSON nulls inside objects are dropped:
                // {"a":null,"b":1} becomes a table holding only b.
                if (value != null) table.put(entry.getKey(), value);
            }
            return table;
        }
        if (element.isJsonArray()) {
            ArrayList<Object> list = new ArrayList<>();
            // Arrays keep nulls in place, since ArrayList allows them.
            for (JsonElement item : (JsonArray) element) list.add(toValue(item));
            return list;
        }
        if (element.isJsonNull()) return null;
        JsonPrimitive primitive = (JsonPrimitive) element;
        // Numbers stay as the Number Gson gives, not converted to Integer or Double; any other
        // primitive comes back as its string.
        return primitive.isBoolean() ? primitive.getAsBoolean() : primitive.isNumber() ? primitive.getAsNumber() : primitive.getAsString();
    }

    public static String toJson(ArrayList<?> list) {
        return new Gson().toJson(list);
    }
}
