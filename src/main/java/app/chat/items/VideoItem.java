/*
 * Video item type with type id 6073 and the video label.
 */
package app.chat.items;

import res.StringRes;

public final class VideoItem extends ChatItem {
    public VideoItem() {
        super(6073, StringRes.label_video);
    }

}
