package views;

import android.graphics.Outline;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import utils.ViewUtils;

/**
 * Rounded backgrounds and visibility for the chat rows' views. Radii arrays hold four x/y pairs:
 * top-left, top-right, bottom-right, bottom-left. The Object parameters callers pass as null are
 * not read.
 */
public final class ViewShapeUtils {
    private ViewShapeUtils() {
    }

    public static void applyRoundedBackground(View view, int color, float[] radii) {
        setShape(view, radii, null, color);
    }

    /** No radii rounds every corner by 12dp; the flag and the last number (false and 0 by default) are not read. */
    public static void applyRoundedBackground(View view, int color, float[] radii, boolean unused, int unusedToo) {
        if (radii != null) {
            setShape(view, radii, null, color);
        } else {
            setRoundedBackground(view, null, ViewUtils.dpToPx(12), color);
        }
    }

    public static void setRoundedBackground(View view, int color, float[] radii) {
        setShape(view, radii, null, color);
    }

    public static void setShape(View view, float[] radii, Object unused, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadii(radii);
        view.setBackground(drawable);
    }

    public static void setRoundedBackground(View view, Object unused, int radiusPx, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radiusPx);
        view.setBackground(drawable);
    }

    /** A rounded box filled with fillColor and a strokePx border; the flag is not read. */
    public static void applyRoundedBorder(View view, int radiusPx, int fillColor, int strokePx, int strokeColor, boolean unused) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        drawable.setCornerRadius(radiusPx);
        drawable.setStroke(strokePx, strokeColor);
        view.setBackground(drawable);
    }

    /** Clips the image to rounded corners. */
    public static void setRoundedCorners(ImageView view, Object unused, int radiusPx) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radiusPx);
            }
        });
        view.setClipToOutline(true);
    }

    public static void show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void hide(View view) {
        view.setVisibility(View.GONE);
    }
}
