// Plain stand-in for the Facebook SDK's start-up entry point (com.facebook.FacebookSdk).
// Sign-in services are not rebuilt here: the start-up call does nothing.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    public static void sdkInitialize(Context applicationContext) {
    }
}
