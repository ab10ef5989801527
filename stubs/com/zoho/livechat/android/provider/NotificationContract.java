/*
 * Stand-in for the chat SDK's notification table contract (not served by any registry): where a
 * notification came from.
 */
package com.zoho.livechat.android.provider;

public final class NotificationContract {
    private NotificationContract() {
    }

    public enum PushSource { WMS }
}
