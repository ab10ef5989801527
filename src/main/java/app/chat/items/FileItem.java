/*
 * Chat item type with type id 6074 and the file label.
 */
package app.chat.items;

import res.StringRes;

public final class FileItem extends ChatItem {
    public FileItem() {
        super(6074, StringRes.label_file);
    }
}
