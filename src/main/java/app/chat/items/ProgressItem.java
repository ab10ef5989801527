/*
 * Chat item type with type id 18013 and the progress label.
 */
package app.chat.items;

import res.StringRes;

public final class ProgressItem extends ChatItem {
    public ProgressItem() {
        super(18013, StringRes.label_progress);
    }
}
