/*
 * Stand-in for the chat SDK's text view (not served by any registry): a plain TextView.
 */
package com.zoho.livechat.android.modules.common.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MobilistenTextView extends AppCompatTextView {
    public MobilistenTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
