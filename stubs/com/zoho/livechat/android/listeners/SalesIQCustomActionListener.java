/*
 * Stand-in for the chat SDK's client-action answer (not served by any registry): the app's handler
 * calls one of these when it has run the action.
 */
package com.zoho.livechat.android.listeners;

public interface SalesIQCustomActionListener {
    void onSuccess();

    void onSuccess(String message);

    void onFailure();

    void onFailure(String message);
}
