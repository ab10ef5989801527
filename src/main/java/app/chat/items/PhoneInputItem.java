/*
 * Input item sharing type id 1017; create resolves that id to EmailInputItem.
 */
package app.chat.items;

import res.StringRes;

public final class PhoneInputItem extends ChatItem {
    public PhoneInputItem() {
        super(1017, StringRes.label_input);
    }
}
