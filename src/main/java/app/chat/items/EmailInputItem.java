/*
 * Input item with type id 1017, matched by create before PhoneInputItem.
 */
package app.chat.items;

import res.StringRes;

public final class EmailInputItem extends ChatItem {
    public EmailInputItem() {
        super(1017, StringRes.label_input);
    }
}
