/*
 * Stand-in for the chat SDK's image pager (not served by any registry): a plain ViewPager.
 */
package com.zoho.livechat.android.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class ImagePager extends ViewPager {
    public ImagePager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
