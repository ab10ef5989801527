/*
 * Chat item type with type id 6021 and label value -1.
 */
package app.chat.items;

public final class DateSeparatorItem extends ChatItem {
    public DateSeparatorItem() {
        super(6021, -1);
    }
}
