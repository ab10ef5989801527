package actions;

import android.os.CountDownTimer;

import com.zoho.livechat.android.listeners.LoaderTimerListener;

import java.util.Hashtable;

import app.chat.core.ActionState;

/**
 * The countdown of a pending client action. The state keeps it, so a rebind cancels it before it
 * starts another; it ends in the listener's onFinish only while its state is still the stored one
 * (a result replaces it).
 */
public class ActionTimer extends CountDownTimer {
    private final ActionState state;
    private LoaderTimerListener listener;

    public ActionTimer(int millisInFuture, int intervalMs, ActionState state) {
        super(millisInFuture, intervalMs);
        this.state = state;
        state.timer = this;
    }

    public void setListener(LoaderTimerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (listener != null) listener.onTick((int) millisUntilFinished);
    }

    @Override
    public void onFinish() {
        if (listener == null) return;
        for (Hashtable entry : ActionStore.getActions()) {
            if (entry != null && entry.containsValue(state)) {
                listener.onFinish(state);
                return;
            }
        }
    }
}
