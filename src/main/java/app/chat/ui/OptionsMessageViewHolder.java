/*
 * Shows a bot message with a title, an optional avatar and a row of tappable option chips, and
 * sends a tapped chip's label back through the form submit listener. The constructor finds the
 * views once and stores both listeners. bindMessage runs for each message this recycled holder
 * shows: it fills the title, shows or hides the avatar, rebuilds the chips from the bot content
 * and sizes the content area. createOptionView inflates one chip and wires its click, so chips
 * appear only after a bind whose chat status and bot content allow them.
 */
package app.chat.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.ui.MessagesView;
import com.zoho.livechat.android.ui.customviews.FlowLayout;

import app.chat.drawable.ColorUtils;

import imaging.ImageLoader;

import java.util.List;

import listeners.FormSubmitListener;
import listeners.MessageActionListener;

import model.ChatMessage;
import model.ChatMessage.MessageExtras;

import res.ColorRes;
import res.LayoutRes;
import res.ViewIds;

import utils.ViewUtils;

public class OptionsMessageViewHolder extends BaseMessageHolder implements View.OnClickListener {

    /**
     * Receives chip taps; the constructor also hands this same listener to the base holder.
     */
    public FormSubmitListener optionSelectionListener;
    public ImageView avatarView;
    public ConstraintLayout contentLayout;
    public TextView titleText;
    public FlowLayout optionsLayout;
    public MessageActionListener messageActionListener;
    public TextView timeText;

    public OptionsMessageViewHolder(View view, boolean isVisitor,
                                    FormSubmitListener formSubmitListener,
                                    MessageActionListener listener) {
        super(view, isVisitor);
        super.setFormSubmitListener(formSubmitListener);
        this.optionSelectionListener = formSubmitListener;
        this.messageActionListener = listener;
        avatarView = view.findViewById(ViewIds.AVATAR);
        contentLayout = view.findViewById(ViewIds.OPTIONS_CONTENT);
        titleText = view.findViewById(ViewIds.TITLE_TEXT);
        titleText.setTypeface(ViewUtils.getAppTypeface());
        this.styleTextView(titleText);

        optionsLayout = view.findViewById(ViewIds.OPTIONS_LAYOUT);
        timeText = view.findViewById(ViewIds.TIME_TEXT);
        timeText.setTypeface(ViewUtils.getAppTypeface());
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void bindMessage(SalesIQChat chat, ChatMessage message) {
        super.bindMessage(chat, message);
        MessagesView.setMessageText(titleText, message.getText(), isVisitor);

        boolean noAvatar = false;

        // The avatar is shown only when the extras, the bot content and its image URL are all
        // non-null. If any of them is missing, the avatar is hidden and noAvatar is set, which
        // later decides the content width.
        if (message.getExtras() != null && message.getExtras().getBotContent() != null && message.getExtras().getBotContent().getImageUrl() != null) {
            avatarView.setVisibility(View.VISIBLE);
            ImageLoader.load(avatarView, message.getExtras().getBotContent().getImageUrl(), 12f);
            noAvatar = false;
        } else {
            avatarView.setVisibility(View.GONE);
            noAvatar = true;
        }

        // A new listener is set on every bind, so a tap reports the message bound now and not one
        // from an earlier use of this recycled holder.
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageActionListener.onMessageAction(message);
            }
        });

        // Hidden first so that a holder reused from a message with chips stops showing them when
        // this message has none or fails the check. The old chips are removed only when the check
        // passes.
        optionsLayout.setVisibility(View.GONE);
        // Options are only offered for chats in these statuses
        if (message.getExtras() != null && message.getExtras().getBotContent() != null && (chat.getStatus() == 2 || chat.getStatus() == 6 || chat.getStatus() == 5)) {
            optionsLayout.removeAllViews();
            List<MessageExtras.BotContent.BotOption> options = message.getExtras().getBotContent().getOptions();
            // A list whose labels are all null or empty still makes the layout visible, but it
            // holds no chips.
            if (options != null && options.size() > 0) {
                optionsLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < options.size(); i++) {
                    MessageExtras.BotContent.BotOption option = options.get(i);
                    if (option.getLabel() != null && !option.getLabel().isEmpty()) {
                        View optionItem = createOptionView(option.getLabel());
                        optionsLayout.addView(optionItem);
                    }
                }
            }
        }

        // Without an avatar the content just wraps its children; with an avatar it takes its width
        // from getContentWidth.
        ConstraintLayout.LayoutParams contentParams = (ConstraintLayout.LayoutParams) contentLayout.getLayoutParams();
        if (noAvatar) {
            contentParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            contentParams.width = getContentWidth();
        }
        contentParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        contentLayout.setLayoutParams(contentParams);

        timeText.setText(message.getTime());
    }

    public final View createOptionView(String text) {
        // Inflated with no parent, so the layout's own root params are not applied; the explicit
        // WRAP_CONTENT params below size the chip container instead.
        View optionItem = LayoutInflater.from(this.itemView.getContext()).inflate(LayoutRes.OPTION_ITEM, null);

        FrameLayout.LayoutParams optionLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout optionLayout = optionItem.findViewById(ViewIds.OPTION_CONTAINER);
        optionLayout.setLayoutParams(optionLayoutParams);
        // Both colors are resolved from the chip's context and the dp sizes are converted to
        // pixels on each call, so chips follow the current theme and density.
        optionLayout.setBackground(ColorUtils.createRoundedBackground(
                0,
                ColorUtils.getColor(optionLayout.getContext(), ColorRes.OPTION_BORDER),
                ViewUtils.dpToPx(20.0F),
                ViewUtils.dpToPx(1.5f),
                ColorUtils.getColor(optionLayout.getContext(), ColorRes.OPTION_TEXT)));

        RelativeLayout optionContainer = optionItem.findViewById(ViewIds.OPTION_CLICK_AREA);

        TextView textView = optionItem.findViewById(ViewIds.OPTION_TEXT);
        textView.setTypeface(ViewUtils.getAppTypeface());
        textView.setText(text);

        // The label is passed both as the submitted text and as its value, tagged as a dropdown
        // widget input, with null as the last argument.
        optionContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optionSelectionListener.onSubmit(text, ChatMessage.WidgetType.WidgetInputDropdown, text, null);
            }
        });

        return optionItem;
    }
}
