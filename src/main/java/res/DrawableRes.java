/*
 * Copies the drawable resource ids the rows use into named int constants, so row code refers to
 * them through this class. A constant's name can differ from its resource's name, as
 * darkCategoryIcon holds kb_category_dark.
 */
package res;

import app.chat.R;

/** The images the chat rows show. */
public final class DrawableRes {
    /**
     * The four message-status icons, one each for sending, sent, read and failed.
     */
    public static final int status_sending = R.drawable.status_sending;
    public static final int status_sent = R.drawable.status_sent;
    public static final int status_read = R.drawable.status_read;
    public static final int ic_status_failed = R.drawable.ic_status_failed;
    /**
     * Category and article icons come in dark and light pairs whose constant names differ from
     * their files (kb_category_dark, kb_article_dark). When renaming a drawable, search by the
     * right-hand side.
     */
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
    /**
     * A third article drawable, chat_article_icon, separate from the dark and light pair above.
     */
    public static final int article_icon = R.drawable.chat_article_icon;
    public static final int ic_in_progress = R.drawable.ic_in_progress;
    public static final int ic_failed = R.drawable.ic_failed;
    public static final int ic_attachment_file = R.drawable.ic_attachment_file;
    public static final int ic_download = R.drawable.ic_download;
    public static final int ic_open_file = R.drawable.ic_open_file;
    public static final int ic_transfer_cancel = R.drawable.ic_transfer_cancel;
    public static final int ic_retry = R.drawable.ic_retry;
    public static final int ic_video = R.drawable.ic_video;
    public static final int ic_gif = R.drawable.ic_gif;
    public static final int ic_image = R.drawable.ic_image;
    public static final int ic_play = R.drawable.ic_play;
}
