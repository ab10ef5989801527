/*
 * Chat item type with type id 6001 and label value -1.
 */
package app.chat.items;

public final class TypingItem extends ChatItem {
    public TypingItem() {
        super(6001, -1);
    }
}
