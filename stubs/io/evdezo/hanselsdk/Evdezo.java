// Small working replacement for the engagement SDK's entry point: debug output, test-device pairing,
// the current screen, the user, and the deep-link, action and initialisation listeners.
package io.evdezo.hanselsdk;

import android.net.Uri;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public final class Evdezo {
    private static final String TAG = "Evdezo";
    private static volatile boolean debugLogs;
    private static volatile String pairedTestDevice;
    private static volatile String screen;
    private static volatile DeeplinkListener deeplinkListener;
    private static final Map<String, ActionListener> actionListeners = new HashMap<>();
    private static final User user = new User();

    private Evdezo() {
    }

    public interface DeeplinkListener {
        void onLaunchUrl(String url);
    }

    public interface ActionListener {
        void onActionPerformed();
    }

    public interface InitializationListener {
        void onEvdezoInitialized();
    }

    public static void enableDebugLogs() {
        debugLogs = true;
    }

    public static boolean isDebugLogsEnabled() {
        return debugLogs;
    }

    /** Marks this install as a test device paired from the given link; null or a non-link is ignored. */
    public static void pairTestDevice(String link) {
        if (link == null || !Uri.parse(link).isAbsolute() || link.equals(pairedTestDevice)) return;
        pairedTestDevice = link;
        Log.d(TAG, "Test device paired from " + link);
    }

    public static String getPairedTestDevice() {
        return pairedTestDevice;
    }

    public static void onSetScreen(String name) {
        screen = name;
        Log.d(TAG, "Screen " + name);
    }

    public static void onUnsetScreen() {
        Log.d(TAG, "Screen " + screen + " unset");
        screen = null;
    }

    public static User getUser() {
        return user;
    }

    public static void registerEvdezoDeeplinkListener(DeeplinkListener listener) {
        deeplinkListener = listener;
    }

    /** A link a prompt opens goes to the registered listener; false when none takes it. */
    public static boolean openLink(String url) {
        DeeplinkListener listener = deeplinkListener;
        if (listener == null) return false;
        listener.onLaunchUrl(url);
        return true;
    }

    public static synchronized void registerEvdezoActionListener(String action, ActionListener listener) {
        actionListeners.put(action, listener);
    }

    /** A prompt performed action: calls the listener registered for it; false when there is none. */
    public static boolean performAction(String action) {
        ActionListener listener;
        synchronized (Evdezo.class) {
            listener = actionListeners.get(action);
        }
        if (listener == null) return false;
        listener.onActionPerformed();
        return true;
    }

    /** The SDK counts as initialised once loaded, so the listener is called at once. */
    public static void setEvdezoInitializationListener(InitializationListener listener) {
        listener.onEvdezoInitialized();
    }

    /** Prompt interaction ids by prompt; nothing here records interactions, so it is empty. */
    public static Map<String, Object> getInteractionMaps() {
        return new HashMap<>();
    }

    /** The user the SDK targets; each change is logged with the resulting state. */
    public static final class User {
        private String userId;
        private final Map<String, String> attributes = new TreeMap<>();

        public synchronized void setUserId(String userId) {
            this.userId = userId;
            changed();
        }

        public synchronized void clear() {
            userId = null;
            attributes.clear();
            changed();
        }

        public synchronized void putAttributes(Map<String, String> attributes) {
            this.attributes.putAll(attributes);
            changed();
        }

        public synchronized void clearAttribute(String key) {
            attributes.remove(key);
            changed();
        }

        private void changed() {
            Log.d(TAG, "User " + userId + " " + attributes);
        }
    }
}
