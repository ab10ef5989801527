// Small working replacement for the engagement SDK's entry point: debug output and test-device pairing.
package io.evdezo.hanselsdk;

import android.net.Uri;
import android.util.Log;

public final class Evdezo {
    private static final String TAG = "Evdezo";
    private static volatile boolean debugLogs;
    private static volatile String pairedTestDevice;

    private Evdezo() {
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
}
