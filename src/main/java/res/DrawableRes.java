package res;

import app.chat.R;

/** The images the chat rows show. */
public final class DrawableRes {
    public static final int status_sending = R.drawable.status_sending;
    public static final int status_sent = R.drawable.status_sent;
    public static final int status_read = R.drawable.status_read;
    public static final int ic_status_failed = R.drawable.ic_status_failed;
    public static final int article_icon = R.drawable.chat_article_icon;
}
