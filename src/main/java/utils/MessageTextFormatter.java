package utils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity;

/** Null-safe value checks and conversions for the chat's data code. */
public final class MessageTextFormatter {
    private MessageTextFormatter() {
    }

    /** False for null and for text that is empty. */
    public static boolean isNotNullOrEmpty(Object value) {
        return value != null && !value.toString().isEmpty();
    }

    /** A message can be stored when it names its chat and its own id. */
    public static boolean isValid(MessageEntity entity) {
        return entity != null && isNotNullOrEmpty(entity.getChatId()) && isNotNullOrEmpty(entity.getMessageId());
    }

    public static long orDefault(Long value, long fallback) {
        return value != null ? value : fallback;
    }

    public static int toIntValue(Integer value) {
        return value != null ? value : 0;
    }

    /** The JSON object in the text, or an empty one when there is none. */
    public static JsonObject toJsonObject(String text) {
        try {
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }
}
