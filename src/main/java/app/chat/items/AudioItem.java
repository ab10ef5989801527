/*
 * Chat item type with type id 6016 and the message label.
 */
package app.chat.items;

import res.StringRes;

public final class AudioItem extends ChatItem {
    public AudioItem() {
        super(6016, StringRes.label_message);
    }
}
