// Small working replacement for the engagement SDK's event tracker: logged events go to every
// registered listener.
package io.evdezo.ujmtracker;

import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class EvdezoTracker {
    private static final List<EventListener> listeners = new CopyOnWriteArrayList<>();

    private EvdezoTracker() {
    }

    public interface EventListener {
        void onEvent(String event, Map<String, Object> data);
    }

    public static void registerListener(EventListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    /** Hands the event to the listeners and returns the data logged with it. */
    public static HashMap<String, Object> logEvent(String event, String source, HashMap<String, Object> data) {
        HashMap<String, Object> logged = new HashMap<>(data);
        Log.d("EvdezoTracker", "Event " + event + " from " + source + ": " + logged);
        for (EventListener listener : listeners) listener.onEvent(event, logged);
        return logged;
    }
}
