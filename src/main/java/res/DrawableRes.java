package res;

import app.chat.R;

/** The images the chat rows show. */
public final class DrawableRes {
    public static final int status_sending = R.drawable.status_sending;
    public static final int status_sent = R.drawable.status_sent;
    public static final int status_read = R.drawable.status_read;
    public static final int ic_status_failed = R.drawable.ic_status_failed;
    public static final int darkCategoryIcon = R.drawable.kb_category_dark;
    public static final int lightCategoryIcon = R.drawable.kb_category_light;
    public static final int article_icon_dark = R.drawable.kb_article_dark;
    public static final int article_icon_light = R.drawable.kb_article_light;
    public static final int ic_password_hidden = R.drawable.ic_password_hidden;
    public static final int ic_password_visible = R.drawable.ic_password_visible;
    public static final int slider_thumb = R.drawable.slider_thumb;
    public static final int ic_star = R.drawable.ic_star;
    public static final int dialog_background = R.drawable.dialog_background;
    public static final int videoPlayIcon = R.drawable.video_play_icon;
    public static final int article_icon = R.drawable.chat_article_icon;
}
