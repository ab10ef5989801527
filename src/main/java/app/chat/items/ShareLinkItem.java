/*
 * Share-link item type with type id 6130 and its label.
 */
package app.chat.items;

import res.StringRes;

public final class ShareLinkItem extends ChatItem {
    public ShareLinkItem() {
        super(6130, StringRes.label_share_link);
    }
}
