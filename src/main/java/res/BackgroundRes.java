package res;

import app.chat.R;

/** Background colours of the chat rows. */
public final class BackgroundRes {
    public static final int thumbnail_overlay = R.color.thumbnail_overlay;
}
