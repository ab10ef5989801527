/*
 * Chat item type with type id 6075 and the buttons label.
 */
package app.chat.items;

import res.StringRes;

public final class ButtonsItem extends ChatItem {
    public ButtonsItem() {
        super(6075, StringRes.label_buttons);
    }
}
