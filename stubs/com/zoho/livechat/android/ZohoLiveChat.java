/*
 * Small working replacement for the chat SDK's entry point (not served by any registry).
 */
package com.zoho.livechat.android;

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
}
