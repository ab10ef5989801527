/*
 * Suggestion item type with type id 1019 and its label.
 */
package app.chat.items;

import res.StringRes;

public final class SuggestionItem extends ChatItem {
    public SuggestionItem() {
        super(1019, StringRes.label_suggestion);
    }
}
