/*
 * Stand-in for the chat SDK's flow view (not served by any registry): children in rows that wrap,
 * as in MobilistenFlexboxLayout.
 */
package com.zoho.livechat.android.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;

public class FlowLayout extends MobilistenFlexboxLayout {
    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
