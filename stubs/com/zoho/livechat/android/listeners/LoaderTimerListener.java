/*
 * Stand-in for the chat SDK's countdown listener (not served by any registry).
 */
package com.zoho.livechat.android.listeners;

import app.chat.core.ActionState;

public interface LoaderTimerListener {
    void onTick(int millisUntilFinished);

    void onFinish(ActionState state);
}
