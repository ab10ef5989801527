/*
 * Captures the activity window's decor view size and a portrait flag into mutable fields, then
 * returns itself so callers can chain the capture after construction. Work stops at the first step
 * that throws, and any field not yet assigned keeps its prior value.
 */
package io.evdezo.ui;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.WindowManager;

import io.evdezo.core.logger.HSLLogger;

public final class ScreenProps {

    public boolean portrait;

    public int width;
    public int height;

    /*
     * Reads the decor view size (measuring it if not laid out yet) and
     * whether the display is in a non-rotated orientation.
     */
    public final ScreenProps capture(Activity activity) {
        try {
            View decorView = io.evdezo.viewutils.ViewUtils.getWindow(activity).getDecorView();
            Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            int rotation = display.getRotation();
            width = decorView.getWidth();
            height = decorView.getHeight();
            // A view that has not been laid out yet reports 0, so it is measured with no size
            // limits to get its desired size.
            if (width == 0 || height == 0) {
                int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                decorView.measure(widthSpec, heightSpec);
                // Only a dimension that read 0 is replaced, and a laid-out value is kept.
                width = (width == 0) ? decorView.getMeasuredWidth() : width;
                height = (height == 0) ? decorView.getMeasuredHeight() : height;
            }
            // This depends on rotation alone, so 0 and 180 count as portrait whatever the width
            // and height are.
            portrait = !(rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270);
        } catch (Throwable t) {
            HSLLogger.printStackTraceMin(t, "Error in getmScreenProps.");
        }
        return this;
    }
}
