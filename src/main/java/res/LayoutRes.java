/*
 * Gives the layout resource ids of the row parts fixed names for the row code. Several names
 * differ from their files, as article_item holds chat_article_item and OPTION_ITEM holds
 * chat_option_chip.
 */
package res;

import app.chat.R;

/** The layouts the chat rows inflate for their parts; each row's layouts are added with the row. */
public final class LayoutRes {
    public static final int country_picker_dialog = R.layout.country_picker_dialog;
    public static final int country_picker_item = R.layout.country_picker_item;
    public static final int options_dialog = R.layout.options_dialog;
    public static final int option_finder_list_item = R.layout.option_finder_list_item;
    public static final int selected_option_tag = R.layout.selected_option_tag;
    public static final int article_item = R.layout.chat_article_item;
    public static final int action_item = R.layout.chat_action_item;
    /**
     * carouselItem and actionItem point to two different layouts, chat_carousel_item and
     * chat_carousel_action_item. action_item is a third, chat_action_item.
     */
    public static final int carouselItem = R.layout.chat_carousel_item;
    public static final int actionItem = R.layout.chat_carousel_action_item;
    public static final int bot_app_group = R.layout.chat_bot_app_group;
    public static final int action_button = R.layout.chat_bot_app_action;
    public static final int OPTION_ITEM = R.layout.chat_option_chip;
    public static final int imagePagerItem = R.layout.chat_image_pager_item;
}
