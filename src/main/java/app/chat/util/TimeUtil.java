package app.chat.util;

/** The clock the chat rows compare stored times with, in milliseconds. */
public final class TimeUtil {
    private TimeUtil() {
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    public static long currentTime() {
        return now();
    }
}
