/*
 * Chat item type with type id 6077 and the image label.
 */
package app.chat.items;

import res.StringRes;

public final class ImageItem extends ChatItem {
    public ImageItem() {
        super(6077, StringRes.label_image);
    }

}
