// Small working replacement for the engagement SDK's view utilities: a colour with alpha, an
// activity's window.
package io.evdezo.viewutils;

import android.app.Activity;
import android.graphics.Color;
import android.view.Window;

public final class ViewUtils {
    private ViewUtils() {
    }

    /** The "#RRGGBB" colour with alpha round(alpha * 255). */
    public static int withAlpha(float alpha, String color) {
        return (Math.round(alpha * 255) << 24) | (Color.parseColor(color) & 0xFFFFFF);
    }

    public static Window getWindow(Activity activity) {
        return activity.getWindow();
    }
}
