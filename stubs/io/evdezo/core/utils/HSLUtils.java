// Small working replacement for the engagement SDK's utilities: dp to pixels.
package io.evdezo.core.utils;

import android.content.res.Resources;

public final class HSLUtils {
    private HSLUtils() {
    }

    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
