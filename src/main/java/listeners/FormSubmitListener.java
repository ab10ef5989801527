package listeners;

import model.ChatMessage;

/**
 * A visitor's reply from a row: the text to show, the widget that gave it, its value and an
 * optional extra.
 */
public interface FormSubmitListener {
    void onSubmit(String display, ChatMessage.WidgetType type, String value, String extra);
}
