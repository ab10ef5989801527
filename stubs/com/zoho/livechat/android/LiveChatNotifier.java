/*
 * Stand-in for the chat SDK's notifier (not served by any registry): posts a chat message as a
 * system notification, one per chat.
 */
package com.zoho.livechat.android;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.zoho.livechat.android.utils.LiveChatUtil;

import app.chat.R;

public final class LiveChatNotifier {
    private static final String CHANNEL = "chat";

    private LiveChatNotifier() {
    }

    public static void showNotification(Application app, String chatId, String content, String displayName,
            String senderName, String badge) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        android.app.Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, app.getString(R.string.chat_title), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new android.app.Notification.Builder(app, CHANNEL);
        } else {
            builder = new android.app.Notification.Builder(app);
        }
        builder.setSmallIcon(android.R.drawable.sym_action_chat)
                .setContentTitle(displayName.isEmpty() ? senderName : displayName)
                .setContentText(content)
                .setNumber(LiveChatUtil.getInteger(badge))
                .setAutoCancel(true);
        manager.notify(chatId, 1, builder.build());
    }
}
