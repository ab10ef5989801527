package res;

/** The layouts the chat rows inflate for their parts; each row's layouts are added with the row. */
public final class LayoutRes {
    public static final int imagePagerItem = app.chat.R.layout.chat_image_pager_item;
}
