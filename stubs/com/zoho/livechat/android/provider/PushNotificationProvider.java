/*
 * Stand-in for the chat SDK's notification store (not served by any registry): records each
 * notification raised for a chat message, by chat and message time, in this process.
 */
package com.zoho.livechat.android.provider;

import android.content.ContentResolver;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class PushNotificationProvider {
    private static final Set<String> SHOWN = ConcurrentHashMap.newKeySet();

    private PushNotificationProvider() {
    }

    public static void insertPushNotification(ContentResolver resolver, String chatId, String sender, String displayName,
            NotificationContract.PushSource source, Object extra1, Object extra2, String senderName, Object extra3,
            Object extra4, long serverTime) {
        SHOWN.add(chatId + "/" + serverTime);
    }

    public static boolean isRecorded(String chatId, long serverTime) {
        return SHOWN.contains(chatId + "/" + serverTime);
    }
}
