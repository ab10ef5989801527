/*
 * Stand-in for the chat SDK's listener of an opened knowledge-base resource (not served by any
 * registry).
 */
package com.zoho.livechat.android.modules.knowledgebase.ui.listeners;

public interface OpenResourceListener {
    void onSuccess();

    void onFailure(int code, String message);
}
