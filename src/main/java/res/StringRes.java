/*
 * Mirrors string resource ids of the app module's R.string as int constants of the same names, so
 * the chat rows, list items and tests can name their strings through res.StringRes. Each field
 * only copies an id; the text itself lives in the string resources, and a renamed or removed
 * resource stops this class from compiling. ChatItemTest compares item label ids with these
 * constants, so each constant must keep pointing at the resource the items use.
 */
package res;

import app.chat.R;

/** The strings the chat rows and list items show. */
public final class StringRes {
    /**
     * Every field copies the R.string id of exactly the same name, case and spelling included, so
     * close names such as action_timeout and actionTimeout are separate resources with their own
     * ids.
     */
    public static final int action_button_text = R.string.action_button_text;
    public static final int action_timeout = R.string.action_timeout;
    public static final int actionTimeout = R.string.actionTimeout;
    public static final int article_label = R.string.article_label;
    public static final int article_open_failed = R.string.article_open_failed;
    public static final int articlesCountMany = R.string.articlesCountMany;
    public static final int articlesCountSingle = R.string.articlesCountSingle;
    public static final int card_action_default = R.string.card_action_default;
    public static final int card_default_action_label = R.string.card_default_action_label;
    public static final int default_file_extension = R.string.default_file_extension;
    public static final int defaultActionLabel = R.string.defaultActionLabel;
    public static final int dropdown_max_selection_reached = R.string.dropdown_max_selection_reached;
    public static final int dropdown_min_selection = R.string.dropdown_min_selection;
    public static final int dropdown_min_selection_default = R.string.dropdown_min_selection_default;
    public static final int error_invalid_input = R.string.error_invalid_input;
    public static final int input_widget_empty_error = R.string.input_widget_empty_error;
    public static final int invalidEmail = R.string.invalidEmail;
    public static final int label_buttons = R.string.label_buttons;
    public static final int label_conversations = R.string.label_conversations;
    public static final int label_file = R.string.label_file;
    public static final int label_form = R.string.label_form;
    /**
     * The label ChatItemTest expects from the General item made for a null type id.
     */
    public static final int label_general = R.string.label_general;
    /**
     * The label ChatItemTest expects from the ImageItem made from type id 6077 in the Messages
     * module.
     */
    public static final int label_image = R.string.label_image;
    public static final int label_input = R.string.label_input;
    public static final int label_knowledge_base = R.string.label_knowledge_base;
    public static final int label_message = R.string.label_message;
    public static final int label_messages = R.string.label_messages;
    /**
     * The label ChatItemTest expects from the General item made from type id 18013.
     */
    public static final int label_progress = R.string.label_progress;
    public static final int label_rating = R.string.label_rating;
    public static final int label_share_link = R.string.label_share_link;
    public static final int label_suggestion = R.string.label_suggestion;
    public static final int label_video = R.string.label_video;
    public static final int label_visitor_message = R.string.label_visitor_message;
    public static final int livechat_timeout = R.string.livechat_timeout;
    public static final int nameRequired = R.string.nameRequired;
    public static final int phone_validation_error = R.string.phone_validation_error;
    public static final int selectionLimitReached = R.string.selectionLimitReached;
    public static final int slider_action_label = R.string.slider_action_label;
    public static final int subCategoriesCountOne = R.string.subCategoriesCountOne;
    public static final int subCategoriesCountsMany = R.string.subCategoriesCountsMany;
    /**
     * Upper case like its resource, since each constant keeps its resource's exact name.
     */
    public static final int TYPING_LABEL = R.string.TYPING_LABEL;
}
