/*
 * Stand-in for the chat SDK's utility class (not served by any registry): value conversions, logging,
 * opening links, the conversations by chat id (kept in this process) and the notification rules.
 */
package com.zoho.livechat.android.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.format.Formatter;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.zoho.livechat.android.ZohoLiveChat;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.provider.PushNotificationProvider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import utils.ViewUtils;

public final class LiveChatUtil {
    private static final Map<String, SalesIQChat> CHATS = new ConcurrentHashMap<>();

    private LiveChatUtil() {
    }

    public static String getString(Object value) {
        return value == null ? null : value.toString();
    }

    /** A number, or numeric text; anything else is 0. */
    public static long getLong(Object value) {
        if (value instanceof Number) return ((Number) value).longValue();
        try {
            return Long.parseLong(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int getInteger(Object value) {
        return (int) getLong(value);
    }

    public static String unescapeHtml(String text) {
        if (text == null) return null;
        return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&#39;", "'").replace("&amp;", "&");
    }

    public static void log(Throwable error) {
        Log.e("LiveChatUtil", String.valueOf(error.getMessage()), error);
    }

    /** Opens the address in a browser from the chat's application. */
    public static void openUrl(String url) {
        Context context = ViewUtils.getContext();
        if (context != null) handleUri(context, url);
    }

    /** Opens the address in a browser; nothing opens when no app can show it. */
    public static void handleUri(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            log(e);
        }
    }

    public static Drawable changeDrawableColor(Context context, int drawableId, int color) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId).mutate();
        drawable.setTint(color);
        return drawable;
    }

    public static String getDisplayFileSize(Context context, String bytes) {
        return Formatter.formatShortFileSize(context, getLong(bytes));
    }

    public static void showKeyboard(EditText field) {
        field.requestFocus();
        InputMethodManager keyboard = (InputMethodManager) field.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (keyboard != null) keyboard.showSoftInput(field, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void applySelectableItemBackground(View view) {
        TypedValue value = new TypedValue();
        view.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true);
        view.setBackgroundResource(value.resourceId);
    }

    /** The chat's screen name, from the chat's setting "screen_name"; "" while unset. */
    public static String getScreenName() {
        SharedPreferences preferences = ViewUtils.getPreferences();
        return preferences == null ? "" : preferences.getString("screen_name", "");
    }

    /** In-app notifications show while the app is in the foreground. */
    public static boolean canShowInAppNotification() {
        return ZohoLiveChat.getApplicationManager().isAppInForeground();
    }

    /** Whether a notification was raised for the chat's message of this time. */
    public static boolean isNotificationShown(String chatId, long time) {
        return PushNotificationProvider.isRecorded(chatId, time);
    }

    public static void updateBadgeListener(int count) {
        ZohoLiveChat.Notification.setBadgeCount(count);
    }

    /** The chat id for an id received from the server; they are the same here. */
    public static String getChatid(String receivedId) {
        return receivedId;
    }

    /** The conversation with this id, made on first sight; null for no id. */
    public static SalesIQChat getChat(String chatId) {
        return chatId == null ? null : CHATS.computeIfAbsent(chatId, SalesIQChat::new);
    }
}
