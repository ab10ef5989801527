/*
 * Form-labelled chat item type with type id 18008.
 */
package app.chat.items;

import res.StringRes;

public final class FormItem extends ChatItem {
    public FormItem() {
        super(18008, StringRes.label_form);
    }
}
