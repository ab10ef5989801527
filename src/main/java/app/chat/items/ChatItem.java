/*
 * Models chat list entries as immutable pairs of an integer type id and a string-resource label
 * id, with one final subclass per kind. The shared Companion instance turns an ApiResult.Item into
 * the matching subclass. create compares the item's id with each listed subclass's id in a fixed
 * order and returns the first match. When none matches, it delegates to createForModule, which
 * picks a fallback by ModuleType. create$default wraps create for callers that omit the module,
 * defaulting to General. Some subclasses share an id, so the order of the checks decides which one
 * is returned.
 */
package app.chat.items;

import api.ApiResult;
import kotlin.NoWhenBranchMatchedException;
import res.StringRes;

public abstract class ChatItem {

    /**
     * Single shared Companion; its factory methods are instance methods, so callers reach them
     * through this field.
     */
    public static final Companion factory = new Companion();

    /**
     * Numeric kind matched against ApiResult.Item ids in create; the module fallback items and
     * GeneralItem all use -1.
     */
    public final int typeId;
    /**
     * String resource id for the item's label; several subclasses pass -1 instead of a StringRes
     * value.
     */
    public final int labelRes;

    public ChatItem(int typeId, int labelRes) {
        this.typeId = typeId;
        this.labelRes = labelRes;
    }

    public final int getTypeId() {
        return typeId;
    }

    public final int getLabelRes() {
        return labelRes;
    }

    /**
     * Chooses which fallback item createForModule returns when an API id matches no listed
     * subclass.
     */
    public enum ModuleType {
        Conversations, Messages, KnowledgeBase, General;
    }


    public static final class Companion {
        public Companion() {
        }

        // Bit 0 of the mask selects the default module (General)
        public static ChatItem create$default(Companion companion, ApiResult.Item apiItem, ModuleType module,
                int mask, Object marker) {
            // Example: mask 1 or 3 discards the passed module and uses General, while mask 0 or 2
            // keeps it; marker is never read.
            if ((mask & 1) != 0) {
                module = ModuleType.General;
            }

            return companion.create(apiItem, module);
        }

        /**
         * Resolves an API item to a subclass instance; module only matters when the id matches
         * none of the listed subclasses.
         */
        public final ChatItem create(ApiResult.Item apiItem, ModuleType module) {
            Integer id = apiItem.getId();
            // A null id becomes GeneralItem's id, -1, which equals none of the listed ids, so it
            // always ends in createForModule.
            int itemId = id != null ? id : (new GeneralItem()).getTypeId();
            // Each test builds a throwaway instance just to read its id, then builds a fresh one
            // to return. Order matters where ids repeat: 1017 hits EmailInputItem first, so that
            // id always yields an EmailInputItem. Example: id 6077 fails the first six tests and
            // returns an ImageItem, while id 6021 matches no test and falls through to the module
            // item.
            return (itemId == (new BannerItem()).getTypeId() ? new BannerItem()
                    : (itemId == (new EmailInputItem()).getTypeId() ? new EmailInputItem()
                            : (itemId == (new ShareLinkItem()).getTypeId() ? new ShareLinkItem()
                                    : (itemId == (new AgentMessageItem()).getTypeId()
                                            ? new AgentMessageItem()
                                            : (itemId == (new AudioItem()).getTypeId()
                                                    ? new AudioItem()
                                                    : (itemId == (new FileItem()).getTypeId()
                                                            ? new FileItem()
                                                            : (itemId == (new ImageItem())
                                                                    .getTypeId()
                                                                            ? new ImageItem()
                                                                            : (itemId == (new VideoItem())
                                                                                    .getTypeId()
                                                                                            ? new VideoItem()
                                                                                            : (itemId == (new ButtonsItem())
                                                                                                    .getTypeId()
                                                                                                            ? new ButtonsItem()
                                                                                                            : (itemId == (new VisitorMessageItem())
                                                                                                                    .getTypeId()
                                                                                                                            ? new VisitorMessageItem()
                                                                                                                            : (itemId == (new TypingItem())
                                                                                                                                    .getTypeId()
                                                                                                                                            ? new TypingItem()
                                                                                                                                            : (itemId == (new RatingItem())
                                                                                                                                                    .getTypeId()
                                                                                                                                                            ? new RatingItem()
                                                                                                                                                            : (itemId == (new SuggestionItem())
                                                                                                                                                                    .getTypeId()
                                                                                                                                                                            ? new SuggestionItem()
                                                                                                                                                                            : (itemId == (new ProgressItem())
                                                                                                                                                                                    .getTypeId()
                                                                                                                                                                                            ? new ProgressItem()
                                                                                                                                                                                            : (itemId == (new PhoneInputItem())
                                                                                                                                                                                                    .getTypeId()
                                                                                                                                                                                                            ? new PhoneInputItem()
                                                                                                                                                                                                            : createForModule(module))))))))))))))));
        }

        /**
         * Maps each of the four modules to its fallback item: ConversationsItem, MessagesItem,
         * KnowledgeBaseItem, or GeneralItem for General.
         */
        public final ChatItem createForModule(ModuleType module) {
            ChatItem item;
            // Switching on a null module throws NullPointerException, so callers must pass a
            // non-null module.
            switch (module) {
                case Conversations:
                    item = new ConversationsItem();
                    break;
                case Messages:
                    item = new MessagesItem();
                    break;
                case KnowledgeBase:
                    item = new KnowledgeBaseItem();
                    break;
                case General:
                    item = new GeneralItem();
                    break;
                // Reached only by a ModuleType constant without a case above; all four current
                // constants have one.
                default:
                    throw new NoWhenBranchMatchedException();
            }

            return item;
        }
    }

    /**
     * Default fallback item; its -1 id is also the value create substitutes for a missing API id.
     */
    public static final class GeneralItem extends ChatItem {
        public GeneralItem() {
            super(-1, StringRes.label_general);
        }
    }
}
