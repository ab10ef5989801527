/*
 * Module fallback item for Messages, type id -1 like GeneralItem.
 */
package app.chat.items;

import res.StringRes;

public final class MessagesItem extends ChatItem {
    public MessagesItem() {
        super(-1, StringRes.label_messages);
    }
}
