/*
 * Module fallback item for Conversations, sharing type id -1 with GeneralItem.
 */
package app.chat.items;

import res.StringRes;

public final class ConversationsItem extends ChatItem {
    public ConversationsItem() {
        super(-1, StringRes.label_conversations);
    }
}
