/*
 * Module fallback item for KnowledgeBase, type id -1 like GeneralItem.
 */
package app.chat.items;

import res.StringRes;

public final class KnowledgeBaseItem extends ChatItem {
    public KnowledgeBaseItem() {
        super(-1, StringRes.label_knowledge_base);
    }
}
