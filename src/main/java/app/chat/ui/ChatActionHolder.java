/*
 * Binds a chat message that carries an optional action button. The constructor looks up and styles
 * the views once, and bind fills the text and time for each message. A click on the button is
 * forwarded to the MessageActionListener given at construction. Whether the button shows depends
 * on both the message's extras and the chat's status, checked again on every bind.
 */
package app.chat.ui;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zoho.livechat.android.models.SalesIQChat;

import utils.ViewUtils;
import app.chat.drawable.ColorUtils;
import listeners.MessageActionListener;
import model.ChatMessage;
import res.ColorRes;
import res.StringRes;
import res.ViewIds;
import views.ViewShapeUtils;

public class ChatActionHolder extends BaseMessageHolder {

    public TextView messageView;
    public TextView actionButton;
    public TextView timeView;
    public ConstraintLayout contentLayout;
    public MessageActionListener actionListener;

    /**
     * Caps the content layout's width at getMaxContentWidth before any binding, and builds the
     * button's background once from actionButtonColor rather than on each bind.
     */
    public ChatActionHolder(final View view, boolean isVisitor, MessageActionListener actionListener) {
        super(view,isVisitor);
        this.actionListener = actionListener;
        contentLayout=view.findViewById(ViewIds.action_message_layout);
        ConstraintLayout.LayoutParams lParams = (ConstraintLayout.LayoutParams) contentLayout.getLayoutParams();
        lParams.width = getMaxContentWidth();
        contentLayout.setLayoutParams(lParams);
        messageView = view.findViewById(ViewIds.action_message_text);
        messageView.setTypeface(ViewUtils.getTextTypeface());
        actionButton = view.findViewById(ViewIds.action_message_button);
        actionButton.setTypeface(ViewUtils.getButtonTypeface());
        float distance = ViewUtils.dpToPx(12);
        float[] listCornerRadius = {0,0,0,0,distance,distance,distance,distance};
        ViewShapeUtils.setRoundedBackground(actionButton,ColorUtils.getColor(actionButton.getContext(), ColorRes.actionButtonColor),listCornerRadius);
        timeView = view.findViewById(ViewIds.action_message_time);
        timeView.setTypeface(ViewUtils.getTextTypeface());
    }

    @Override
    public void bind(SalesIQChat chat, ChatMessage message) {
        super.bind(chat, message);
        messageView.setText(message.getMessage());
        actionButton.setText(StringRes.action_button_text);

        // Shown only when the message is interactive, its extras have actionEnabled exactly TRUE
        // (a null flag counts as off) and the chat status is 1, 5, 6 or 7; example: status 2 hides
        // the button even with actionEnabled true.
        if (message.isInteractive() && (message.getExtras() != null && Boolean.TRUE.equals(message.getExtras().getActionEnabled()))
                && (chat.getStatus() == 1 || chat.getStatus() == 7 || chat.getStatus() == 6 || chat.getStatus() == 5)) {
            actionButton.setVisibility(View.VISIBLE);

            actionButton.setOnClickListener(view -> onActionClick(view));
        } else {
            actionButton.setVisibility(View.GONE);
        }

        timeView.setText(message.getTimeText());
    }

    /**
     * Does nothing when no listener was supplied; neither the clicked view nor the message is
     * passed on.
     */
    private void onActionClick(View view) {
        if(null != actionListener){
            actionListener.onActionClick();
        }
    }
}
