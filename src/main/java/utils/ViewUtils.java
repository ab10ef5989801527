package utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;

import com.zoho.livechat.android.provider.MobilistenInitProvider;

/**
 * Sizes, typefaces and the chat screen's state for the chat rows. Body text uses the regular
 * typeface, headings and buttons the bold one; each caller's name leads to one of the two.
 */
public final class ViewUtils {
    private static String currentChatId;

    private ViewUtils() {
    }

    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dp(float dp) {
        return dpToPx(dp);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /** Set by the chat screen while it shows a chat; null clears it. */
    public static void setCurrentChat(String chatId) {
        currentChatId = chatId;
    }

    /** The application, kept by the chat SDK's start-up provider from the app's start. */
    public static Context getContext() {
        return MobilistenInitProvider.applicationContext();
    }

    /** The id of the chat on screen, or null. */
    public static String getCurrentChatId() {
        return currentChatId;
    }

    /** The chat's preferences, or null before the app has started. */
    public static SharedPreferences getPreferences() {
        Context context = getContext();
        return context == null ? null : context.getSharedPreferences("chat", Context.MODE_PRIVATE);
    }

    private static Typeface body() {
        return Typeface.DEFAULT;
    }

    private static Typeface heading() {
        return Typeface.DEFAULT_BOLD;
    }

    public static Typeface getRegularTypeface() { return body(); }
    public static Typeface getDefaultTypeface() { return body(); }
    public static Typeface getTextTypeface() { return body(); }
    public static Typeface getAppTypeface() { return body(); }
    public static Typeface getTypeface() { return body(); }
    public static Typeface getBodyTypeface() { return body(); }
    public static Typeface bodyTypeface() { return body(); }
    public static Typeface getRegularFont() { return body(); }
    public static Typeface getSecondaryFont() { return body(); }
    public static Typeface getBoldTypeface() { return heading(); }
    public static Typeface getMediumTypeface() { return heading(); }
    public static Typeface getTitleTypeface() { return heading(); }
    public static Typeface headingTypeface() { return heading(); }
    public static Typeface getButtonTypeface() { return heading(); }
    public static Typeface getLabelTypeface() { return heading(); }
    public static Typeface getActionTypeface() { return heading(); }
}
