package formatting;

import android.text.TextUtils;

/** A message's plain text as the HTML the text rows render: markup characters escaped, line breaks kept. */
public final class MessageTextFormatter {
    private MessageTextFormatter() {
    }

    public static String format(String text) {
        return text == null ? null : TextUtils.htmlEncode(text).replace("\n", "<br>");
    }
}
