/*
 * Stand-in for a minified helper of the chat SDK (no readable twin, so it keeps its name): e() tells
 * whether the layout runs right to left.
 */
package com.zoho.livechat.android.utils;

import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

public final class a_2 {
    private a_2() {
    }

    public static boolean e() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }
}
