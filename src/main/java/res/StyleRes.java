package res;

import app.chat.R;

/** The text appearances of the chat rows. */
public final class StyleRes {
    public static final int TEXT_STYLE_VISITOR = R.style.TEXT_STYLE_VISITOR;
    public static final int TEXT_STYLE_AGENT = R.style.TEXT_STYLE_AGENT;
}
