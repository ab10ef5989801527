/*
 * Shows a single text line built by MessageInfoFormatter from the message's system info. The base
 * holder is always constructed with the isLocal flag set to false.
 */
package app.chat.ui;

import android.view.View;
import android.widget.TextView;

import com.zoho.livechat.android.models.SalesIQChat;

import formatter.MessageInfoFormatter;

import model.ChatMessage;

import res.ViewIds;

import utils.ViewUtils;

public class SystemMessageViewHolder extends BaseMessageHolder {

    public TextView infoText;

    public SystemMessageViewHolder(View itemView) {
        super(itemView, false);
        infoText = itemView.findViewById(ViewIds.info_message);
        infoText.setTypeface(ViewUtils.getDefaultTypeface());
    }

    @Override
    public void render(SalesIQChat chat, ChatMessage message) {
        super.render(chat, message);
        // Cleared first, so a reused holder shows nothing when the info or the formatted text is
        // null.
        infoText.setText(null);
        ChatMessage.SystemInfo info = message.getSystemInfo();
        if (info != null) {
            String text = MessageInfoFormatter.Formatter.format(infoText.getContext(), info);
            if (text != null) {
                infoText.setText(text);
            }
        }
    }
}
