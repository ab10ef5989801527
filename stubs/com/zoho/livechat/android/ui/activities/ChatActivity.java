/*
 * Stand-in for the chat SDK's chat screen (not served by any registry): a toolbar over the
 * MessagesView of the chat whose id comes in the extra "chat_id"; the image viewer over them.
 */
package com.zoho.livechat.android.ui.activities;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.zoho.livechat.android.modules.messages.ui.MessagesView;

import activity.BaseActivity;
import app.chat.R;
import app.imageviewer.ImageViewerFragment;
import model.ChatMessage;

public class ChatActivity extends BaseActivity {
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        toolbar = new Toolbar(this);
        toolbar.setTitle(R.string.chat_title);
        content.addView(toolbar);
        MessagesView messages = new MessagesView(this, getIntent().getStringExtra("chat_id"));
        messages.setBackgroundResource(R.color.chat_background);
        content.addView(messages, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(content);
    }

    public void setToolbarVisibility(int visibility) {
        toolbar.setVisibility(visibility);
    }

    /** Shows the chat's images over the chat, from the message's; back closes them. */
    public void showImageViewer(ChatMessage message) {
        Bundle arguments = new Bundle();
        arguments.putString("chat_id", getIntent().getStringExtra("chat_id"));
        arguments.putString("message_id", message.getId());
        arguments.putString("display_name", message.getSenderName());
        arguments.putString("file_name", message.getAttachment().getFileName());
        arguments.putLong("time", message.getMessageTime() == null ? 0 : message.getMessageTime());
        ImageViewerFragment viewer = new ImageViewerFragment();
        viewer.setArguments(arguments);
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, viewer).addToBackStack(null).commit();
    }
}
