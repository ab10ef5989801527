/*
 * Stand-in for a minified helper of the chat SDK (no readable twin, so it keeps its name): e() tells
 * whether the layout runs right to left; a.i(text) shows the text to the user.
 */
package com.zoho.livechat.android.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import java.util.Locale;

import utils.ViewUtils;

public final class a_2 {
    private a_2() {
    }

    public static boolean e() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    public static final class a {
        private a() {
        }

        /** A short toast over the chat screen, when one is shown. */
        public static void i(String text) {
            Context context = ViewUtils.getContext();
            if (context != null) Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
