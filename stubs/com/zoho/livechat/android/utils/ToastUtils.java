/*
 * Stand-in for the chat SDK's toast helper (not served by any registry): a toast from the chat's
 * application.
 */
package com.zoho.livechat.android.utils;

import android.content.Context;
import android.widget.Toast;

import utils.ViewUtils;

public final class ToastUtils {
    private ToastUtils() {
    }

    public static void showToast(String text, int duration) {
        Context context = ViewUtils.getContext();
        if (context != null) Toast.makeText(context, text, duration).show();
    }
}
