/*
 * Chat item type with type id 6119 and the message label.
 */
package app.chat.items;

import res.StringRes;

public final class AgentMessageItem extends ChatItem {
    public AgentMessageItem() {
        super(6119, StringRes.label_message);
    }

}
