/*
 * Shows a fixed end-of-chat notice with its time, and an end chat button that appears only while
 * the chat's status is 2. A click on the button goes to MessageActionListener.onEndChatClick.
 */
package app.chat.ui;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zoho.livechat.android.models.SalesIQChat;

import app.chat.R;
import listeners.MessageActionListener;
import model.ChatMessage;
import views.ViewShapeUtils;
import utils.ViewUtils;
import app.chat.drawable.ColorUtils;

public class ChatStatusViewHolder extends BaseMessageHolder {

    private MessageActionListener listener;
    private ConstraintLayout container;
    private TextView titleText;
    private TextView endChatButton;
    private TextView timeText;

    /**
     * The container width is fixed to the default max width here, and the button gets its rounded
     * tinted background once per holder and not on each bind.
     */
    public ChatStatusViewHolder(View itemView, boolean isGroup, MessageActionListener listener) {
        super(itemView, isGroup);

        this.listener = listener;
        container = itemView.findViewById(R.id.chat_status_container);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) container.getLayoutParams();
        params.width = getDefaultMaxWidth();
        container.setLayoutParams(params);
        titleText = itemView.findViewById(R.id.chat_status_text);
        titleText.setTypeface(ViewUtils.getTextTypeface());
        endChatButton = itemView.findViewById(R.id.end_chat_button);
        float radius = ViewUtils.dpToPx(12);
        // Only the bottom corners are rounded
        float[] radiusArray = new float[]{0, 0, 0, 0, radius, radius, radius, radius};
        ViewShapeUtils.applyRoundedBackground(endChatButton, ColorUtils.getColor(endChatButton.getContext(), R.color.salesiq_lc_end_chat), radiusArray);
        endChatButton.setTypeface(ViewUtils.getButtonTypeface());
        timeText = itemView.findViewById(R.id.chat_status_time);
        timeText.setTypeface(ViewUtils.getTextTypeface());
    }

    @Override
    public void bind(SalesIQChat chat, final ChatMessage message) {
        super.bind(chat, message);
        container.setMaxWidth(getDefaultMaxWidth());
        titleText.setText(R.string.salesiq_lc_end_chat_desc);
        // A null chat or any other status hides the button. It has to be hidden every time because
        // the holder may be recycled from a chat where it was shown.
        if (chat != null && chat.getStatus() == 2) {
            endChatButton.setVisibility(View.VISIBLE);
            endChatButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null listener makes the button a no-op, not a crash.
                    if (listener != null) {
                        listener.onEndChatClick();
                    }
                }
            });
        } else {
            endChatButton.setVisibility(View.GONE);
        }
        timeText.setText(message.getFormattedTime());
    }
}
