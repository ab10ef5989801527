// Small working replacement for the marketing SDK's Flutter base plugin:
// `SmartechBasePlugin.Companion.initializePlugin(app)` keeps the Application that the plugin side works with.
package com.pritanor.smartech_base;

import android.app.Application;
import android.util.Log;

public final class SmartechBasePlugin {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public Application application;

        public void initializePlugin(Application application) {
            this.application = application;
            Log.d("SmartechBasePlugin", "set up for " + application.getPackageName());
        }
    }
}
