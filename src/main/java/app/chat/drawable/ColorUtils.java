/*
 * Every colour getter ends in getColor, which tells a theme attribute from a colour resource by
 * its resource type name; the named getters pass fixed colour resources. Every shape builder ends
 * in the two createBackground overloads, and the longer one adds corners and a border to the plain
 * filled shape.
 */
package app.chat.drawable;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import app.chat.R;
import utils.ViewUtils;

/**
 * Colours and shape drawables of the chat rows. A colour id may be a theme attribute (resolved
 * through the theme) or a colour resource; every colour getter takes both.
 */
public final class ColorUtils {
    private ColorUtils() {
    }

    public static int getColor(Context context, int id) {
        // getResourceTypeName gives "attr" for attribute ids; any other type is read as a colour
        // resource.
        if ("attr".equals(context.getResources().getResourceTypeName(id))) {
            TypedValue value = new TypedValue();
            context.getTheme().resolveAttribute(id, value, true);
            // A non-zero resourceId means the attribute points at a colour resource, which is then
            // read; otherwise the attribute held a literal colour in data.
            return value.resourceId != 0 ? ContextCompat.getColor(context, value.resourceId) : value.data;
        }
        return ContextCompat.getColor(context, id);
    }

    /**
     * Alternative names; each returns exactly what getColor returns.
     */
    public static int getAttrColor(Context context, int id) { return getColor(context, id); }
    public static int getThemeColor(Context context, int id) { return getColor(context, id); }
    public static int resolveColor(Context context, int id) { return getColor(context, id); }

    public static int getBackgroundColor(Context context) { return getColor(context, R.color.content_background); }
    public static int getTintColor(Context context) { return getColor(context, R.color.accent); }
    public static int getButtonTextColor(Context context) { return getColor(context, R.color.white); }

    public static int getLayoutDirection(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection();
    }

    /** "DARK" in night mode, else "LIGHT". */
    public static String getThemeMode(Context context) {
        // Only the night bits of uiMode are compared, so both UI_MODE_NIGHT_NO and an undefined
        // night mode give "LIGHT".
        int night = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return night == Configuration.UI_MODE_NIGHT_YES ? "DARK" : "LIGHT";
    }

    public static String getThemeName(Context context) { return getThemeMode(context); }

    public static int applyAlpha(int color, int alpha) {
        // The alpha (0 to 255) replaces the colour's own alpha; the red, green and blue parts are
        // kept.
        return androidx.core.graphics.ColorUtils.setAlphaComponent(color, alpha);
    }

    /** A filled shape (GradientDrawable.RECTANGLE, OVAL, ...). */
    public static GradientDrawable createBackground(int shape, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        drawable.setColor(color);
        return drawable;
    }

    /** A filled shape with corner radius and an optional border (strokePx 0 draws none). */
    public static Drawable createBackground(int shape, int color, int radiusPx, int strokePx, int strokeColor) {
        GradientDrawable drawable = createBackground(shape, color);
        drawable.setCornerRadius(radiusPx);
        // A stroke of zero or less leaves the shape without a border.
        if (strokePx > 0) drawable.setStroke(strokePx, strokeColor);
        return drawable;
    }

    public static Drawable createRoundedBackground(int shape, int color, int radiusPx, int strokePx, int strokeColor) {
        return createBackground(shape, color, radiusPx, strokePx, strokeColor);
    }

    public static Drawable createDrawable(int shape, int color, int radiusPx, int strokePx, int strokeColor) {
        return createBackground(shape, color, radiusPx, strokePx, strokeColor);
    }

    public static Drawable createRoundedDrawable(int shape, int color, int radiusPx, int strokePx, int strokeColor) {
        return createBackground(shape, color, radiusPx, strokePx, strokeColor);
    }

    /** A transparent rounded box with a border of widthDp in the given colour. */
    public static Drawable getBorderDrawable(int widthDp, int color) {
        // A fill colour of 0 is fully transparent, so only the border shows. The corners are a
        // fixed 8dp, and widthDp is converted to pixels.
        return createBackground(GradientDrawable.RECTANGLE, 0, ViewUtils.dpToPx(8), ViewUtils.dpToPx(widthDp), color);
    }
}
