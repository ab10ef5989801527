/*
 * Renders a plain text chat bubble with its time, a status icon for agent-side holders and a
 * warning look for moderated visitor messages. The constructor caches the views and the text's
 * original padding. bindMessage first resets the width limits, the padding and the indicator icon.
 * It then applies the visitor or agent style and the formatted text; a moderated message also gets
 * a narrower bubble, a tinted icon and muted text. A long press on the text goes to the listener
 * through onMessageLongClick.
 */
package app.chat.ui;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.ui.MessagesView;
import com.zoho.livechat.android.ui.customviews.MobilistenFlexboxLayout;
import com.zoho.livechat.android.utils.UiUtils;

import app.chat.drawable.ColorUtils;

import formatting.MessageTextFormatter;

import listeners.MessageActionListener;

import model.ChatMessage;
import model.ChatMessage.MessageExtras;

import res.ColorRes;
import res.StyleRes;
import res.ViewIds;

import utils.ViewUtils;

public final class TextMessageViewHolder extends BaseMessageHolder {

    /**
     * May be null; onMessageLongClick checks it before use.
     */
    public final MessageActionListener messageListener;

    public final MobilistenFlexboxLayout messageLayout;
    public final ConstraintLayout textLayout;
    public final TextView messageText;
    public final ImageView generatedIndicationIcon;
    public ImageView statusIcon;
    public final TextView timeText;
    public final ConstraintLayout statusLayout;
    // The text's own paddings, put back on every bind after a moderated message changed them.
    private final int[] textPadding;


    public TextMessageViewHolder(View view, boolean isVisitor, MessageActionListener listener) {
        super(view, isVisitor);
        this.messageListener = listener;

        this.messageLayout = view.findViewById(ViewIds.MESSAGE_LAYOUT);
        this.textLayout = view.findViewById(ViewIds.MSG_TEXT_LAYOUT);
        this.messageText = view.findViewById(ViewIds.MSG_TEXT);

        this.styleTextView(this.messageText);
        this.textPadding = new int[]{messageText.getPaddingLeft(), messageText.getPaddingTop(), messageText.getPaddingRight(), messageText.getPaddingBottom()};

        this.generatedIndicationIcon = view.findViewById(ViewIds.GENERATED_INDICATION_ICON);
        this.statusIcon = view.findViewById(ViewIds.MESSAGE_STATUS_ICON);
        this.timeText = itemView.findViewById(ViewIds.MESSAGE_TIME_TEXT);
        this.statusLayout = itemView.findViewById(ViewIds.MESSAGE_STATUS_LAYOUT);

        timeText.setTypeface(ViewUtils.getAppTypeface());
    }

    @Override
    public void bindMessage(SalesIQChat chat, ChatMessage message) {
        super.bindMessage(chat, message);
        // Both limits are recomputed from the available width on every bind. For example, 1000px
        // available at density 2 gives 1000 - 56 = 944px.
        messageLayout.setMaxWidth(super.getAvailableWidth() - ViewUtils.dpToPx(28.0F));
        messageText.setMaxWidth(super.getAvailableWidth() - ViewUtils.dpToPx(28.0F));
        messageText.setVisibility(View.VISIBLE);
        messageText.setPadding(textPadding[0], textPadding[1], textPadding[2], textPadding[3]);
        generatedIndicationIcon.setVisibility(View.GONE);
        final String text = MessageTextFormatter.format(message.getText());

        // isVisitor is fixed per holder, so the style depends on the holder's kind rather than on
        // each message.
        if (isVisitor) {
            messageText.setTextAppearance(StyleRes.TEXT_STYLE_VISITOR);
            timeText.setTextColor(ColorUtils.getColor(timeText.getContext(), ColorRes.MESSAGE_TEXT_VISITOR));
            statusIcon.setVisibility(View.GONE);
        } else {
            messageText.setTextAppearance(StyleRes.TEXT_STYLE_AGENT);
            timeText.setTextColor(ColorUtils.getColor(timeText.getContext(), ColorRes.MESSAGE_TEXT_AGENT));
            statusIcon.setVisibility(View.VISIBLE);
            // Boolean.TRUE.equals turns a null isVisitorMessage into false.
            updateStatusIcon(statusIcon, message.getSenderImageUrl(), Boolean.TRUE.equals(message.isVisitorMessage()));
        }

        // The 12dp gap goes on the right when UiUtils.isRtl() is true and on the left otherwise.
        if (UiUtils.isRtl()) {
            statusLayout.setPadding(0, 0, ViewUtils.dpToPx(12.0F), 0);
        } else {
            statusLayout.setPadding(ViewUtils.dpToPx(12.0F), 0, 0, 0);
        }
        this.messageText.setTypeface(ViewUtils.getAppTypeface());

        // When the formatter returns null, the text is cleared; the long press and time still
        // follow this message.
        if (text != null) {

            MessagesView.setMessageText(this.messageText, text, isVisitor);

            // Content-moderated messages get a tinted indicator icon and muted text
            if (isVisitor && message.getExtras() != null && (message.getExtras().getModerationType() == MessageExtras.ContentModerationType.ContentModerationWaring || message.getExtras().getModerationType() == MessageExtras.ContentModerationType.ContentModerationClose || message.getExtras().getModerationType() == MessageExtras.ContentModerationType.ContentModerationBlock)) {
                generatedIndicationIcon.setVisibility(View.VISIBLE);

                // Leaves 24dp of room for the indicator icon and its gap; at density 2 the 944px
                // limit drops by 48px to 896px. messageText then copies the reduced limit, which
                // is why the layout is narrowed first.
                int exclamationToFlexboxMargin = ViewUtils.dpToPx(16 + 8.0F);
                messageLayout.setMaxWidth(messageLayout.getMaxWidth() - exclamationToFlexboxMargin);
                messageText.setMaxWidth(messageLayout.getMaxWidth());
                // Only the left padding becomes 6dp; the other three sides come from
                // messageLayout's padding instead of the stored textPadding, until the next bind
                // restores textPadding.
                messageText.setPadding(ViewUtils.dpToPx(6.0F), messageLayout.getPaddingTop(), messageLayout.getPaddingRight(), messageLayout.getPaddingBottom());

                // In this branch the gap goes on the left whatever UiUtils.isRtl() returned above.
                statusLayout.setPadding(ViewUtils.dpToPx(12.0F), 0, 0, 0);

                messageText.setTextColor(ColorUtils.getColor(messageText.getContext(), android.R.attr.textColorSecondary));
                generatedIndicationIcon.setColorFilter(ColorUtils.getColor(generatedIndicationIcon.getContext(), ColorRes.MODERATION_ICON), PorterDuff.Mode.SRC_ATOP);
            }
        } else {
            messageText.setText(null);
        }

        // Registered on every bind so the long press reports the message now bound to this
        // recycled holder.
        messageText.setOnLongClickListener(view -> onMessageLongClick(this, message, view));

        timeText.setText(message.getTime());
    }

    /**
     * Always returns true, which consumes the long press even when no listener is set.
     */
    public static final boolean onMessageLongClick(TextMessageViewHolder holder, ChatMessage message, View view) {
        MessageActionListener listener = holder.messageListener;
        if (listener != null) {
            listener.onMessageLongPress(message);
        }

        return true;
    }


    public final ImageView getStatusIcon() {
        return statusIcon;
    }
}
