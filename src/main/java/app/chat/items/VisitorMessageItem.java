/*
 * Visitor message item type with type id 6045 and its label.
 */
package app.chat.items;

import res.StringRes;

public final class VisitorMessageItem extends ChatItem {
    public VisitorMessageItem() {
        super(6045, StringRes.label_visitor_message);
    }

}
