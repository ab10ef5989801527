/*
 * Small working replacement for the chat SDK's entry point (not served by any registry).
 */
package com.zoho.livechat.android;

import com.zoho.livechat.android.listeners.SalesIQCustomActionListener;

import java.util.Collection;
import java.util.LinkedHashSet;

import app.chat.core.ActionRequest;
import managers.ApplicationManager;

public final class ZohoLiveChat {
    private static final ApplicationManager APPLICATION_MANAGER = new ApplicationManager();

    private ZohoLiveChat() {
    }

    public static ApplicationManager getApplicationManager() {
        return APPLICATION_MANAGER;
    }

    /** The app's badge: the count of chat messages it shows as unread. */
    public static final class Notification {
        private static volatile int badgeCount;

        private Notification() {
        }

        public static int getBadgeCount() {
            return badgeCount;
        }

        public static void setBadgeCount(int count) {
            badgeCount = count;
        }
    }

    /**
     * The chat actions: the client-action names the app registered, whose action buttons the chat
     * rows show, and the app's handler that runs them.
     */
    public static final class ChatActions {
        private static final Collection<String> NAMES = new LinkedHashSet<>();
        private static Handler handler;

        /** Runs a client action and answers through the listener once, or never (the row times out). */
        public interface Handler {
            void handleCustomAction(ActionRequest request, SalesIQCustomActionListener listener);
        }

        private ChatActions() {
        }

        /** The registered names; the app adds to it. */
        public static Collection<String> getRegisteredActions() {
            return NAMES;
        }

        /** The app's handler, or null. */
        public static Handler getHandler() {
            return handler;
        }

        public static void setHandler(Handler handler) {
            ChatActions.handler = handler;
        }
    }
}
