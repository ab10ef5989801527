/*
 * Gives a view the drawable as its background; a null drawable removes the background.
 */
package compat;

import android.graphics.drawable.Drawable;
import android.view.View;

/** Sets a view's background drawable. */
public final class BackgroundUtils {
    private BackgroundUtils() {
    }

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
