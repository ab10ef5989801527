package listeners;

import model.ChatMessage;

/**
 * A visitor's reply from a row: the text to show, the widget that gave it, its value and an
 * optional extra. The four names are one action.
 */
public interface FormSubmitListener {
    void onSubmit(String display, ChatMessage.WidgetType type, String value, String extra);

    default void submit(String display, ChatMessage.WidgetType type, String value, String extra) {
        onSubmit(display, type, value, extra);
    }

    default void onOptionSelected(String display, ChatMessage.WidgetType type, String value, String extra) {
        onSubmit(display, type, value, extra);
    }

    default void onFormSubmit(String display, ChatMessage.WidgetType type, String value, String extra) {
        onSubmit(display, type, value, extra);
    }
}
