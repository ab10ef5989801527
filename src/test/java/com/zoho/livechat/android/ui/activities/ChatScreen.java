package com.zoho.livechat.android.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.drarenex.krishisevakendra.AppLauncher;
import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity;
import com.zoho.livechat.android.modules.messages.ui.MessagesView;
import com.zoho.livechat.android.utils.LiveChatUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.List;

import messages.ChatDataSource;

/** The chat tests' way into the chat screen: open it on a stored chat, find its messages view, read its rows. */
public final class ChatScreen {
    private ChatScreen() {
    }

    /** Sets the chat's visitor and status, saves the messages and starts the chat screen on the chat. */
    public static ActivityController<ChatActivity> open(String chatId, String visitorId, int status, MessageEntity... messages) {
        AppLauncher.startProviders(RuntimeEnvironment.getApplication());
        LiveChatUtil.getChat(chatId).setVisitorid(visitorId);
        LiveChatUtil.getChat(chatId).setStatus(status);
        for (MessageEntity message : messages) new ChatDataSource().saveMessage(message);
        // Frames follow the clock, so a screen that animates without end (the typing dots) still settles.
        ShadowChoreographer.setPaused(true);
        return Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("chat_id", chatId)).setup();
    }

    /** The chat screen's MessagesView, under its toolbar. */
    public static MessagesView messagesView(Activity activity) {
        return (MessagesView) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
    }

    /** The rows the messages view shows now, top to bottom. */
    public static List<RecyclerView.ViewHolder> rows(MessagesView screen) {
        RecyclerView list = (RecyclerView) screen.getChildAt(0);
        List<RecyclerView.ViewHolder> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildViewHolder(list.getChildAt(i)));
        return rows;
    }
}
