/*
 * Form-labelled chat item type with type id 18009.
 */
package app.chat.items;

import res.StringRes;

public final class FeedbackItem extends ChatItem {
    public FeedbackItem() {
        super(18009, StringRes.label_form);
    }
}
