/*
 * Form-labelled chat item type with type id 6102.
 */
package app.chat.items;

import res.StringRes;

public final class LocationItem extends ChatItem {
    public LocationItem() {
        super(6102, StringRes.label_form);
    }
}
