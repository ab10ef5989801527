/*
 * Stand-in for a helper of the chat SDK (not served by any registry): isRtl() tells whether the
 * layout runs right to left; Toasts.show(text) shows the text to the user.
 */
package com.zoho.livechat.android.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import java.util.Locale;

import utils.ViewUtils;

public final class UiUtils {
    private UiUtils() {
    }

    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    public static final class Toasts {
        private Toasts() {
        }

        /** A short toast over the chat screen, when one is shown. */
        public static void show(String text) {
            Context context = ViewUtils.getContext();
            if (context != null) Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
