/*
 * Hands out a plain AlertDialog.Builder for the context; createBuilder only forwards to
 * getBuilder, so both give the same builder kind.
 */
package dialogs;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/** Dialog builders for the chat rows. */
public final class DialogUtils {
    private DialogUtils() {
    }

    public static AlertDialog.Builder getBuilder(Context context) {
        return new AlertDialog.Builder(context);
    }

    public static AlertDialog.Builder createBuilder(Context context) {
        return getBuilder(context);
    }
}
