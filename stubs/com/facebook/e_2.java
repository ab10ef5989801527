// Stand-in for the sign-in/analytics SDK's start-up entry point (minified name kept).
// Sign-in services are not rebuilt here: the start-up call does nothing.
package com.facebook;

import android.content.Context;

public final class e_2 {
    public static void M(Context context) {
    }
}
