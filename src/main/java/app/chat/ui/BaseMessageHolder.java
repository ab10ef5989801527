/*
 * Rows extend this holder; BotAppGroupsHolder, for one, overrides bindMessage and calls super,
 * which records the chat and message. The many alias methods each forward to one worker, so a
 * subclass that overrides the worker changes every alias with it. Widths come from the screen
 * width, text styles from the shared typefaces and backgrounds from ColorUtils. The attachment
 * action uses the AttachmentDownloader singleton to stop a download.
 */
package app.chat.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.livechat.android.models.SalesIQChat;

import app.chat.drawable.ColorUtils;
import app.chat.drawable.AttachmentDownloader;
import imaging.ImageLoader;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import listeners.FormSubmitListener;
import listeners.MessageActionListener;
import model.ChatMessage;
import res.DrawableRes;
import utils.ViewUtils;

/**
 * The base of every chat message row. It keeps the side the row shows (under each name its rows
 * read it by), the chat and message last bound, and the form listener; it gives the rows their
 * widths, text styles, backgrounds, status icons and footer.
 */
public class BaseMessageHolder extends RecyclerView.ViewHolder {

    /**
     * Every flag gets the same constructor value, side. They are separate names for one value, so
     * rows that test different names still agree.
     */
    protected final boolean isVisitor, isBot, isSent, isLeft, isLeftAligned, isSender, isLinkified,
            textOptions, textStyleFlag, messageStyle, isOutgoing, textStyle, isGroup;

    /**
     * Set only by bindMessage; null until the first bind.
     */
    protected SalesIQChat boundChat;
    protected ChatMessage boundMessage;
    protected FormSubmitListener formListener;

    public BaseMessageHolder(View itemView, boolean side) {
        super(itemView);
        isVisitor = isBot = isSent = isLeft = isLeftAligned = isSender = isLinkified = side;
        textOptions = textStyleFlag = messageStyle = isOutgoing = textStyle = isGroup = side;
    }

    public void bindMessage(SalesIQChat chat, ChatMessage message) {
        boundChat = chat;
        boundMessage = message;
    }

    /**
     * These forward to bindMessage by a virtual call, so a subclass override of bindMessage also
     * runs for them.
     */
    public void bind(SalesIQChat chat, ChatMessage message) { bindMessage(chat, message); }
    public void render(SalesIQChat chat, ChatMessage message) { bindMessage(chat, message); }
    public void bindData(SalesIQChat chat, ChatMessage message) { bindMessage(chat, message); }
    public void bindChat(SalesIQChat chat, ChatMessage message) { bindMessage(chat, message); }

    /**
     * All three setters write the same field, so the last call wins.
     */
    public void setListener(FormSubmitListener listener) { formListener = listener; }
    public void setFormSubmitListener(FormSubmitListener listener) { formListener = listener; }
    public void setCallback(FormSubmitListener listener) { formListener = listener; }

    /** A bubble's widest size: three quarters of the screen. */
    private int bubble() {
        // Multiplying before dividing keeps precision: a 1080px screen gives 1080 * 3 / 4 = 810px.
        return ViewUtils.getScreenWidth() * 3 / 4;
    }

    /** A row's widest size: the screen less 16dp on each side. */
    private int full() {
        // Example: if dpToPx(32) gives 96px, a 1080px screen gives 984px.
        return ViewUtils.getScreenWidth() - ViewUtils.dpToPx(32);
    }

    /**
     * Every bubble-style name returns the same three-quarter screen width; only getFullWidth and
     * getWideWidth use the full width less margins.
     */
    public int getAvailableWidth() { return bubble(); }
    public int getBubbleWidth() { return bubble(); }
    public int getCardWidth() { return bubble(); }
    public int getContentWidth() { return bubble(); }
    public int getDefaultMaxWidth() { return bubble(); }
    public int getDefaultWidth() { return bubble(); }
    public int getMaxBubbleWidth() { return bubble(); }
    public int getMaxContentWidth() { return bubble(); }
    public int getMaxWidth() { return bubble(); }
    public int getMaxWidthTextOnly() { return bubble(); }
    public int getMaxWidthWithContent() { return bubble(); }
    public int getMaxWidthWithImage() { return bubble(); }
    public int getMessageWidth() { return bubble(); }
    public int getWidgetBubbleWidth() { return bubble(); }
    public int getFullWidth() { return full(); }
    public int getWideWidth() { return full(); }

    /** Message text gets the body typeface. */
    private void body(TextView view) {
        // Only the typeface changes; the text's size and colour stay as the layout sets them.
        view.setTypeface(ViewUtils.getRegularTypeface());
    }

    /** Titles get the heading typeface. */
    private void heading(TextView view) {
        view.setTypeface(ViewUtils.getBoldTypeface());
    }

    public void applyMessageTextStyle(TextView view) { body(view); }
    public void applyTextStyle(TextView view) { body(view); }
    public void initCaption(TextView view) { body(view); }
    public void setupMessageText(TextView view) { body(view); }
    public void setupMessageTextView(TextView view) { body(view); }
    public void setupTextView(TextView view) { body(view); }
    public void styleMessageText(TextView view) { body(view); }
    public void styleTextView(TextView view) { body(view); }
    public void bindTitle(TextView view) { heading(view); }
    public void initTitleView(TextView view) { heading(view); }
    public void setupTitleView(TextView view) { heading(view); }
    public void styleTitle(TextView view) { heading(view); }

    /** Tints the view's background (or gives it one) in the colour id's colour. */
    public void applyBackground(View view, int color) {
        // The id goes through ColorUtils.getColor, so both a theme attribute and a colour resource
        // work.
        int value = ColorUtils.getColor(view.getContext(), color);
        if (view.getBackground() != null) {
            // mutate gives this view's drawable its own state, so the tint does not spread to
            // other views whose background came from the same resource.
            view.getBackground().mutate().setTint(value);
        } else {
            // With no background to tint, a plain colour fill is set instead.
            view.setBackgroundColor(value);
        }
    }

    public void applyBackgroundColor(View view, int color) { applyBackground(view, color); }
    public void applyBubbleBackground(View view, int color) { applyBackground(view, color); }
    public void applyBubbleColor(View view, int color) { applyBackground(view, color); }

    public void applyRoundedBackground(View view, int radiusPx, int color) {
        // Shape 0 is GradientDrawable.RECTANGLE, and a stroke width of 0 means no border.
        view.setBackground(ColorUtils.createBackground(0, ColorUtils.getColor(view.getContext(), color), radiusPx, 0, 0));
    }

    public void setButtonBackground(View view, int radiusPx, int color) { applyRoundedBackground(view, radiusPx, color); }

    /** The delivery state: failed, sending, read or sent; no state shows nothing. */
    public void updateStatusIcon(ImageView icon, ChatMessage.MessageStatus status, boolean read) {
        if (status == null) {
            icon.setImageDrawable(null);
            return;
        }
        // Uploading shows the same sending icon as Sending. Every other status picks the read or
        // sent icon from the flag.
        switch (status) {
            case Failure:
                icon.setImageResource(DrawableRes.ic_status_failed);
                break;
            case Sending:
            case Uploading:
                icon.setImageResource(DrawableRes.status_sending);
                break;
            default:
                icon.setImageResource(read ? DrawableRes.status_read : DrawableRes.status_sent);
        }
    }

    /** The sender's picture. */
    public void updateStatusIcon(ImageView icon, String senderImageUrl, boolean isVisitorMessage) {
        // This overload differs only in its parameter types: it loads the picture into the icon
        // and ignores the flag.
        ImageLoader.loadImage(icon, senderImageUrl, 8);
    }

    public void bindStatus(ImageView icon, ChatMessage.MessageStatus status, boolean read) { updateStatusIcon(icon, status, read); }
    public void setStatusIcon(ImageView icon, ChatMessage.MessageStatus status, boolean read) { updateStatusIcon(icon, status, read); }

    /**
     * Writes the message's time into the last of the two text views that is given; the layout and
     * the flags are not read.
     */
    public void bindFooter(ChatMessage message, boolean flag, ConstraintLayout layout, TextView first, TextView second, boolean other) {
        // second wins when both are given; when both are null nothing is written.
        TextView time = second != null ? second : first;
        if (time != null) time.setText(message.getFormattedTime());
    }

    public void bindTimeAndStatus(ChatMessage message, boolean flag, ConstraintLayout layout, TextView first, TextView second, boolean other) {
        bindFooter(message, flag, layout, first, second, other);
    }

    public void setupMessageFooter(ChatMessage message, boolean flag, ConstraintLayout layout, TextView first, TextView second, boolean other) {
        bindFooter(message, flag, layout, first, second, other);
    }

    public void applyCommonLayout(ChatMessage message, boolean flag, ConstraintLayout layout, TextView first, TextView second, boolean other) {
        bindFooter(message, flag, layout, first, second, other);
    }

    public void bindTimeView(ChatMessage message, boolean flag, ConstraintLayout layout, TextView first, TextView second, boolean other) {
        bindFooter(message, flag, layout, first, second, other);
    }

    /**
     * The attachment's action button: a running download of the message is cancelled and the row
     * redrawn (onDone true); otherwise nothing runs (onDone false).
     */
    public void handleAttachmentAction(SalesIQChat chat, ChatMessage message, ImageView icon, MessageActionListener listener,
            Function2<Boolean, ChatMessage, Unit> onDone) {
        // isDownloading is false for a null id. Cancelling only drops the id from the downloader's
        // set. The thread then stops before its next buffer and deletes the partial file, and the
        // downloader broadcasts its own refresh.
        boolean running = AttachmentDownloader.getInstance().isDownloading(message.getId());
        if (running) AttachmentDownloader.getInstance().cancel(message.getId());
        onDone.invoke(running, message);
    }

    public void handleActionClick(SalesIQChat chat, ChatMessage message, ImageView icon, MessageActionListener listener,
            Function2<Boolean, ChatMessage, Unit> onDone) {
        handleAttachmentAction(chat, message, icon, listener, onDone);
    }
}
