package listeners;

import model.ChatMessage;

/** The result of a form opened from a row. */
public interface FormResultListener {
    void onResult(String displayName, ChatMessage.WidgetType viewType, String key, String value);
}
