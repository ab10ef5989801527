package res;

/** The layouts the chat rows inflate for their parts; each row's layouts are added with the row. */
public final class LayoutRes {
}
