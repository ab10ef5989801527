/*
 * Rating item type with type id 6150 and the rating label.
 */
package app.chat.items;

import res.StringRes;

public final class RatingItem extends ChatItem {
    public RatingItem() {
        super(6150, StringRes.label_rating);
    }
}
