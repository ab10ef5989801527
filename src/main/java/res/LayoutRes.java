package res;

import app.chat.R;

/** The layouts the chat rows inflate for their parts; each row's layouts are added with the row. */
public final class LayoutRes {
    public static final int country_picker_dialog = R.layout.country_picker_dialog;
    public static final int country_picker_item = R.layout.country_picker_item;
    public static final int options_dialog = R.layout.options_dialog;
    public static final int option_finder_list_item = R.layout.option_finder_list_item;
    public static final int selected_option_tag = R.layout.selected_option_tag;
}
