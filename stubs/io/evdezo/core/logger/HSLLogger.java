// Small working replacement for the engagement SDK's logger: prints through android.util.Log as
// the SDK's debug switch and HSLLogLevel flags allow.
package io.evdezo.core.logger;

import android.util.Log;

import io.evdezo.hanselsdk.Evdezo;

public final class HSLLogger {
    private static final String TAG = "HSL";

    private HSLLogger() {
    }

    public static void d(String message, LogGroup group) {
        if (Evdezo.isDebugLogsEnabled() && HSLLogLevel.debug.isEnabled()) Log.d(group.tag(), message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void printStackTraceMin(Throwable t, String message) {
        if (HSLLogLevel.min.isEnabled()) Log.e(TAG, message, t);
    }
}
