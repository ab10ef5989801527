// Small working replacement for the marketing SDK's Flutter base plugin (minified members kept):
// `SmartechBasePlugin.d.c(app)` keeps the Application that the plugin side works with.
package com.pritanor.smartech_base;

import android.app.Application;
import android.util.Log;

public final class SmartechBasePlugin {
    public static final Registrar d = new Registrar();

    public static final class Registrar {
        public Application application;

        public void c(Application application) {
            this.application = application;
            Log.d("SmartechBasePlugin", "set up for " + application.getPackageName());
        }
    }
}
