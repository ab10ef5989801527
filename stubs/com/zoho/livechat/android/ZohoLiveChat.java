/*
 * Small working replacement for the chat SDK's entry point (not served by any registry).
 */
package com.zoho.livechat.android;

public final class ZohoLiveChat {
    private ZohoLiveChat() {
    }
}
