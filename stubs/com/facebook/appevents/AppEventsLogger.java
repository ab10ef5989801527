// Plain stand-in for the Facebook SDK's app-event logger (com.facebook.appevents.AppEventsLogger):
// `AppEventsLogger.activateApp(app)` does nothing.
package com.facebook.appevents;

import android.app.Application;

public final class AppEventsLogger {
    public static void activateApp(Application application) {
    }
}
