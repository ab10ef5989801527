package app.chat.drawable;

import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;

/** Makes the links of a text view tappable. */
public final class LinkMovement {
    private LinkMovement() {
    }

    public static MovementMethod getInstance() {
        return LinkMovementMethod.getInstance();
    }
}
