/*
 * Chat item type with type id 1420 and label value -1.
 */
package app.chat.items;

public final class BannerItem extends ChatItem {
    public BannerItem() {
        super(1420, -1);
    }
}
